/*
 * Holds a forecast response with an issue date, a time zone and a list of daily CityForecastDay
 * entries, all filled in one Moshi pass by create.
 */
package hko.vo.weather;

import model.BaseModel;

import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class CityForecast extends BaseModel {
    @Json(name = "issueDate")
    String issueDate;

    @Json(name = "timeZone")
    String timeZone;

    /**
     * Filled from the JSON key forecastDay in array order; it is null, not empty, when that key is
     * absent.
     */
    @Json(name = "forecastDay")
    List<CityForecastDay> dayForecastList;

    public CityForecast() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the isNotEmpty check or parsing throws. It never throws
     * itself.
     */
    public static CityForecast create(String responseJson) {
        try {
            if (StringUtils.isNotEmpty(responseJson)) {
                Moshi theMoshi = new Moshi.Builder().build();
                // Each element of the forecastDay array is parsed into a CityForecastDay by its
                // @Json names during this same call.
                return theMoshi.adapter(CityForecast.class).fromJson(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<CityForecastDay> getDayForecastList() {
        return dayForecastList;
    }

    public void setDayForecastList(List<CityForecastDay> dayForecastList) {
        this.dayForecastList = dayForecastList;
    }

    @Override
    public String toString() {
        // Prints each day through CityForecastDay.toString.
        return "CityForecast{" +
                "issueDate='" + issueDate + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", dayForecastList=" + dayForecastList +
                '}';
    }
}
