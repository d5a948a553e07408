/*
 * Holds one day of a city forecast: a date, two description strings, an int icon code, and
 * temperatures in plain and F-suffixed string fields. Moshi fills it when CityForecast is parsed.
 * The unit-taking getters return one of the stored temperatures, chosen by the unit sign.
 */
package hko.vo.weather;

import model.BaseModel;

import com.squareup.moshi.Json;

public final class CityForecastDay extends BaseModel {
    @Json(name = "forecastDate")
    String forecastDate;

    /**
     * wxdesc and weather are separate JSON keys and are kept as two independent strings.
     */
    @Json(name = "wxdesc")
    String weatherDesc;

    @Json(name = "weather")
    String weather;

    @Json(name = "minTemp")
    String minTemperature;

    @Json(name = "maxTemp")
    String maxTemperature;

    @Json(name = "minTempF")
    String minTemperatureF;

    @Json(name = "maxTempF")
    String maxTemperatureF;

    /**
     * An int read from the JSON; it is 0 when the key is absent. Nothing here maps it to an image.
     */
    @Json(name = "weatherIcon")
    int weatherIcon;

    public CityForecastDay() {
        super(0);
    }

    public String getForecastDate() {
        return forecastDate;
    }

    public void setForecastDate(String forecastDate) {
        this.forecastDate = forecastDate;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperatureF() {
        return minTemperatureF;
    }

    public void setMinTemperatureF(String minTemperatureF) {
        this.minTemperatureF = minTemperatureF;
    }

    public String getMaxTemperatureF() {
        return maxTemperatureF;
    }

    public void setMaxTemperatureF(String maxTemperatureF) {
        this.maxTemperatureF = maxTemperatureF;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getMaxTemperature(String tempUnit) {
        if ("\u2103".equals(tempUnit)) {
            return maxTemperature;
        }
        return maxTemperatureF;
    }

    public String getMinTemperature(String tempUnit) {
        if ("\u2103".equals(tempUnit)) {
            return minTemperature;
        }
        return minTemperatureF;
    }

    @Override
    public String toString() {
        return "CityForecastDay{" +
                "forecastDate='" + forecastDate + '\'' +
                ", weatherDesc='" + weatherDesc + '\'' +
                ", weather='" + weather + '\'' +
                ", minTemperature='" + minTemperature + '\'' +
                ", maxTemperature='" + maxTemperature + '\'' +
                ", minTemperatureF='" + minTemperatureF + '\'' +
                ", maxTemperatureF='" + maxTemperatureF + '\'' +
                ", weatherIcon=" + weatherIcon +
                '}';
    }
}
