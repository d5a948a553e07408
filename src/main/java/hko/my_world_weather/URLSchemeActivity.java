/*
 * Handles deep links. It collects the URI's query parameters, matching the name cityid
 * case-insensitively. A numeric ID opens the city weather page; any other case starts
 * MainActivity. finish runs after the try block, so the activity closes in every path that
 * returns.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class URLSchemeActivity
        extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 依連結中的 cityid 參數開啟城市頁面，否則轉到首頁
        try {
            Intent intent = getIntent();
            Uri uri = (intent != null) ? intent.getData() : null;
            boolean bCityPageOpened = false;

            if (uri != null) {
                Map<String, String> params = new HashMap<>();
                Set<String> set = uri.getQueryParameterNames();
                for (String name : set) {
                    // Names are lowercased so that CityId or CITYID also match; if two names
                    // differ only in case, the later one in iteration order wins.
                    params.put(name.toLowerCase(), uri.getQueryParameter(name));
                }
                String cityId = params.get("cityid");
                if (cityId != null) {
                    try {
                        int id = Integer.parseInt(cityId);
                        // The flag is set only after parseInt succeeds. For example, cityid=12
                        // opens the city page with ID 12, while cityid=abc falls through to
                        // MainActivity.
                        bCityPageOpened = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("CityWeatherActivity.city_id", id);
                        Intent intent2 = new Intent(this, CityWeatherActivity.class);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                    } catch (Exception ignored) {
                    }
                }
            }

            if (!bCityPageOpened) {
                // 轉到首頁
                Intent homeIntent = new Intent(this, MainActivity.class);
                startActivity(homeIntent);
            }
        } catch (Exception ignored) {
        }
        finish();
    }
}
