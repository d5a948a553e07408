/*
 * Reads the map display options from a JSON asset, maps each element of its "options" array to a
 * MapDisplayOption, and keeps only the enabled ones.
 */
package hko.my_world_weather.mapinfo;

import android.content.Context;

import common.LocalResourceReader;

import hko.my_world_weather.CustomApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vo.mapinfo.MapDisplayOption;

public class MapInfoParser {

    public static List<MapDisplayOption> parseMapInfoConfig(Context c) {
        String assetsPath = "appconfig/mapinfo_config.txt";
        String jsonText = LocalResourceReader.getAssetText(c, assetsPath);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonText);
        } catch (JSONException e) {
            return null;
        }

        try {
            List<MapDisplayOption> mapList = new ArrayList<>();
            MapDisplayOption mapContainer;
            // An empty list means no option is enabled; null means the asset is not valid JSON,
            // has no "options" array, or an element failed to map.
            JSONArray jsonArray = jsonObject.getJSONArray("options");
            for (int i = 0; i < jsonArray.length(); ++i) {
                mapContainer = CustomApplication.JSON_MAPPER.readValue(jsonArray.getJSONObject(i).toString(), MapDisplayOption.class);
                // Disabled options and null mapping results are left out.
                if ((mapContainer != null) && mapContainer.isEnable()) {
                    mapList.add(mapContainer);
                }
            }
            return mapList;
        } catch (Exception e) {

        }
        return null;
    }

}
