package hko.vo.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.weather.page.CityWeatherBinder;
import app.weather2.HttpFetcher;

import config.AssetConfigUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A city's forecast fetched from the data server and read into its city and days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityForecastTest {

    @Test
    public void forecastBodyGivesCityAndDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = AssetConfigUtils.getConfigString(context, "city_forecast_link")
                .replace("[id]", "193").replace("[lang]", "en");
        String body = new HttpFetcher(context).fetchBody(url);
        JSONObject city = new JSONObject(body).getJSONObject("city");

        City info = City.create(city.toString());
        assertEquals(193, info.getCityId());
        assertEquals("London", info.getCityName());

        // the forecast block, as the city pages take it out of the body
        CityForecast forecast = CityWeatherBinder.parseCityForecast(body);
        List<CityForecastDay> days = forecast.getDayForecastList();
        assertEquals(5, days.size());
        assertEquals("2024-06-13", days.get(1).getForecastDate());
        assertEquals("Light showers", days.get(1).getWeather());
        assertEquals(3, days.get(1).getWeatherIcon() / 100);
        assertEquals("16", days.get(1).getMaxTemperature("\u2103"));
        assertEquals("61", days.get(1).getMaxTemperature("\u2109"));

        // a null for an int makes the whole parse fail
        assertEquals(null, City.create("{\"cityId\":null}"));
    }
}
