/*
 * Describes a weather icon by id, a description array and a day/night code, and builds joined text
 * from the descriptions. It does not extend JSONBaseObject, so the fields carry no JSON key
 * mapping.
 */
package vo.weather;

import java.util.Arrays;

public class WeatherIcon {

    public String id;

    public String[] desc;

    /**
     * Holds "a" until a setter replaces it.
     */
    public String dayNightCode = "a";

    public String getDayNightCode() {
        return dayNightCode;
    }

    public String[] getDesc() {
        // Returns the stored array only when it has more than one element; a null array, an empty
        // one or a single-element one all give a one-element array holding "".
        if (desc != null && desc.length > 1) return desc;
        return new String[]{""};
    }

    public String getDescInOnce() {
        String desc_TEMP = "";
        // Puts ", " in front of every element except the first, so {"Sunny", "Windy"} becomes
        // "Sunny, Windy".
        for (int i = 0; i < desc.length; i++) {
            if (i != 0) desc_TEMP = desc_TEMP + ", ";
            desc_TEMP = new StringBuilder(desc_TEMP).append(desc[i]).toString();
        }
        return desc_TEMP;
    }

    public String getFullDesc() {
        String desc_TEMP = "";
        for (String s : desc) {
            desc_TEMP = desc_TEMP + s + ", ";
        }
        // Each element was followed by ", ", so cutting at the last separator drops the trailing
        // one: "Sunny, Windy, " becomes "Sunny, Windy". An empty array leaves "" unchanged.
        return desc_TEMP.isEmpty() ? desc_TEMP : desc_TEMP.substring(0, desc_TEMP.lastIndexOf(", "));
    }

    public String getId() {
        return id;
    }

    public void setDayNightCode(String dayNightCode) {
        this.dayNightCode = dayNightCode;
    }

    public void setDesc(String[] desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {   // No NPE
        final StringBuffer sb = new StringBuffer("WeatherIcon{");
        sb.append("id='").append(id).append('\'');
        // A null array is printed as "null" instead of being passed to Arrays.asList.
        sb.append(", desc=").append(desc == null ? "null" : Arrays.asList(desc).toString());
        sb.append(", dayNightCode='").append(dayNightCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
