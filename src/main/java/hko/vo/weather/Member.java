package hko.vo.weather;

import a3.e;

import base.BaseModel;

import r5.i_2;
import r5.x_2;

import u8.d_2;

/**
 * Also parsed as the nested "member" object inside City.
 */
public final class Member extends BaseModel {
    @i_2(name = "memId")
    int memId;

    @i_2(name = "memName")
    String memName;

    @i_2(name = "shortMemName")
    String shortMemName;

    @i_2(name = "logo")
    String logo;

    @i_2(name = "orgName")
    String orgName;

    @i_2(name = "url")
    String url;

    @i_2(name = "ra")
    int ra;

    public Member() {
        super(0);
    }

    /**
     * Returns null when responseJson fails the d_2.v check or parsing throws.
     */
    public static Member create(String responseJson) {
        try {
            if (d_2.v(responseJson)) {
                x_2 theMoshi = new x_2(new e(5));
                return theMoshi.a(Member.class).a(responseJson);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Boxes the int field, so it is never null.
     */
    public Integer getMemId() {
        return memId;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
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
