package hko.vo.weather;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A forecast body (E1) parsed into its city and days, the way the city pages read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityForecastTest {

    private static final String BODY = "{\"city\":{\"lang\":\"en\",\"cityId\":1,\"cityName\":\"Hong Kong\","
            + "\"isCapital\":false,\"isDep\":false,\"isDST\":\"N\",\"cityLatitude\":\"22.3\",\"cityLongitude\":\"114.2\","
            + "\"member\":{\"memId\":2,\"memName\":\"Hong Kong, China\",\"ra\":2},"
            + "\"forecast\":{\"issueDate\":\"2024-01-01 11:30:00\",\"timeZone\":\"Local\",\"forecastDay\":["
            + "{\"forecastDate\":\"2024-01-01\",\"weather\":\"Sunny\",\"minTemp\":\"15\",\"maxTemp\":\"21\","
            + "\"minTempF\":\"59\",\"maxTempF\":\"70\",\"weatherIcon\":2100},"
            + "{\"forecastDate\":\"2024-01-02\",\"weather\":\"Rain\",\"minTemp\":16,\"maxTemp\":19,"
            + "\"minTempF\":61,\"maxTempF\":66,\"weatherIcon\":1200}]}}}";

    @Test
    public void forecastBodyGivesCityAndDays() throws Exception {
        JSONObject city = new JSONObject(BODY).getJSONObject("city");
        City info = City.create(city.toString());
        assertEquals(1, info.getCityId());
        assertEquals("Hong Kong", info.getCityName());

        CityForecast forecast = CityForecast.create(city.getJSONObject("forecast").toString());
        assertEquals("2024-01-01 11:30:00", forecast.getIssueDate());
        List<CityForecastDay> days = forecast.getDayForecastList();
        assertEquals(2, days.size());
        assertEquals("2024-01-02", days.get(1).getForecastDate());
        assertEquals("Rain", days.get(1).getWeather());
        assertEquals(12, days.get(1).getWeatherIcon() / 100);
        // numbers are read into the String fields too
        assertEquals("19", days.get(1).getMaxTemperature("\u2103"));
        assertEquals("66", days.get(1).getMaxTemperature("\u2109"));

        // a null for a primitive makes the whole parse fail, as Moshi does
        assertEquals(null, City.create("{\"cityId\":null}"));
    }
}
