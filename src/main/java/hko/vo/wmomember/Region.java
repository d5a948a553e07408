package hko.vo.wmomember;

import config.MapperConfig;

import model.BaseModel;

import java.util.List;
import java.util.Set;

import json.JsonField;
import json.JsonMapper;

import jsonutil.JsonUtil;

import util.StringUtils;

/**
 * Region holding the members listed under the JSON key "members".
 */
public final class Region	
	extends BaseModel	
{
	@JsonField(name = "id")
	int id;

	@JsonField(name = "name")
	String name;

	/**
	 * Null, not empty, when "members" is absent.
	 */
	@JsonField(name = "members")
	List<Member> memberList;

	public Region() {
		super(0);
	}

	// Parses a Region from JSON; returns null for empty input or on any parse error.
	public static Region create(String jsonString) {
		Region debuggingInfo = null;

		// Any exception becomes a null return, the same result as empty input.
		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				MapperConfig mapperConfig = new MapperConfig(5);
				JsonMapper jsonMapper = new JsonMapper(mapperConfig);
				Set defaultSet = JsonUtil.DEFAULT_SET;
				debuggingInfo = (Region) jsonMapper.getAdapter(Region.class).parse(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return debuggingInfo;
	}

	public int getId() {
		return id;
	}

	public List<Member> getMemberList() {
		return memberList;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}

	public void setName(String name) {
		this.name = name;
	}
}
