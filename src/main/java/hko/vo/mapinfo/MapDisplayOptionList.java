package hko.vo.mapinfo;

import android.content.Context;

import map.GoogleMapWrapper;

import base.BaseModel;

import java.util.List;

import r5.i_2;
import r5.x_2;

import u8.d_2;

public final class MapDisplayOptionList extends BaseModel {
    @i_2(name = "options")
    List<MapDisplayOption> options;

    public MapDisplayOptionList() {
        super(0);
    }

    /**
     * Returns null when the asset text fails the d_2.v check or when reading or parsing throws, so
     * callers must null-check.
     */
    public static MapDisplayOptionList create(Context context) {
        try {
            String strJsonFileContent = GoogleMapWrapper.readAssetFile(context, "appconfig/mapinfo_config.txt");
            if (d_2.v(strJsonFileContent)) {
                return new x_2(new a3.e(5)).a(MapDisplayOptionList.class).a(strJsonFileContent);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
