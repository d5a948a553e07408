package app.weather2;

import android.content.Context;
import android.content.SharedPreferences;

import hko.vo.wmomember.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import util.StringUtils;

/**
 * Wrapper around app's SharedPreferences.
 */
public final class AppPreferences {

    /** Private key-value store holding user preferences (bookmarks, auto-locate, etc.). */
    public final SharedPreferences prefs;

    /** Editor for {@link #prefs}. */
    public final SharedPreferences.Editor editor;

    /**
     * Constructs and initializes the AppPreferences wrapper.
     *
     * @param context Application context used to fetch shared preferences instances.
     */
    public AppPreferences(Context context) {
        // 1. Private Storage: User preferences (e.g., bookmarks, auto_locate).
        this.prefs = context.getSharedPreferences("hko.my_world_weather.pref.private_storage",
                Context.MODE_PRIVATE);
        // One shared editor. Every put method applies right after writing.
        this.editor = prefs.edit();

        // 2. Cache Storage
        context.getSharedPreferences("hko.my_world_weather.pref.cache", Context.MODE_PRIVATE);
        prefs.edit();
    }

    private static final String pref_key_language = "hko.my_world_weather.language";
    private static final String pref_key_temp_unit = "hko.my_world_weather.temp_unit";
    private static final String pref_key_is_auto_locate = "hko.my_world_weather.is_auto_locate";
    private static final String pref_key_auto_locate_cid = "hko.my_world_weather.auto_locate_cid";
    /**
     * The key must stay byte-for-byte as is, or saved bookmarks stop loading.
     */
    private static final String pref_key_bookmark_city_list = "hko.my_lworld_weather.bookmark_city_list";
    public static final String pref_key_data_summary = "hko.app_config.data_summary";

    /**
     * Returns the preferred language ID for the user interface.
     *
     * @see #pref_key_language
     */
    public String getLanguage() {
        return prefs.getString(AppPreferences.pref_key_language, "en"); // default English
    }

    /* ===== Temperature Unit ===== */
    /**
     * Returns the user's preferred temperature unit format.
     *
     * @see #pref_key_temp_unit
     */
    public String getTempUnit() {
        // Defaults to Celsius, index 0 of WeatherUtils.temperatureUnits.
        return prefs.getString(AppPreferences.pref_key_temp_unit, WeatherUtils.temperatureUnits[0]);
    }

    /* ===== Location Auto-Locate Status ===== */
    /**
     * Returns whether the app is currently set to use GPS auto-locate services.
     *
     * @see #pref_key_is_auto_locate
     */
    public boolean isAutoLocate() {
        // A fresh install starts in auto-locate mode.
        return prefs.getBoolean(AppPreferences.pref_key_is_auto_locate, true); // default true
    }

    /**
     * Sets auto-locate as the preferred location choices.
     *
     * @param is true to enable auto-locate, false to manual mode.
     *
     * @see #pref_key_is_auto_locate
     */
    public void setAutoLocate(boolean is) {
        putBoolean(AppPreferences.pref_key_is_auto_locate, is);
    }

    /**
     * Returns the last saved auto-location city ID (CID).
     *
     * @see #pref_key_auto_locate_cid
     */
    public String getAutoLocateCid() {
        return prefs.getString(AppPreferences.pref_key_auto_locate_cid, String.valueOf(City.DEFAULT_CITY_ID));
    }

    /**
     * Returns the list of saved bookmark city identifiers.
     *
     * @see #pref_key_bookmark_city_list
     */
    public ArrayList<String> getBookmarkCities() {
        // # The bookmark_city_list preference stored the bookmarked cities as IDs separated by 
        // # hash (#) symbol.
        final ArrayList<String> bookmarkCities = new ArrayList<>();
        // Any read or split error yields an empty list, never null.
        try {
            final String concatBookmarkCities =
                prefs.getString(AppPreferences.pref_key_bookmark_city_list, "");
            if (StringUtils.isNotEmpty(concatBookmarkCities)) {
                // split drops trailing empties but keeps inner ones. "a##b" → [a, "", b], and
                // "a#b#" → [a, b].
                bookmarkCities.addAll(Arrays.asList(concatBookmarkCities.split("#")));
            }
        } catch (Exception ignored) {
            // do nothing
        }
        return bookmarkCities;
    }

    /**
     * Persists a unique list of preferred bookmarked city CIDs.
     *
     * @see #pref_key_bookmark_city_list
     */
    public void saveBookmarkCities(final ArrayList<String> bookmarkCities) {
        // # Save the updated collection
        final LinkedHashSet<String> set = new LinkedHashSet<>(bookmarkCities);
        // LinkedHashSet drops duplicates and keeps first-seen order. [5, 7, 5] → "5#7". An empty
        // list stores "", which reads back empty. An ID containing '#' reads back as two.
        final StringBuilder sb = new StringBuilder();
        for (final String c: set) {
            if (sb.length() > 0) sb.append("#");
            sb.append(c);
        }
        putString(AppPreferences.pref_key_bookmark_city_list, sb.toString());
    }

    /* ===== Shared Pref. Controller ===== */
    public void putString(String key, String val) {
        editor.putString(key, val);
        // apply writes asynchronously. Edits queued on the shared editor from other calls are
        // saved together.
        editor.apply();
    }

    public void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.apply();
    }
}
