/*
 * Carries three separately stamped update times, for members, quick search and regions, each bound
 * from its own JSON key. Each has a raw string accessor and a converter that parses the string
 * with the shared minute-precision pattern into epoch milliseconds. Each call builds its own
 * formatter, so the converters keep no state between calls and may be called in any order.
 */
package vo.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vo.JSONBaseObject;

public class DataUpdateTime extends JSONBaseObject {

    /**
     * Raw text as received; it is parsed only on demand by the matching converter below.
     */
    @JsonProperty("member_update_time")
    public String memberUpdateTime;

    @JsonProperty("quicksearch_update_time")
    public String quickSearchUpdateTime;

    @JsonProperty("region_update_time")
    public String regionUpdateTime;

    public String getMemberUpdateTime() {
        return memberUpdateTime;
    }

    /**
     * An unparsable string yields 0. Because the formatter has no zone set, the result depends on
     * the JVM default time zone.
     */
    public long getMemberUpdateTimeLong() {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            date = simpleDateFormat.parse(memberUpdateTime);
        } catch (ParseException e) {
            return 0l;
        }
        return date.getTime();
    }

    public String getQuickSearchUpdateTime() {
        return quickSearchUpdateTime;
    }

    /**
     * Parses the quick search stamp the same way as the member stamp, with the same 0 result on a
     * parse failure.
     */
    public long getQuicksearchUpdateTimeLong() {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            date = simpleDateFormat.parse(quickSearchUpdateTime);
        } catch (ParseException e) {
            return 0l;
        }
        return date.getTime();
    }

    /**
     * Parses the region stamp the same way as the member stamp, with the same 0 result on a parse
     * failure.
     */
    public long getRegionUpdateTimeLong() {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            date = simpleDateFormat.parse(regionUpdateTime);
        } catch (ParseException e) {
            return 0l;
        }
        return date.getTime();
    }

    public String getregionUpdateTime() {
        return regionUpdateTime;
    }

    public void setMemberUpdateTime(String memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    public void setQuickSearchUpdateTime(String quickSearchUpdateTime) {
        this.quickSearchUpdateTime = quickSearchUpdateTime;
    }

    public void setregionUpdateTime(String regionUpdateTime) {
        this.regionUpdateTime = regionUpdateTime;
    }

    /**
     * Twelve digits with no separators: four-digit year, month, day, 24-hour hour and minute.
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmm";
}
