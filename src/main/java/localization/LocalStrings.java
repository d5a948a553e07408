package localization;

import android.content.Context;

import app.weather2.AppPreferences;

import config.AssetConfigUtils;

/**
 * UI text in the user's language: the string resource named key + language id, e.g.
 * "homepage_refresh_" + "en".
 */
public final class LocalStrings {

    private final Context context;
    private final AppPreferences preferences;

    /**
     * The int and boolean arguments are kept as callers pass them; they change nothing here.
     */
    public LocalStrings(Context context, AppPreferences preferences, int id, boolean flag) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * The text for key in the current language; English when that language has none, then the
     * resource named key itself (config links), else "".
     */
    public String getString(String key) {
        int resId = AssetConfigUtils.getResourceId(context, "string", key + preferences.getLanguage());
        if (resId == 0) {
            resId = AssetConfigUtils.getResourceId(context, "string", key + "en");
        }
        if (resId == 0) {
            resId = AssetConfigUtils.getResourceId(context, "string", key);
        }
        return resId == 0 ? "" : context.getString(resId);
    }

    public int getDrawableId(String name) {
        return AssetConfigUtils.getResourceId(context, "drawable", name);
    }
}
