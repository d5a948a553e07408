/*
 * Holds the data behind one city weather page: an integer id, the view that shows it, the member
 * and city it belongs to, and that city's forecast and present weather. Each field is public and
 * also has a plain getter and setter with no checks, so any field stays null, or 0 for the id,
 * until something sets it.
 */
package hko.my_world_weather.weather;

import android.view.View;

import vo.weather.CityForecast;
import vo.weather.CityPresentWeather;
import vo.wmomember.City;
import vo.wmomember.Member;

public class CityWeatherPage {

    // 代表自動定位頁面的ID
    public static final int AUTO_LOCATE_PAGE_ID = -99199;

    /**
     * 取得代表「自動定位頁面」的資料物件
     */
    public static CityWeatherPage getAutoLocatePage() {
        // Only the id is set. Every other field stays null, so code reading this page must expect
        // empty data.
        CityWeatherPage cityWeatherPage = new CityWeatherPage();
        cityWeatherPage.setId(AUTO_LOCATE_PAGE_ID);
        return cityWeatherPage;
    }

    public int id;

    public View page;

    public Member member;

    public City cityInfo;

    public CityForecast forecast;

    public CityPresentWeather presentWeather;

    public int getId() {
        return id;
    }

    public View getPage() {
        return page;
    }

    public Member getMember() {
        return member;
    }

    public City getCityInfo() {
        return cityInfo;
    }

    public CityForecast getForecast() {
        return forecast;
    }

    public CityPresentWeather getPresentWeather() {
        return presentWeather;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(View page) {
        this.page = page;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setCityInfo(City cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setForecast(CityForecast forecast) {
        this.forecast = forecast;
    }

    public void setPresentWeather(CityPresentWeather presentWeather) {
        this.presentWeather = presentWeather;
    }

    @Override
    public String toString() {
        // StringBuffer.append prints an unset field as "null" instead of throwing, so this works
        // on a half-filled page.
        return new StringBuffer("CityWeatherPage{")
                .append("id=").append(id)
                .append(", page=").append(page)
                .append(", member=").append(member)
                .append(", cityInfo=").append(cityInfo)
                .append(", forecast=").append(forecast)
                .append(", presentWeather=").append(presentWeather)
                .append('}').toString();
    }
}
