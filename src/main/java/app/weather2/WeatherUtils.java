package app.weather2;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RemoteViews;

import com.google.android.gms.maps.model.LatLng;

import config.AssetConfigUtils;

import data.IconMapLoader;

import hko.my_world_weather.BaseDrawerActivity;

import hko.vo.appconfig.DataSummary;
import hko.vo.appconfig.Language;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.StringUtils;

/**
 * Static helpers only. Being abstract, the class is never instantiated directly.
 */
public abstract class WeatherUtils {
    /**
     * Preferences store these exact strings and compare them with equals, so editing them orphans
     * saved values. Index 0 is the default unit.
     */
    public final static String[] temperatureUnits = new String[] {"℃", "℉"};
    public final static String[] speedUnits = new String[] {"km/h", "m/s"};

    // ── WebView configuration ──────────────────────────────────────────────────

    public static void configureWebView(WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE); // Don't use the cache
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSavePassword(false);
        // Local files and content providers stay unreachable from pages loaded here.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(false);
        // Drops these named JavaScript bridges so page script cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Loads a blank page into the WebView and clears its history and cache.
     */
    public static void clearWebViewCache(WebView webView) {
        // A null view is accepted and ignored.
        if (webView == null)
            return;

        // Best effort: any exception during teardown is swallowed.
        try {
            webView.resumeTimers();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
        }
        catch (Exception ignored) {
            // do nothing
        }
    }

    /**
     * Placeholder values get a single space as description. Matching is exact and case-sensitive,
     * so "n/a" or "N / A" pass through unchanged.
     */
    public static void setDescriptionIfValid(RemoteViews views, int widgetViewId, String str) {
        final String t = StringUtils.nullToEmpty(str);
        if ("".equals(t) || "N/A".equals(t) || "N\\A".equals(t)
                || "NA".equals(t) || "-".equals(t) || "--".equals(t))
            views.setContentDescription(widgetViewId, " ");
        else views.setContentDescription(widgetViewId, str);
    }

    // ── General lookup utilities ───────────────────────────────────────────────

    /**
     * Returns the nearest City from the provided list of Members, based on distance
     * to the specified location. Returns null if no valid city is found.
     */
    public static City findNearestCity(List<Member> members, LatLng location) {
        // Stays null for a null location, a null member list (caught below), or when no city has
        // parsable coordinates.
        City nearestCity = null;
        if (location != null) {
            try {
                double lat = location.latitude;
                double lon = location.longitude;
                // The box is inclusive on all four edges: latitude 22.142–22.681, longitude
                // 113.793–114.454. Inside it, no distance search runs.
                if (!(lat <= 22.681 && lon >= 113.793 && lat >= 22.142 && lon <= 114.454)) {
                    double nearestDistance = Double.MAX_VALUE;
                    for (Member member : members) {
                        // Members without a city list and null cities are skipped.
                        if (member == null || member.getCityList() == null) continue;
                        for (City city : member.getCityList()) {
                            if (city == null) continue;
                            try {
                                // A city whose coordinates fail to parse is skipped by the inner
                                // catch, and the search goes on.
                                double cityLat = Double.parseDouble(city.getLat());
                                double cityLon = Double.parseDouble(city.getLon());
                                // Haversine formula
                                final int R = 6371009; // Earth's radius in meters
                                double latDistance = Math.toRadians(location.latitude - cityLat);
                                double lonDistance = Math.toRadians(location.longitude - cityLon);
                                double a = Math.sin(latDistance / 2)
                                        * Math.sin(latDistance / 2) +
                                        Math.cos(Math.toRadians(location.latitude))
                                                * Math.cos(Math.toRadians(cityLat))
                                                * Math.sin(lonDistance / 2)
                                                * Math.sin(lonDistance / 2);
                                // c is the central angle in radians. Example: one degree of
                                // latitude apart gives c ≈ 0.017453 and distance ≈ 111,195 m.
                                double c = 2 * Math.asin(Math.sqrt(a));
                                double distance = R * c;

                                // The null test takes the first parsed city even if its distance
                                // is NaN. Strict < keeps the earlier city on ties.
                                if (nearestCity == null || distance < nearestDistance) {
                                    nearestDistance = distance;
                                    nearestCity = city;
                                }
                            } catch (Exception ignored) {
                                // do nothing
                            }
                        }
                    }
                } else {
                    // The result may still be null if no member holds that city.
                    nearestCity = IconMapLoader.findCity(1, members); // Within the Hong Kong bounds: city id 1
                }
            }
            catch (Exception ignored) {
                // do nothing
            }
        }
        return nearestCity;
    }

    /**
     * Finds a Language object by its ID from the provided list.
     * Returns null if not found.
     */
    public static Language findLanguageById(String languageId, List<Language> languages) {
        // languages must not be null, and each non-null entry needs a non-null ID. Matching is
        // case-sensitive.
        for (Language lang : languages) {
            if (lang != null && lang.getId().equals(languageId)) {
                return lang;
            }
        }
        return null;
    }

    /**
     * Loads the list of languages from the app configuration file.
     */
    public static List<Language> loadLanguages(Context context) {
        // Reads and parses the asset on every call, with no caching here.
        return Language.createList(AssetConfigUtils.readAssetText(context, "appconfig/lang.txt"));
    }

    /**
     * Returns a localized long date string. "[E]" in the language's long date format is
     * replaced by the weekday name and "[M]" by the month name.
     * EEE is the short-name for a day of the week (e.g. Mon).
     *
     * @param showWeekdayShortName if true, uses short weekday name (e.g. Mon) in the formatted string
     */
    public static String formatLongDate(final Language lang, final Date date, final boolean showWeekdayShortName) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so the index is 0–6. Weekday arrays must hold seven
        // names starting with Sunday.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // MONTH is 0-based, so month arrays must hold twelve names starting with January.
        final int month = calendar.get(Calendar.MONTH);
        SimpleDateFormat format;
        if (showWeekdayShortName) {
            // The short name comes from the language's own locale, not from getWeekdayArr.
            final String weekdayShortName = new SimpleDateFormat(
                "EEE", new Locale(lang.getLocale()))
                .format(date);
            // The pattern is formatted with Locale.US, so only the inserted names are localized.
            format = new SimpleDateFormat(
                lang.getLongDateFormat().replace("[E]", weekdayShortName),
                Locale.US);
        } else {
            format = new SimpleDateFormat(
                lang.getLongDateFormat().replace("[E]", lang.getWeekdayArr()[dayOfWeek]),
                Locale.US);
        }
        return format.format(date)
            .replace("[M]", lang.getMonthArr()[month]);
    }

    /**
     * Returns the name of a month, or an empty string if the index is out of range.
     *
     * @param monthIndex index of the month (0-11)
     */
    public static String getMonthName(final Language lang, final int monthIndex) {
        // Indices outside the array give "" instead of throwing.
        final String[] months = lang.getMonthArr();
        if (monthIndex >= 0 && monthIndex < months.length) {
            return lang.getMonthArr()[monthIndex];
        }
        return "";
    }

    /**
     * Returns a localized short date string, with "[M]" in the language's short date
     * format replaced by the month name.
     */
    public static String formatShortDate(final Language lang, final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        final int month = calendar.get(Calendar.MONTH);
        // The month name is substituted after formatting, using the 0-based month index.
        return new SimpleDateFormat(lang.getShortDateFormat(), Locale.US)
            .format(date)
            .replace("[M]", lang.getMonthArr()[month]);
    }

    /**
     * Creates an AlertDialog with the given message and a localized "OK" button.
     */
    public static AlertDialog createMessageDialog(BaseDrawerActivity activity, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // An empty title, not a null one.
        builder.setTitle("");
        builder.setMessage(message);
        // The button label comes from the activity's string table under "intro_ok_".
        builder.setPositiveButton(activity.strings.getString("intro_ok_"), new NoOpClickListener());
        return builder.create();
    }

    /**
     * Returns the lowercase letter representation of the temperature unit (e.g. "c" for Celsius).
     */
    public static String getTempUnitLetter(final String tempUnit) {
        // Any other value, including null, yields "".
        if (WeatherUtils.temperatureUnits[0].equals(tempUnit)) {
            return "c";
        } else if (WeatherUtils.temperatureUnits[1].equals(tempUnit)) {
            return "f";
        }
        return "";
    }

    /**
     * Returns the full name of the temperature unit, localized.
     */
    public static String getTempUnitFullName(BaseDrawerActivity activity) {
        // The second assignment overrides only for Fahrenheit. A stored value matching neither
        // unit gives "".
        String tempUnitFullName = WeatherUtils.temperatureUnits[0]
            .equals(activity.prefs.getTempUnit()) ? activity.strings.getString("degree_celsius_full_") : "";
        tempUnitFullName = WeatherUtils.temperatureUnits[1]
            .equals(activity.prefs.getTempUnit()) ? activity.strings.getString("degree_fahrenheit_full_") : tempUnitFullName;
        return tempUnitFullName;
    }

    /**
     * Returns the language's name for the day of the week of the given date.
     */
    public static String getWeekdayName(final Language lang, final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same 0–6, Sunday-first indexing as formatLongDate.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return lang.getWeekdayArr()[dayOfWeek];
    }

    /**
     * Compares the update time of the given data summary with the locally saved summary.
     * When a newer update is detected, all language-specific lists are re-downloaded and
     * stored, and the data for the selected language is reloaded. Finally saves the new
     * data summary JSON.
     * Must be called on a background thread.
     *
     * @param dataSummaryJson the raw JSON string of the data summary
     */
    public static void refreshLocalizedLinks(
            Context context,
            AppPreferences appPreferences,
            HttpFetcher httpFetcher,
            String dataSummaryJson) {
        DataSummary curDataSummary = null;
        DataSummary newDataSummary = null;
        boolean fetchFailed = false;
        // Parse errors leave the matching summary null. An unparsable new summary means nothing is
        // refetched.
        try {
            if (!StringUtils.isEmpty(dataSummaryJson))
                newDataSummary = DataSummary.create(dataSummaryJson);
            final String prevDataSummaryJson = appPreferences.prefs.getString(AppPreferences.pref_key_data_summary, "");
            if (!StringUtils.isEmpty(prevDataSummaryJson))
                curDataSummary = DataSummary.create(prevDataSummaryJson);
        } catch (Exception ignored) {}

        if (newDataSummary != null) {
            for (Language lang: loadLanguages(context)) {
                // Refetches when there is no stored summary or the new time is strictly later.
                // Equal times skip the download. The result is the same for every language.
                if (curDataSummary == null
                        || newDataSummary.getUpdateTimeLong() > curDataSummary.getUpdateTimeLong()) {
                    // 2. wmomember
                    String wmoMemberLinkTemplate = AssetConfigUtils.getConfigString(context, "wmo_member_link");
                    // Each "[lang]" in the configured template becomes the language ID.
                    String wmoMemberLink = wmoMemberLinkTemplate
                            .replace("[lang]", lang.getId())
                            .replace("[lang]", lang.getId());
                    // fetchBody returns "" on any failure. A failed download keeps the stored
                    // list and marks the refresh as incomplete.
                    String wmoMemberListJson = httpFetcher.fetchBody(wmoMemberLink);
                    // Keys are per language, e.g. "wmo_member_list_en".
                    String wmoMemberListJsonKey = "wmo_member_list_" + lang.getId();
                    if (StringUtils.isEmpty(wmoMemberListJson)) fetchFailed = true;
                    else AssetConfigUtils.writeFile(context, wmoMemberListJsonKey, wmoMemberListJson);

                    // 3. wmoregion
                    String wmoRegionLinkTemplate = AssetConfigUtils.getConfigString(context, "wmo_region_link");
                    String wmoRegionLink = wmoRegionLinkTemplate
                            .replace("[lang]", lang.getId())
                            .replace("[lang]", lang.getId());
                    String wmoRegionListJson = httpFetcher.fetchBody(wmoRegionLink);
                    String wmoRegionListJsonKey = "wmo_region_list_" + lang.getId();
                    if (StringUtils.isEmpty(wmoRegionListJson)) fetchFailed = true;
                    else AssetConfigUtils.writeFile(context, wmoRegionListJsonKey, wmoRegionListJson);

                    // 4. quick search hints
                    String quickSearchHintsLinkTemplate = AssetConfigUtils.getConfigString(context, "wmo_quicksearch_link");
                    String quickSearchHintsLink = quickSearchHintsLinkTemplate
                            .replace("[lang]", lang.getId())
                            .replace("[lang]", lang.getId());
                    String quickSearchHintsListJson = httpFetcher.fetchBody(quickSearchHintsLink);
                    String quickSearchHintsListJsonKey = "quicksearch_hints_list_" + lang.getId();
                    if (StringUtils.isEmpty(quickSearchHintsListJson)) fetchFailed = true;
                    else AssetConfigUtils.writeFile(context, quickSearchHintsListJsonKey, quickSearchHintsListJson);

                    // 5. wxicon
                    String wxIconLinkTemplate = AssetConfigUtils.getConfigString(context, "wxicon_link");
                    String wxIconLink = wxIconLinkTemplate
                            .replace("[lang]", lang.getId())
                            .replace("[lang]", lang.getId());
                    String wxIconListJson = httpFetcher.fetchBody(wxIconLink);
                    String wxIconListJsonKey = "wmo_wxicon_list_" + lang.getId();
                    if (StringUtils.isEmpty(wxIconListJson)) fetchFailed = true;
                    else AssetConfigUtils.writeFile(context, wxIconListJsonKey, wxIconListJson);
                }
            }

            // Reload the data for the selected language.
            final String selectedLangForReload = appPreferences.getLanguage();
            // Runs whenever a new summary parsed, even if no list was refetched.
            IconMapLoader.loadCityList(context, selectedLangForReload, true);
            IconMapLoader.loadIconMap(context, selectedLangForReload, true);
        }

        // Skipped after a failed list download so a later call refetches. Otherwise the stored
        // summary becomes the given JSON even when it is null, empty or unparsable.
        if (!fetchFailed)
            appPreferences.putString(AppPreferences.pref_key_data_summary, dataSummaryJson);
    }
}
