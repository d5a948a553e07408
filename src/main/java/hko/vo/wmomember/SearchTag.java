/*
 * Holds a search tag with a key, a value and an English value, mapped from JSON by Moshi like the
 * other models here. City keeps one in a field the JSON mapping ignores, so a tag must be created
 * here and attached with City.setSearchTag.
 */
package hko.vo.wmomember;

import model.BaseModel;


import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class SearchTag	
	extends BaseModel	
{
	@Json(name = "eng")
	String engValue;

	@Json(name = "value")
	String value;

	/**
	 * Boxed, so a tag whose JSON lacks key keeps null rather than 0; callers unboxing it must
	 * check first.
	 */
	@Json(name = "key")
	Integer key;

	public SearchTag() {
		super(0);
	}

	// Parses a SearchTag from JSON; returns null for empty input or on any parse error.
	public static SearchTag create(String jsonString) {
		SearchTag result = null;

		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				Moshi.Builder mapperConfig = new Moshi.Builder();
				Moshi jsonMapper = mapperConfig.build();
				result = jsonMapper.adapter(SearchTag.class).fromJson(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return result;
	}

	public String getEngValue() {
		return engValue;
	}

	public Integer getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setEngValue(String engValue) {
		this.engValue = engValue;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("CitySearchTag{");
		sb.append("engValue='").append(engValue).append('\'');
		sb.append(", value='").append(value).append('\'');
		sb.append(", key=").append(key);
		sb.append('}');
		return sb.toString();
	}
}
