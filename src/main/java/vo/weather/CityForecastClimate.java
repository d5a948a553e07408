/*
 * Wraps a city's monthly climate entries, bound from the "climateMonth" JSON array, and prints
 * them through each entry's own toString.
 */
package vo.weather;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import vo.JSONBaseObject;

public class CityForecastClimate extends JSONBaseObject {

    /**
     * Stays null when the key is absent, so callers must check it before iterating.
     */
    @JsonProperty("climateMonth")
    public List<CityForecastClimateMonth> monthList;

    public List<CityForecastClimateMonth> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<CityForecastClimateMonth> monthList) {
        this.monthList = monthList;
    }

    @Override
    public String toString() {
        return "CityForecastClimate{" +
                "monthList=" + monthList +
                '}';
    }
}
