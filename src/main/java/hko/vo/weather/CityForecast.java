package hko.vo.weather;

import a3.e;

import base.BaseModel;

import java.util.List;

import r5.i_2;
import r5.x_2;

import u8.d_2;

public final class CityForecast extends BaseModel {
    @i_2(name = "issueDate")
    String issueDate;

    @i_2(name = "timeZone")
    String timeZone;

    /**
     * The JSON key is "forecastDay". Only this annotation ties it to dayForecastList.
     */
    @i_2(name = "forecastDay")
    List<CityForecastDay> dayForecastList;

    public CityForecast() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the d_2.v check or parsing throws. It never throws
     * itself.
     */
    public static CityForecast create(String responseJson) {
        try {
            if (d_2.v(responseJson)) {
                x_2 theMoshi = new x_2(new e(5));
                return theMoshi.a(CityForecast.class).a(responseJson);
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

    /**
     * Prints the list through each CityForecastDay toString.
     */
    @Override
    public String toString() {
        return "CityForecast{" +
                "issueDate='" + issueDate + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", dayForecastList=" + dayForecastList +
                '}';
    }
}
