package hko.vo;

import android.content.Context;

import config.AssetConfigUtils;

import java.util.List;
import java.util.Set;

import model.BaseModel;

import r5.i_2;
import r5.x_2;

import util.StringUtils;

public final class AppMenuItemList extends BaseModel {
    @i_2(name = "menu_array")
    List<AppMenuItem> menuArray;

    public AppMenuItemList() {
        super(0);
    }

    /**
     * Parses the JSON in appconfig/menu.txt. It returns null when the asset is empty or reading or
     * parsing throws.
     */
    public static AppMenuItemList create(Context context){
        try {
            String appMenuJson = AssetConfigUtils.readAssetText(context, "appconfig/menu.txt");
            if (StringUtils.isNotEmpty(appMenuJson)) {
                a3.e builder = new a3.e(5);
                x_2 mapper = new x_2(builder);
                Set annotations = s5.e.a;
                return (AppMenuItemList) mapper.a(AppMenuItemList.class).a(appMenuJson);
            }
        } catch (Exception e) {
            // silently do nothing.
        }
        return null;
    }
}
