/*
 * Holds one month's climate figures, each kept as the string given in the JSON, with temperatures
 * in plain and F-suffixed fields. The one-argument getters choose one of those fields by comparing
 * a unit sign string, and return an empty string for any unit they do not recognise.
 */
package hko.vo.weather;

import model.BaseModel;

import com.squareup.moshi.Json;

public final class CityForecastClimateMonth extends BaseModel {
    /**
     * Month number as an int; it is 0 when the key is absent, and no range check is made.
     */
    @Json(name = "month")
    int month;

    @Json(name = "climateFromMemDate")
    String climateFromMemDate;

    @Json(name = "raindays")
    String rainDays;

    @Json(name = "rainfall")
    String rainfall;

    @Json(name = "maxTemp")
    String maxTemperature;

    @Json(name = "minTemp")
    String minTemperature;

    @Json(name = "maxTempF")
    String maxTemperatureF;

    @Json(name = "minTempF")
    String minTemperatureF;

    public CityForecastClimateMonth() {
        super(0);
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getClimateFromMemDate() {
        return climateFromMemDate;
    }

    public void setClimateFromMemDate(String climateFromMemDate) {
        this.climateFromMemDate = climateFromMemDate;
    }

    public String getRainDays() {
        return rainDays;
    }

    public void setRainDays(String rainDays) {
        this.rainDays = rainDays;
    }

    public String getRainfall() {
        return rainfall;
    }

    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public String getMaxTemperatureF() {
        return maxTemperatureF;
    }

    public void setMaxTemperatureF(String maxTemperatureF) {
        this.maxTemperatureF = maxTemperatureF;
    }

    public String getMinTemperatureF() {
        return minTemperatureF;
    }

    public void setMinTemperatureF(String minTemperatureF) {
        this.minTemperatureF = minTemperatureF;
    }

    public String getMaxTemperature(String tempUnit) {
        try {
            if ("\u2103".equals(tempUnit)) {
                return maxTemperature;
            } else if ("\u2109".equals(tempUnit)) {
                return maxTemperatureF;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Follows the same choice as the max getter. For example, getMinTemperature("K") returns ""
     * rather than either stored value.
     */
    public String getMinTemperature(String tempUnit) {
        try {
            if ("\u2103".equals(tempUnit)) {
                return minTemperature;
            } else if ("\u2109".equals(tempUnit)) {
                return minTemperatureF;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public String toString() {
        // Prints the month and the four temperature fields; the rain figures and
        // climateFromMemDate are left out.
        return "CityForecastClimateMonth{" +
                "month=" + month +
                ", maxTemperature='" + maxTemperature + '\'' +
                ", minTemperature='" + minTemperature + '\'' +
                ", maxTemperatureF='" + maxTemperatureF + '\'' +
                ", minTemperatureF='" + minTemperatureF + '\'' +
                '}';
    }
}
