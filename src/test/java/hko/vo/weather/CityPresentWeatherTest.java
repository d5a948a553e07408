package hko.vo.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;

import config.AssetConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A city's present weather from the data server, in the temperature and wind units the user set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityPresentWeatherTest {

    @Test
    public void presentWeatherInTheChosenUnits() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(context);
        String url = AssetConfigUtils.getConfigString(context, "city_present_link")
                .replace("[id]", "193").replace("[lang]", "en");
        CityPresentWeather present = CityPresentWeather.create(new HttpFetcher(context).fetchBody(url));
        assertEquals(193, present.getId());
        assertEquals("26", present.getIconId());

        // defaults: degrees Celsius as sent; wind 5.1 m/s in km/h, 18.36 rounded
        assertEquals(15.2, present.getTemperature(prefs), 0.0);
        assertEquals("18", present.getWindSpeed(prefs));

        // Fahrenheit: 15.2 x 9 / 5 = 27.36, rounded to 27, + 32
        prefs.putString("hko.my_world_weather.temp_unit", "\u2109");
        assertEquals(59.0, present.getTemperature(prefs), 0.0);
        // m/s as sent, rounded; under 1 one decimal is kept (0.2 m/s = 0.72 km/h)
        prefs.putString("hko.my_world_weather.wind_speed_unit", "m/s");
        assertEquals("5", present.getWindSpeed(prefs));
        present.setWindSpeed("0.2");
        prefs.putString("hko.my_world_weather.wind_speed_unit", "km/h");
        assertEquals("0.7", present.getWindSpeed(prefs));
    }
}
