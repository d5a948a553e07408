/*
 * Carries the update_time string of a data summary JSON. create parses the JSON with Moshi and
 * returns null for empty or invalid input, and getUpdateTimeLong turns the stored time into epoch
 * milliseconds.
 */
package hko.vo.appconfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.BaseModel;

import com.squareup.moshi.Json;
import com.squareup.moshi.Moshi;

import util.StringUtils;

public final class DataSummary extends BaseModel {

    private static final String DATE_FORMAT = "yyyyMMddHHmm";

    @Json(name = "update_time")
    String updateDate;

    public DataSummary() {
        super(0);
    }

    public static DataSummary create(String json){
        try {
            if (StringUtils.isNotEmpty(json)) {
                Moshi.Builder builder = new Moshi.Builder();
                Moshi mapper = builder.build();
                return mapper.adapter(DataSummary.class).fromJson(json);
            }
        } catch (Exception e) {
            // silently
        }
        return null;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * Builds a new formatter on each call, using Locale.US and the default time zone. The 12
     * digits are read as year, month, day, hour and minute. A null or unparsable value yields 0
     * instead of an exception.
     */
    public long getUpdateTimeLong(){
        long result = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        try {
            Date date = dateFormat.parse(updateDate);
            if (date != null) {
                result = date.getTime();
            }
        } catch (ParseException | NullPointerException e) {
            // silently
        }

        return result;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
