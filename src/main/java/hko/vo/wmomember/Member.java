/*
 * Holds one member entry with its own list of cities, filled from JSON by Moshi through the @Json
 * names. Parsing a Member also parses every nested City with City's annotations. Those cities'
 * memberID and searchTag are ignored by the mapping, so they keep 0 and null unless the caller
 * sets them afterwards.
 */
package hko.vo.wmomember;

import model.BaseModel;

import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class Member	
	extends BaseModel	
{

	@Json(name = "memId")
	int id;

	@Json(name = "memName")
	String name;

	@Json(name = "orgName")
	String orgName;

	@Json(name = "shortMemName")
	String shortName;

	@Json(name = "enName")
	String enName;

	@Json(name = "countryLatitude")
	String lat;

	@Json(name = "countryLongitude")
	String lon;

	@Json(name = "participateDate")
	String participateDate;

	@Json(name = "url")
	String url;

	@Json(name = "ra")
	String raID;

	@Json(name = "logo")
	String logoImageName;

	/**
	 * Null when the JSON has no city key, so callers must check before iterating.
	 */
	@Json(name = "city")
	List<City> cityList;

	public Member() {
		super(0);
	}

	// Parses a Member from JSON; returns null for empty input or on any parse error.
	public static Member create(String jsonString) {
		Member result = null;

		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				Moshi.Builder mapperConfig = new Moshi.Builder();
				Moshi jsonMapper = mapperConfig.build();
				// Failures are swallowed as in City.create, so one bad nested city makes the whole
				// member come back null.
				result = jsonMapper.adapter(Member.class).fromJson(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return result;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public String getEnName() {
		return enName;
	}

	public int getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLogoImageName() {
		return logoImageName;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getParticipateDate() {
		return participateDate;
	}

	public String getRaID() {
		return raID;
	}

	public String getShortName() {
		return shortName;
	}

	public String getShortNameNonNull() {
		// Falls back whenever shortName is empty by StringUtils, for example shortName "" and name
		// "Alpha" returns "Alpha". The result can still be null if name is also unset.
		return StringUtils.isEmpty(shortName) ? name : shortName;
	}

	public String getUrl() {
		return url;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLogoImageName(String logoImageName) {
		this.logoImageName = logoImageName;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setParticipateDate(String participateDate) {
		this.participateDate = participateDate;
	}

	public void setRaID(String raID) {
		this.raID = raID;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
