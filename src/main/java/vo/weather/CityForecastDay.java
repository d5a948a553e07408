/*
 * Holds one day's forecast: its date, two weather text fields, an icon number and the minimum and
 * maximum temperatures in both Celsius and Fahrenheit as strings. The unit-aware getters read the
 * temperature-unit preference from PrefController to decide which stored string to return. Unlike
 * the monthly climate entries, nothing here is rounded, parsed or replaced by a fallback.
 */
package vo.weather;

import com.fasterxml.jackson.annotation.JsonProperty;

import common.PrefController;

import vo.JSONBaseObject;

public class CityForecastDay extends JSONBaseObject {

    /**
     * The date is stored as received and is never parsed in this class.
     */
    @JsonProperty("forecastDate")
    public String forecastDate;
    /**
     * The description and the weather value come from separate JSON keys and are not derived from
     * each other.
     */
    @JsonProperty("wxdesc")
    public String weatherDesc;
    @JsonProperty("weather")
    public String weather;
    @JsonProperty("maxTemp")
    public String maxTemperature;
    @JsonProperty("minTemp")
    public String minTemperature;
    @JsonProperty("maxTempF")
    public String maxTemperatureF;
    @JsonProperty("minTempF")
    public String minTemperatureF;
    /**
     * Stays 0 when the key is absent.
     */
    @JsonProperty("weatherIcon")
    public int weatherIcon;

    public String getForecastDate() {
        return forecastDate;
    }

    /**
     * Returns the Celsius string only when the preferred unit is exactly the degree-Celsius sign;
     * any other value, null included, selects Fahrenheit. The chosen field is returned as is, so
     * it may be null even when the other unit is filled. prefController must not be null.
     */
    public String getMaxTemperature(PrefController prefController) {
        if ("\u2103".equals(prefController.getTemperatureUnit())) {
            return maxTemperature;
        }else {
            return maxTemperatureF;
        }
    }

    public String getMaxTemperatureF() {
        return maxTemperatureF;
    }

    /**
     * Picks between the minimum fields by the same unit rule as the maximum, also with no
     * fallback.
     */
    public String getMinTemperature(PrefController prefController) {
        if ("\u2103".equals(prefController.getTemperatureUnit())) {
            return minTemperature;
        }else {
            return minTemperatureF;
        }
    }

    public String getMinTemperatureF() {
        return minTemperatureF;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setForecastDate(String forecastDate) {
        this.forecastDate = forecastDate;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMaxTemperatureF(String maxTemperatureF) {
        this.maxTemperatureF = maxTemperatureF;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setMinTemperatureF(String minTemperatureF) {
        this.minTemperatureF = minTemperatureF;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    @Override
    public String toString() {
        // Lists the minimum temperatures before the maximums, unlike the order in which the fields
        // are declared.
        final StringBuffer sb = new StringBuffer("CityForecastDay{");
        sb.append("forecastDate='").append(forecastDate).append('\'');
        sb.append(", weatherDesc='").append(weatherDesc).append('\'');
        sb.append(", weather='").append(weather).append('\'');
        sb.append(", minTemperature='").append(minTemperature).append('\'');
        sb.append(", maxTemperature='").append(maxTemperature).append('\'');
        sb.append(", minTemperatureF='").append(minTemperatureF).append('\'');
        sb.append(", maxTemperatureF='").append(maxTemperatureF).append('\'');
        sb.append(", weatherIcon=").append(weatherIcon);
        sb.append('}');
        return sb.toString();
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }
}
