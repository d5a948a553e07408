/*
 * Holds one city entry, filled from JSON by Moshi through the @Json names on its fields, or built
 * by hand through the setters. create is the JSON entry point, and Member reaches the same mapping
 * for each element of its city list. Coordinates are kept as the raw strings from the JSON, so
 * callers must parse lat and lon themselves.
 */
package hko.vo.wmomember;

import model.BaseModel;


import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

/**
 * City entry mapped from JSON by the Json names; memberID and searchTag are excluded from
 * mapping and must be set by the caller.
 */
public final class City	
	extends BaseModel	
{
	public static final int DEFAULT_CITY_ID = 193;

	@Json(name = "cityId")
	int id;

	@Json(name = "cityName")
	String name;

	@Json(name = "enName")
	String enName;

	@Json(name = "cityLatitude")
	String lat;

	@Json(name = "cityLongitude")
	String lon;

	@Json(name = "forecast")
	String forecast;

	@Json(name = "climate")
	String climate;

	@Json(name = "isCapital")
	boolean isCapital;

	@Json(name = "stationName")
	String stationName;

	@Json(name = "tourismURL")
	String tourismURL;

	@Json(name = "tourismBoardName")
	String tourismBoardName;

	@Json(name = "timeZone")
	String timeZone;

	@Json(name = "isDep")
	boolean isDep;

	@Json(ignore = true)
	int memberID;

	@Json(ignore = true)
	SearchTag searchTag;

	public City() {
		// Each model here passes 0 to BaseModel; the no-arg constructor also lets Moshi
		// instantiate the class before it sets the fields.
		super(0);
	}

	// Parses a City from JSON; returns null for empty input or on any parse error.
	public static City create(String jsonString) {
		City result = null;

		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				// A new Moshi with no added adapters is built on every call, so mapping relies
				// only on its built-in reflective class adapter and these annotations.
				Moshi.Builder mapperConfig = new Moshi.Builder();
				Moshi jsonMapper = mapperConfig.build();
				// A JSON literal null yields null here too. Malformed text or a type mismatch
				// throws, and the catch below swallows it, so callers cannot tell bad input from
				// empty input.
				result = jsonMapper.adapter(City.class).fromJson(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return result;
	}

	public String getClimate() {
		return climate;
	}

	public String getEnName() {
		return enName;
	}

	public String getForecast() {
		return forecast;
	}

	/**
	 * The int is boxed, so this never returns null; a missing cityId leaves the default 0.
	 */
	public Integer getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public int getMemberID() {
		return memberID;
	}

	public String getName() {
		return name;
	}

	public SearchTag getSearchTag() {
		return searchTag;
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

	public void setClimate(String climate) {
		this.climate = climate;
	}

	public void setDep(boolean dep) {
		isDep = dep;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setForecast(String forecast) {
		this.forecast = forecast;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSearchTag(SearchTag searchTag) {
		this.searchTag = searchTag;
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

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("Country{");
		sb.append("id=").append(id);
		sb.append(", name='").append(name).append('\'');
		sb.append(", enName='").append(enName).append('\'');
		sb.append(", lat='").append(lat).append('\'');
		sb.append(", lon='").append(lon).append('\'');
		sb.append(", forecast='").append(forecast).append('\'');
		sb.append(", climate='").append(climate).append('\'');
		sb.append(", isCapital=").append(isCapital);
		sb.append(", stationName='").append(stationName).append('\'');
		sb.append(", tourismURL='").append(tourismURL).append('\'');
		sb.append(", tourismBoardName='").append(tourismBoardName).append('\'');
		sb.append(", timeZone='").append(timeZone).append('\'');
		sb.append(", isDep=").append(isDep);
		sb.append(", memberID=").append(memberID);
		// memberID and searchTag appear here even though they only ever come from the setters, so
		// toString shows them as 0 and null right after parsing.
		sb.append(", searchTag=").append(searchTag);
		sb.append('}');
		return sb.toString();
	}
}
