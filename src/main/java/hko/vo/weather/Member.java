/*
 * Holds one member record, read either by create from its own JSON or as the nested member object
 * of a City. Each field maps to the JSON key named in its @Json annotation, and absent keys leave
 * 0 or null.
 */
package hko.vo.weather;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class Member extends BaseModel {
    @Json(name = "memId")
    int memId;

    @Json(name = "memName")
    String memName;

    @Json(name = "shortMemName")
    String shortMemName;

    @Json(name = "logo")
    String logo;

    @Json(name = "orgName")
    String orgName;

    @Json(name = "url")
    String url;

    /**
     * An int that is 0 when the key is absent; unlike memId, its accessors use int directly.
     */
    @Json(name = "ra")
    int ra;

    public Member() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the isNotEmpty check or parsing throws.
     */
    public static Member create(String responseJson) {
        try {
            if (StringUtils.isNotEmpty(responseJson)) {
                Moshi theMoshi = new Moshi.Builder().build();
                return theMoshi.adapter(Member.class).fromJson(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Boxes the int field, so the result is never null; an absent memId key reads as 0.
     */
    public Integer getMemId() {
        return memId;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException before the
     * assignment and leaves memId unchanged.
     */
    public void setMemId(Integer memId) {
        this.memId = memId;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getShortMemName() {
        return shortMemName;
    }

    public void setShortMemName(String shortMemName) {
        this.shortMemName = shortMemName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getRa() {
        return ra;
    }

    public void setRa(int ra) {
        this.ra = ra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
