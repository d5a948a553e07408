/*
 * Holds one city's record as parsed from a JSON response by Moshi, which matches each JSON key to
 * the field with the same @Json name. create is the entry point, and the nested member object is
 * parsed in the same pass into a Member. Coordinates, isDST and tourismURL stay as the raw strings
 * from the JSON, so callers that need numbers or flags must parse them.
 */
package hko.vo.weather;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class City extends BaseModel {
    @Json(name = "lang")
    String lang;

    @Json(name = "cityId")
    int cityId;

    @Json(name = "cityName")
    String cityName;

    @Json(name = "tourismBoardName")
    String tourismBoardName;

    @Json(name = "stationName")
    String stationName;

    @Json(name = "isCapital")
    boolean isCapital;

    /**
     * Kept as a String rather than a boolean, so getIsDST returns the JSON text unchanged.
     */
    @Json(name = "isDST")
    String isDST;

    @Json(name = "isDep")
    boolean isDep;

    /**
     * Latitude and longitude stay text, and neither parsing nor the setters check that they are
     * numeric.
     */
    @Json(name = "cityLatitude")
    String cityLatitude;

    @Json(name = "cityLongitude")
    String cityLongitude;

    @Json(name = "tourismURL")
    String tourismURL;

    @Json(name = "timeZone")
    String timeZone;

    @Json(name = "member")
    Member member;

    public City() {
        super(0);
    }

    /**
     * Returns null instead of throwing when responseJson fails the isNotEmpty check or parsing raises
     * any exception. A fresh parser is built on each call.
     */
    public static City create(String responseJson) {
        try {
            if (StringUtils.isNotEmpty(responseJson)) {
                Moshi theMoshi = new Moshi.Builder().build();
                // Keys absent from the JSON leave their fields at Java defaults (0, false or
                // null), and unknown keys are skipped rather than causing a failure.
                return theMoshi.adapter(City.class).fromJson(responseJson);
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
