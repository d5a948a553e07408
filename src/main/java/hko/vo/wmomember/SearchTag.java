package hko.vo.wmomember;

import config.MapperConfig;

import model.BaseModel;

import java.util.Set;

import json.JsonField;
import json.JsonMapper;

import jsonutil.JsonUtil;

import util.StringUtils;

/**
 * Tag with an integer key, a value and English text; City embeds it through its own toString.
 */
public final class SearchTag	
	extends BaseModel	
{
	@JsonField(name = "eng")
	String engValue;

	@JsonField(name = "value")
	String value;

	/**
	 * Boxed, unlike City's id, so it stays null when "key" is absent.
	 */
	@JsonField(name = "key")
	Integer key;

	public SearchTag() {
		super(0);
	}

	// Parses a SearchTag from JSON; returns null for empty input or on any parse error.
	public static SearchTag create(String jsonString) {
		SearchTag debuggingInfo = null;

		// Any exception becomes a null return, the same result as empty input.
		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				MapperConfig mapperConfig = new MapperConfig(5);
				JsonMapper jsonMapper = new JsonMapper(mapperConfig);
				Set defaultSet = JsonUtil.DEFAULT_SET;
				debuggingInfo = (SearchTag) jsonMapper.getAdapter(SearchTag.class).parse(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return debuggingInfo;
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
