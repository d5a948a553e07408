package hko.vo.weather;

import base.BaseModel;

import r5.i_2;

/**
 * One forecast day held in CityForecast's list. Temperatures arrive as strings in both Celsius and
 * Fahrenheit, so no conversion happens here.
 */
public final class CityForecastDay extends BaseModel {
    @i_2(name = "forecastDate")
    String forecastDate;

    /**
     * "wxdesc" and "weather" are two separate keys feeding two fields, so keep both.
     */
    @i_2(name = "wxdesc")
    String weatherDesc;

    @i_2(name = "weather")
    String weather;

    @i_2(name = "minTemp")
    String minTemperature;

    @i_2(name = "maxTemp")
    String maxTemperature;

    @i_2(name = "minTempF")
    String minTemperatureF;

    @i_2(name = "maxTempF")
    String maxTemperatureF;

    /**
     * The icon is an int code, while the temperatures stay strings.
     */
    @i_2(name = "weatherIcon")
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

    /**
     * Only the exact ℃ (U+2103) string selects Celsius. Every other value, including null or a
     * different spelling, returns the Fahrenheit field.
     */
    public String getMaxTemperature(String tempUnit) {
        if ("\u2103".equals(tempUnit)) {
            return maxTemperature;
        }
        return maxTemperatureF;
    }

    /**
     * Same rule as getMaxTemperature(String): anything but ℃ falls back to Fahrenheit.
     */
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
