/*
 * Holds one month's climate figures as strings in both Celsius and Fahrenheit. The unit-aware
 * getters pick one of the two using the temperature-unit preference held by PrefController and
 * round it to a whole number for display. The plain getters return the raw strings unchanged.
 */
package vo.weather;

import com.fasterxml.jackson.annotation.JsonProperty;

import common.PrefController;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

import vo.JSONBaseObject;

public class CityForecastClimateMonth extends JSONBaseObject {

    /**
     * Stays 0 when the key is absent, since it is a primitive.
     */
    @JsonProperty("month")
    public int month;

    @JsonProperty("maxTemp")
    public String maxTemperature;

    @JsonProperty("minTemp")
    public String minTemperature;

    @JsonProperty("maxTempF")
    public String maxTemperatureF;

    @JsonProperty("minTempF")
    public String minTemperatureF;


    /**
     * Uses the Celsius value only when it is non-empty and the preferred unit equals the
     * degree-Celsius sign; otherwise it falls back to the Fahrenheit value, even when Celsius is
     * preferred but missing. The value is rounded half-up to zero decimals, so "12.5" gives "13"
     * and "-3.5" gives "-4". An empty or unparsable value yields "".
     */
    public String getMaxTemperature(PrefController prefController) {
        try {
            if (StringUtils.isNotEmpty(maxTemperature) && "\u2103".equals(prefController.getTemperatureUnit())) {
                return new BigDecimal(maxTemperature).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            } else if (StringUtils.isNotEmpty(maxTemperatureF)) {
                return new BigDecimal(maxTemperatureF).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            // an unparsable value falls through to the empty string
        }
        return "";
    }

    public String getMaxTemperatureF() {
        return maxTemperatureF;
    }

    /**
     * Chooses and rounds the minimum the same way as the maximum, so "7.49" gives "7". With both
     * strings empty the result is "".
     */
    public String getMinTemperature(PrefController prefController) {
        try {
            if (StringUtils.isNotEmpty(minTemperature) && "\u2103".equals(prefController.getTemperatureUnit())) {
                return new BigDecimal(minTemperature).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            } else if (StringUtils.isNotEmpty(minTemperatureF)) {
                return new BigDecimal(minTemperatureF).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            // an unparsable value falls through to the empty string
        }
        return "";
    }

    public String getMinTemperatureF() {
        return minTemperatureF;
    }

    public int getMonth() {
        return month;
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

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CityForecastClimateMonth{");
        sb.append("month=").append(month);
        sb.append(", maxTemperature='").append(maxTemperature).append('\'');
        sb.append(", minTemperature='").append(minTemperature).append('\'');
        sb.append(", maxTemperatureF='").append(maxTemperatureF).append('\'');
        sb.append(", minTemperatureF='").append(minTemperatureF).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns the unrounded Celsius text, whatever unit is preferred.
     */
    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }
}
