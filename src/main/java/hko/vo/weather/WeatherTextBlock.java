package hko.vo.weather;

import java.util.ArrayList;

import u8.d_2;

public final class WeatherTextBlock {
    public String label;
    public String description;
    public ArrayList<String> items;

    /**
     * Returns "" when items is null or empty. Otherwise it returns the first item passed through
     * d_2.T.
     */
    public String getFirstItem() {
        if (items == null || items.isEmpty()) return "";
        return d_2.T(items.get(0));
    }
}
