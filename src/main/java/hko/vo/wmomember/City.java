package hko.vo.wmomember;

import config.MapperConfig;

import model.BaseModel;

import java.util.Set;

import json.JsonField;
import json.JsonMapper;

import jsonutil.JsonUtil;

import util.StringUtils;

/**
 * City entry mapped from JSON by the JsonField names; memberID and searchTag are excluded from
 * mapping and must be set by the caller.
 */
public final class City	
	extends BaseModel	
{
	public static final int DEFAULT_CITY_ID = 193;

	@JsonField(name = "cityId")
	int id;

	@JsonField(name = "cityName")
	String name;

	@JsonField(name = "enName")
	String enName;

	@JsonField(name = "cityLatitude")
	String lat;

	@JsonField(name = "cityLongitude")
	String lon;

	@JsonField(name = "forecast")
	String forecast;

	@JsonField(name = "climate")
	String climate;

	/**
	 * Boolean flags stay false when their key is absent from the JSON.
	 */
	@JsonField(name = "isCapital")
	boolean isCapital;

	@JsonField(name = "stationName")
	String stationName;

	@JsonField(name = "tourismURL")
	String tourismURL;

	@JsonField(name = "tourismBoardName")
	String tourismBoardName;

	@JsonField(name = "timeZone")
	String timeZone;

	@JsonField(name = "isDep")
	boolean isDep;

	/**
	 * Parsing never fills this, so it stays 0 until setMemberID is called.
	 */
	@JsonField(ignore = true)
	int memberID;

	/**
	 * Parsing never fills this, so it stays null until setSearchTag is called.
	 */
	@JsonField(ignore = true)
	SearchTag searchTag;

	public City() {
		super(0);
	}

	// Parses a City from JSON; returns null for empty input or on any parse error.
	public static City create(String jsonString) {
		City debuggingInfo = null;

		// Exceptions are swallowed, so callers cannot tell empty input from malformed JSON; both
		// yield null.
		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				MapperConfig mapperConfig = new MapperConfig(5);
				JsonMapper jsonMapper = new JsonMapper(mapperConfig);
				Set defaultSet = JsonUtil.DEFAULT_SET;
				debuggingInfo = (City) jsonMapper.getAdapter(City.class).parse(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return debuggingInfo;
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
	 * Boxes the primitive field, so this never returns null; an id never set reads as 0.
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
		sb.append(", searchTag=").append(searchTag);
		sb.append('}');
		return sb.toString();
	}
}
