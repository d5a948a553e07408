package hko.vo.mapinfo;

import android.content.Context;

import config.AssetConfigUtils;

import model.BaseModel;

import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class MapDisplayOptionList extends BaseModel {
    @Json(name = "options")
    List<MapDisplayOption> options;

    public MapDisplayOptionList() {
        super(0);
    }

    /**
     * Returns null when the asset text fails the isNotEmpty check or when reading or parsing throws, so
     * callers must null-check.
     */
    public static MapDisplayOptionList create(Context context) {
        try {
            String strJsonFileContent = AssetConfigUtils.readAssetText(context, "appconfig/mapinfo_config.txt");
            if (StringUtils.isNotEmpty(strJsonFileContent)) {
                return new Moshi.Builder().build().adapter(MapDisplayOptionList.class).fromJson(strJsonFileContent);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
