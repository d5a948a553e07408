/*
 * Holds climate figures parsed by create: a rain unit string and one CityForecastClimateMonth per
 * element of the climateMonth array.
 */
package hko.vo.weather;

import model.BaseModel;

import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class CityForecastClimate extends BaseModel {
    @Json(name = "rainunit")
    String rainUnit;

    /**
     * Keeps JSON order and is null when climateMonth is absent; nothing here checks the month
     * count or repeated month numbers.
     */
    @Json(name = "climateMonth")
    List<CityForecastClimateMonth> monthList;

    public CityForecastClimate() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the isNotEmpty check or parsing throws.
     */
    public static CityForecastClimate create(String responseJson) {
        try {
            if (StringUtils.isNotEmpty(responseJson)) {
                Moshi theMoshi = new Moshi.Builder().build();
                return theMoshi.adapter(CityForecastClimate.class).fromJson(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getRainUnit() {
        return rainUnit;
    }

    public void setRainUnit(String rainUnit) {
        this.rainUnit = rainUnit;
    }

    public List<CityForecastClimateMonth> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<CityForecastClimateMonth> monthList) {
        this.monthList = monthList;
    }

    @Override
    public String toString() {
        // Omits rainUnit, so two objects that differ only in rain unit print alike.
        return "CityForecastClimate{" +
                "monthList=" + monthList +
                '}';
    }
}
