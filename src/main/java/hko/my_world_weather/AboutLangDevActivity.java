package hko.my_world_weather;

import android.os.Bundle;

import app.weather2.AppPreferences;

import config.AssetConfigUtils;

/**
 * The translators of one language (extra param_lang, else the current language):
 * about/lang_dev_<lang>.txt under the banner <lang>_banner. The title is in param_display_lang,
 * else in the current language.
 */
public final class AboutLangDevActivity extends AboutBaseActivity {
    public static int initFlag;

    public AboutLangDevActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        String lang = extras != null ? extras.getString("param_lang") : null;
        String displayLang = extras != null ? extras.getString("param_display_lang") : null;
        if (lang == null) {
            lang = new AppPreferences(this).getLanguage();
        }
        aboutConfig = "about/lang_dev_" + lang + ".txt";
        logoName = lang + "_banner";
        super.onCreate(savedInstanceState);
        int titleId = displayLang == null ? 0 : AssetConfigUtils.getResourceId(this, "string", "about_lang_dev_" + displayLang);
        setTitle(titleId != 0 ? getString(titleId) : strings.getString("about_lang_dev_"));
    }
}
