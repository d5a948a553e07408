/*
 * Holds one map display option read from JSON (an id, a per-language name map and an enable flag)
 * and builds the list of enabled options. create asks MapDisplayOptionList to parse the bundled
 * config asset, then keeps non-null entries whose enable flag is true, in their JSON order.
 */
package hko.vo.mapinfo;

import android.content.Context;

import model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.moshi.Json;

import util.StringUtils;

public final class MapDisplayOption extends BaseModel {
    @Json(name = "id")
    String id;

    @Json(name = "name")
    Map<String, String> nameMap;

    @Json(name = "enable")
    boolean isEnable;

    public MapDisplayOption() {
        super(0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A lang that is given but missing from nameMap yields null; the English fallback applies only
     * to an empty lang.
     */
    public String getName(String lang) {
        // Falls back to the English name when no language is given
        if (StringUtils.isEmpty(lang)) {
            return nameMap.get("en");
        }
        return nameMap.get(lang);
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public void setNameMap(HashMap<String, String> nameMap) {
        this.nameMap = nameMap;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Never throws and never returns null: a null parse result, a null options list or any
     * exception leaves the list empty. Example: entries [A enabled, null, B disabled, C enabled]
     * give [A, C].
     */
    public static List<MapDisplayOption> create(Context context) {
        List<MapDisplayOption> displayOptionList = new ArrayList<>();

        try {
            MapDisplayOptionList options = MapDisplayOptionList.create(context);
            if (options != null && options.options != null) {
                for (MapDisplayOption option : options.options) {
                    if (option != null && option.isEnable()) {
                        displayOptionList.add(option);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return displayOptionList;
    }
}
