/*
 * Describes one city as bound from JSON: its identity, coordinates, flags, language, time zone,
 * tourism details and a nested Member object. Jackson fills the public fields through their
 * @JsonProperty keys, and the getters and setters only read and write those same fields without
 * converting anything. No method depends on another, so nothing needs to be called in a particular
 * order.
 */
package vo.weather;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import vo.JSONBaseObject;

/**
 * When this object is serialized, null reference fields such as the strings and member are left
 * out; the int and boolean fields cannot be null, so they are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class City extends JSONBaseObject {

    /**
     * Stays 0 if the key is missing from the input, because it is a primitive.
     */
    @JsonProperty("cityId")
    public int cityId;
    /**
     * Latitude and longitude are kept as text; nothing in this class parses them into numbers.
     */
    @JsonProperty("cityLatitude")
    public String cityLatitude;
    @JsonProperty("cityLongitude")
    public String cityLongitude;
    @JsonProperty("cityName")
    public String cityName;
    /**
     * Both flags default to false when their keys are absent; the explicit key names keep the "is"
     * prefix in the JSON.
     */
    @JsonProperty("isCapital")
    public boolean isCapital;
    @JsonProperty("isDep")
    public boolean isDep;
    /**
     * Despite its flag-like name this is a String, so its value is passed on as text, not as a
     * boolean.
     */
    @JsonProperty("isDST")
    public String isDST;
    @JsonProperty("lang")    // Language
    public String lang;
    /**
     * Nested member data has no getter or setter here and is reached only through this public
     * field.
     */
    @JsonProperty("member")
    public Member member;
    @JsonProperty("stationName")
    public String stationName;
    @JsonProperty("timeZone")
    public String timeZone;

    @JsonProperty("tourismBoardName")   // Tourism Board Name
    public String tourismBoardName;
    @JsonProperty("tourismURL")  // Tourism URL
    public String tourismURL;

    public int getCityId() {
        return cityId;
    }

    public String getCityLatitude() {
        return cityLatitude;
    }

    public String getCityLongitude() {
        return cityLongitude;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIsDST() {
        return isDST;
    }

    public String getLang() {
        return lang;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTourismBoardName() {
        return tourismBoardName;
    }

    public String getTourismURL() {
        return tourismURL;
    }

    public boolean isCapital() {
        return isCapital;
    }

    public boolean isDep() {
        return isDep;
    }

    public void setCapital(boolean capital) {
        isCapital = capital;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityLatitude(String cityLatitude) {
        this.cityLatitude = cityLatitude;
    }

    public void setCityLongitude(String cityLongitude) {
        this.cityLongitude = cityLongitude;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDep(boolean dep) {
        isDep = dep;
    }

    public void setIsDST(String isDST) {
        this.isDST = isDST;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTourismBoardName(String tourismBoardName) {
        this.tourismBoardName = tourismBoardName;
    }

    public void setTourismURL(String tourismURL) {
        this.tourismURL = tourismURL;
    }
}
