/*
 * Describes a member organisation as bound from JSON: logo, identifier, names, a URL and an
 * integer "ra" value. The accessors only read and write the public fields; the identifier is
 * exposed as a boxed Integer.
 */
package vo.weather;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import vo.JSONBaseObject;

/**
 * On serialization, null strings are left out while both int fields are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Member extends JSONBaseObject {

    @JsonProperty("logo")
    public String logo;
    @JsonProperty("memId")
    public int memId;
    @JsonProperty("memName")
    public String memName;
    @JsonProperty("orgName")
    public String orgName;
    @JsonProperty("ra")
    public int ra;
    @JsonProperty("shortMemName")
    public String shortMemName;
    @JsonProperty("url")
    public String url;

    public String getLogo() {
        return logo;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; it is 0 when the key was absent.
     */
    public Integer getMemId() {
        return memId;
    }

    public String getMemName() {
        return memName;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getRa() {
        return ra;
    }

    public String getShortMemName() {
        return shortMemName;
    }

    public String getUrl() {
        return url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setMemId(Integer memId) {
        this.memId = memId;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setRa(int ra) {
        this.ra = ra;
    }

    public void setShortMemName(String shortMemName) {
        this.shortMemName = shortMemName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
