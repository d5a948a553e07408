/*
 * Holds one station's current weather as parsed by create, and converts temperature and wind speed
 * to the units chosen in AppPreferences. temperature and rh are boxed Doubles, so a missing key
 * stays null, while windSpeed is kept as the JSON string and only becomes a number inside
 * getWindSpeed(AppPreferences). The plain getters return stored values untouched. The
 * preference-taking getters build new display values and leave the fields unchanged.
 */
package hko.vo.weather;

import app.weather2.AppPreferences;

import model.BaseModel;

import java.math.BigDecimal;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class CityPresentWeather extends BaseModel {
    @Json(name = "stnId")
    String stnId;

    @Json(name = "stnName")
    String stnName;

    /**
     * Read from the JSON key cityId, even though the field and its accessors are named id.
     */
    @Json(name = "cityId")
    int id;

    @Json(name = "issue")
    String issue;

    /**
     * Boxed so that an absent or null temp key stays null instead of becoming 0.0;
     * getTemperature(AppPreferences) passes that null straight through.
     */
    @Json(name = "temp")
    Double temperature;

    @Json(name = "rh")
    Double rh;

    @Json(name = "wxdesc")
    String weatherDesc;

    /**
     * The field name starts with a capital letter; Moshi finds it through the wxImageCode
     * annotation, not through the field name.
     */
    @Json(name = "wxImageCode")
    String IconId;

    @Json(name = "wd")
    String windDirection;

    @Json(name = "ws")
    String windSpeed;

    @Json(name = "sunrise")
    String sunriseTime;

    @Json(name = "sunset")
    String sunsetTime;

    @Json(name = "moonrise")
    String moonriseTime;

    @Json(name = "moonset")
    String moonsetTime;

    @Json(name = "daynightcode")
    String dayNightCode;

    public CityPresentWeather() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the isNotEmpty check or parsing throws; it never throws
     * itself. A new Moshi instance is built on each call.
     */
    public static CityPresentWeather create(String responseJson) {
        try {
            if (StringUtils.isNotEmpty(responseJson)) {
                Moshi theMoshi = new Moshi.Builder().build();
                return theMoshi.adapter(CityPresentWeather.class).fromJson(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getStnId() {
        return stnId;
    }

    public void setStnId(String stnId) {
        this.stnId = stnId;
    }

    public String getStnName() {
        return stnName;
    }

    public void setStnName(String stnName) {
        this.stnName = stnName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getTemperature(AppPreferences appPreferences) {
        if (temperature == null) {
            return null;
        } else {
            if ("\u2103".equals(appPreferences.getTempUnit())) {
                return temperature;
            } else {
                // Celsius to Fahrenheit, rounded to a whole degree before adding 32
                return new BigDecimal(temperature).multiply(new BigDecimal(9)).divide(new BigDecimal(5), 0, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).doubleValue();
            }
        }
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getRh() {
        return rh;
    }

    public void setRh(Double rh) {
        this.rh = rh;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public String getIconId() {
        return IconId;
    }

    public void setIconId(String iconId) {
        IconId = iconId;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    /**
     * The unit is read from prefs under hko.my_world_weather.wind_speed_unit and defaults to km/h;
     * any other stored value takes the second branch and keeps the m/s figure. Both branches round
     * alike with ROUND_HALF_UP: exactly zero prints "0", values below 1 keep one decimal, and the
     * rest become whole numbers. A non-numeric windSpeed makes new BigDecimal throw
     * NumberFormatException, which is not caught here.
     */
    public String getWindSpeed(AppPreferences appPreferences) {
        if (windSpeed == null) {
            return null;
        } else {
            String windSpeedUnit = appPreferences.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h");
            if ("km/h".equals(windSpeedUnit)) {
                // Stored speed is in m/s
                BigDecimal windSpeedInKm = new BigDecimal(windSpeed).multiply(new BigDecimal("3.6"));
                // Example: "5" becomes 18.0 and prints "18"; "0.2" becomes 0.72 and prints "0.7";
                // "0" stays BigDecimal.ZERO and prints "0".
                BigDecimal result = BigDecimal.ZERO;
                // The zero check keeps the output at "0" rather than "0.0", since zero would
                // otherwise pass the below-one test and get one decimal.
                if (windSpeedInKm.compareTo(result) != 0) {
                    // compareTo ignores scale, so 1.00 counts as not below one and prints "1";
                    // negative values fall into the one-decimal branch.
                    if (windSpeedInKm.compareTo(BigDecimal.ONE) == -1) {
                        result = windSpeedInKm.setScale(1, BigDecimal.ROUND_HALF_UP);
                    } else {
                        result = windSpeedInKm.setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                }
                return result.toPlainString();
            } else {
                // Examples in this branch: "0.45" prints "0.5", "3.5" prints "4" and "12.49"
                // prints "12".
                BigDecimal windSpeedInMS = new BigDecimal(windSpeed);
                BigDecimal result = BigDecimal.ZERO;
                if (windSpeedInMS.compareTo(result) != 0) {
                    if (windSpeedInMS.compareTo(BigDecimal.ONE) == -1) {
                        result = windSpeedInMS.setScale(1, BigDecimal.ROUND_HALF_UP);
                    } else {
                        result = windSpeedInMS.setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                }
                return result.toPlainString();
            }
        }
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public String getMoonriseTime() {
        return moonriseTime;
    }

    public void setMoonriseTime(String moonriseTime) {
        this.moonriseTime = moonriseTime;
    }

    public String getMoonsetTime() {
        return moonsetTime;
    }

    public void setMoonsetTime(String moonsetTime) {
        this.moonsetTime = moonsetTime;
    }

    public String getDayNightCode() {
        return dayNightCode;
    }

    public void setDayNightCode(String dayNightCode) {
        this.dayNightCode = dayNightCode;
    }

    @Override
    public String toString() {
        // Prints the raw stored values, not the unit-converted ones.
        return "CityPresentWeather{" +
                "id=" + id +
                ", stnId='" + stnId + '\'' +
                ", stnName='" + stnName + '\'' +
                ", issue='" + issue + '\'' +
                ", temperature=" + temperature +
                ", rh=" + rh +
                ", weatherDesc='" + weatherDesc + '\'' +
                ", IconId='" + IconId + '\'' +
                ", windDirection='" + windDirection + '\'' +
                ", windSpeed='" + windSpeed + '\'' +
                ", sunriseTime='" + sunriseTime + '\'' +
                ", sunsetTime='" + sunsetTime + '\'' +
                ", moonriseTime='" + moonriseTime + '\'' +
                ", moonsetTime='" + moonsetTime + '\'' +
                ", dayNightCode='" + dayNightCode + '\'' +
                '}';
    }
}
