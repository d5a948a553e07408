package hko.vo.weather;

import java.util.ArrayList;

import util.StringUtils;

public final class WeatherTextBlock {
    public String label;
    public String description;
    public ArrayList<String> items;

    /**
     * Returns "" when items is null or empty. Otherwise it returns the first item passed through
     * StringUtils.nullToEmpty.
     */
    public String getFirstItem() {
        if (items == null || items.isEmpty()) return "";
        return StringUtils.nullToEmpty(items.get(0));
    }
}
