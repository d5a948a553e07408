/*
 * Holds one update timestamp read from the "update_time" JSON key and turns it into epoch
 * milliseconds by parsing it with the class's minute-precision pattern.
 */
package vo.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vo.JSONBaseObject;

public class DataSummary extends JSONBaseObject {

    @JsonProperty("update_time")
    public String updateDate;

    public String getUpdateDate() {
        return updateDate;
    }

    public long getUpdateTimeLong() {
        Date date;
        // SimpleDateFormat keeps mutable parse state, so a fresh one is built on each call instead
        // of being shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            date = simpleDateFormat.parse(updateDate);
        } catch (ParseException | NullPointerException e) {
            // A null or unparsable string yields 0 instead of throwing; the formatter has no time
            // zone set, so parsing uses the JVM default zone.
            return 0l;
        }
        return date.getTime();
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Twelve digits with no separators: four-digit year, month, day, 24-hour hour and minute.
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmm";
}
