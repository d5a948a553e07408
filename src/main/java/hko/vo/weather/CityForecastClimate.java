package hko.vo.weather;

import a3.e;

import base.BaseModel;

import java.util.List;

import r5.i_2;
import r5.x_2;

import u8.d_2;

public final class CityForecastClimate extends BaseModel {
    /**
     * The key is all lower case: "rainunit".
     */
    @i_2(name = "rainunit")
    String rainUnit;

    @i_2(name = "climateMonth")
    List<CityForecastClimateMonth> monthList;

    public CityForecastClimate() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the d_2.v check or parsing throws.
     */
    public static CityForecastClimate create(String responseJson) {
        try {
            if (d_2.v(responseJson)) {
                x_2 theMoshi = new x_2(new e(5));
                return theMoshi.a(CityForecastClimate.class).a(responseJson);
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

    /**
     * Leaves out rainUnit, so logged output will not show the unit.
     */
    @Override
    public String toString() {
        return "CityForecastClimate{" +
                "monthList=" + monthList +
                '}';
    }
}
