/*
 * Holds a region id, name and list of members, the outermost of these JSON models. One create call
 * parses the whole tree: region, then its members, then each member's cities. A failure anywhere
 * in that tree is swallowed and returns null.
 */
package hko.vo.wmomember;

import model.BaseModel;

import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class Region	
	extends BaseModel	
{
	@Json(name = "id")
	int id;

	@Json(name = "name")
	String name;

	@Json(name = "members")
	List<Member> memberList;

	public Region() {
		super(0);
	}

	// Parses a Region from JSON; returns null for empty input or on any parse error.
	public static Region create(String jsonString) {
		Region result = null;

		try {
			if (StringUtils.isNotEmpty(jsonString)) {
				Moshi.Builder mapperConfig = new Moshi.Builder();
				Moshi jsonMapper = mapperConfig.build();
				result = jsonMapper.adapter(Region.class).fromJson(jsonString);
			}
		}
		catch (Exception exception) {
		}

		return result;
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
