/*
 * Holds the data for one city page in public fields that callers fill in directly: its id, its
 * view, the member, the city details, and the forecast, present-weather and climate data.
 */
package app.weather.page;

import android.view.View;

import hko.vo.weather.CityForecast;
import hko.vo.weather.CityForecastClimate;
import hko.vo.weather.CityPresentWeather;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

public final class CityWeatherPage {
    public int pageId;
    public View pageView;
    public Member member;
    public City cityInfo;
    public CityForecast forecast;
    public CityPresentWeather presentWeather;
    public CityForecastClimate forecastClimate;
 
    /**
     * Builds a readable summary of the id, view, member, city, forecast and present weather;
     * forecastClimate is not included.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("CityWeatherPage{");
        sb.append("id=").append(pageId);
        sb.append(", page=").append(pageView);
        sb.append(", member=").append(member);
        sb.append(", cityInfo=").append(cityInfo);
        sb.append(", forecast=").append(forecast);
        sb.append(", presentWeather=").append(presentWeather);
        sb.append('}');
        return sb.toString();
    }
}
