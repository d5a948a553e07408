/*
 * Wraps the menu_array of the asset appconfig/menu.txt. create reads the asset text and parses it
 * with a newly built Moshi instance. It returns null when the text is empty or when reading or
 * parsing throws, so callers such as AppMenuItem.createList must check for null.
 */
package hko.vo;

import android.content.Context;

import config.AssetConfigUtils;

import java.util.List;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class AppMenuItemList extends BaseModel {
    @Json(name = "menu_array")
    List<AppMenuItem> menuArray;

    public AppMenuItemList() {
        super(0);
    }

    public static AppMenuItemList create(Context context){
        try {
            String appMenuJson = AssetConfigUtils.readAssetText(context, "appconfig/menu.txt");
            if (StringUtils.isNotEmpty(appMenuJson)) {
                Moshi.Builder builder = new Moshi.Builder();
                Moshi mapper = builder.build();
                return mapper.adapter(AppMenuItemList.class).fromJson(appMenuJson);
            }
        } catch (Exception e) {
            // silently do nothing.
        }
        return null;
    }
}
