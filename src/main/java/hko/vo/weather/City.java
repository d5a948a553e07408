package hko.vo.weather;

import a3.e;

import base.BaseModel;

import r5.i_2;
import r5.x_2;

import u8.d_2;

public final class City extends BaseModel {
    @i_2(name = "lang")
    String lang;

    /**
     * Each annotation name must match its JSON key exactly or the value is not read. Renaming the
     * Java field alone is harmless.
     */
    @i_2(name = "cityId")
    int cityId;

    @i_2(name = "cityName")
    String cityName;

    @i_2(name = "tourismBoardName")
    String tourismBoardName;

    @i_2(name = "stationName")
    String stationName;

    @i_2(name = "isCapital")
    boolean isCapital;

    /**
     * Kept as a string, unlike the boolean isCapital and isDep flags.
     */
    @i_2(name = "isDST")
    String isDST;

    @i_2(name = "isDep")
    boolean isDep;

    /**
     * Coordinates stay strings and must be parsed before any arithmetic.
     */
    @i_2(name = "cityLatitude")
    String cityLatitude;

    @i_2(name = "cityLongitude")
    String cityLongitude;

    @i_2(name = "tourismURL")
    String tourismURL;

    @i_2(name = "timeZone")
    String timeZone;

    /**
     * Nested object whose keys follow the annotations in Member.
     */
    @i_2(name = "member")
    Member member;

    public City() {
        super(0);
    }

    /**
     * Returns null instead of throwing when responseJson fails the d_2.v check or parsing raises
     * any exception. A fresh parser is built on each call.
     */
    public static City create(String responseJson) {
        try {
            if (d_2.v(responseJson)) {
                x_2 theMoshi = new x_2(new e(5));
                return theMoshi.a(City.class).a(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getLang() {
        return lang;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTourismBoardName() {
        return tourismBoardName;
    }

    public String getStationName() {
        return stationName;
    }

    public boolean isCapital() {
        return isCapital;
    }

    public String getIsDST() {
        return isDST;
    }

    public boolean isDep() {
        return isDep;
    }

    public String getCityLatitude() {
        return cityLatitude;
    }

    public String getCityLongitude() {
        return cityLongitude;
    }

    public String getTourismURL() {
        return tourismURL;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTourismBoardName(String tourismBoardName) {
        this.tourismBoardName = tourismBoardName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setCapital(boolean capital) {
        isCapital = capital;
    }

    public void setIsDST(String isDST) {
        this.isDST = isDST;
    }

    public void setDep(boolean dep) {
        isDep = dep;
    }

    public void setCityLatitude(String cityLatitude) {
        this.cityLatitude = cityLatitude;
    }

    public void setCityLongitude(String cityLongitude) {
        this.cityLongitude = cityLongitude;
    }

    public void setTourismURL(String tourismURL) {
        this.tourismURL = tourismURL;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
