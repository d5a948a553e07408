package hko.vo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.weather2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Present weather (E2) parsed, its temperature and wind speed shown in the units the user set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityPresentWeatherTest {

    private static final String BODY = "{\"stnId\":\"1\",\"stnName\":\"HKO\",\"cityId\":1,\"issue\":\"202401011200\","
            + "\"temp\":21.3,\"rh\":78,\"wxdesc\":\"Sunny\",\"wxImageCode\":\"21\",\"wd\":\"NE\",\"ws\":\"5\","
            + "\"sunrise\":\"06:58\",\"sunset\":\"17:52\",\"daynightcode\":\"a\"}";

    @Test
    public void presentWeatherInTheChosenUnits() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        CityPresentWeather present = CityPresentWeather.create(BODY);
        assertEquals(1, present.getId());
        assertEquals("21", present.getIconId());

        // defaults: degrees Celsius as sent, wind in km/h (5 m/s x 3.6)
        assertEquals(21.3, present.getTemperature(prefs), 0.0);
        assertEquals("18", present.getWindSpeed(prefs));

        // Fahrenheit: 21.3 x 9 / 5 = 38.34, rounded to 38, + 32
        prefs.putString("hko.my_world_weather.temp_unit", "\u2109");
        assertEquals(70.0, present.getTemperature(prefs), 0.0);
        // m/s as sent; below 1 keeps one decimal, km/h below 1 too (0.2 x 3.6 = 0.72)
        prefs.putString("hko.my_world_weather.wind_speed_unit", "m/s");
        assertEquals("5", present.getWindSpeed(prefs));
        present.setWindSpeed("0.2");
        prefs.putString("hko.my_world_weather.wind_speed_unit", "km/h");
        assertEquals("0.7", present.getWindSpeed(prefs));

        assertNull(CityPresentWeather.create(""));
    }
}
