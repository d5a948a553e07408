/*
 * Holds one app menu entry parsed by Moshi from the menu config: order, id, icon id, target class,
 * visibility and localized names. createList gets the whole menu through AppMenuItemList.create
 * and copies its entries into a new list. getName picks the display name for a language code from
 * the name map.
 */
package hko.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.BaseModel;

import com.squareup.moshi.Json;

import util.StringUtils;

public final class AppMenuItem extends BaseModel {

    @Json(name = "order_number")
    int order;
    @Json(name = "id")
    String id;
    @Json(name = "icon_id")
    String iconID;
    @Json(name = "target_class")
    String targetClass;
    @Json(name = "visible")
    boolean isVisible;
    @Json(name = "name")
    Map<String,String> nameMap;

    public AppMenuItem() {
        super(0);
    }

    /**
     * Returns "" for a null or empty map, looks up "en" when lang is empty, and otherwise uses the
     * exact code: with {"en": "Home"}, lang "" gives "Home" while "fr" gives null.
     */
    public String getName(String lang) {
        String returnString = "";
        if (nameMap != null && nameMap.size() > 0) {
            if (StringUtils.isEmpty(lang)) {
                returnString = nameMap.get("en");
            } else{
                returnString = nameMap.get(lang);
            }
        }
        return returnString;
    }

    /**
     * Always returns a list, which is empty when the asset is missing, unparsable or has no
     * menu_array. Entries keep the order they have in the file; they are not sorted by
     * order_number.
     */
    public static List<AppMenuItem> createList(Context context){
        List<AppMenuItem> appMenuItemList = new ArrayList<AppMenuItem>();
        try {
            AppMenuItemList appMenu = AppMenuItemList.create(context);
            if (appMenu != null && appMenu.menuArray != null)
                appMenuItemList.addAll(appMenu.menuArray);
        }catch (Exception e){
            //silently do nothing.
        }

        return appMenuItemList;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconID() {
        return iconID;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(String targetClass) {
        this.targetClass = targetClass;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<String, String> nameMap) {
        this.nameMap = nameMap;
    }
}
