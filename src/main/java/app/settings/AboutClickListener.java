/*
 * Handles clicks on the About screen's entries. One listener class serves every entry, and the
 * integer caseId given at construction picks which screen or outside action a click opens.
 * AboutFragment creates one instance per entry with a fixed id. Each click reads the current
 * language from the fragment's preferenceStore, so file names and links follow the language set at
 * that moment. Text pages go to AboutBaseActivity or AboutNoteToUserActivity with an asset path
 * under "about/" in the extras, web content goes to WebViewActivity or a VIEW intent, and contact
 * uses a SEND chooser; every branch returns true, so each click counts as handled.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import config.AssetConfigUtils;

import androidx.fragment.app.FragmentActivity;

import hko.my_world_weather.AboutBaseActivity;
import hko.my_world_weather.AboutLangDevActivity;
import hko.my_world_weather.AccessibilityStatementActivity;
import hko.my_world_weather.WebViewActivity;
import hko.my_world_weather.settings.AboutNoteToUserActivity;
import hko.my_world_weather.settings.SettingLangDevActivity;
import hko.my_world_weather.settings.WeatherIconLegendActivity;

/**
 * caseId values 0 to 10 pick fixed actions. Any other value falls to the default branch, such as
 * the 11 that AboutFragment passes for pref_about_wwis.
 */
public final class AboutClickListener implements Preference.OnPreferenceClickListener {
    public final int caseId;
    public final AboutFragment fragment;
    public final FragmentActivity activity;

    public AboutClickListener(AboutFragment fragment, FragmentActivity activity, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override // Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Local aliases for the fields; the activity is used only as the Context of the explicit
        // intents and config lookups, while every launch goes through the fragment's
        // startActivity.
        FragmentActivity fragmentActivityBase = this.activity;
        AboutFragment aboutFragment = this.fragment;
        // Every branch returns right after passing its intent to startActivity, so no case falls through into
        // the next.
        switch (caseId) {
            case 0:
                // The link holds a "[lang]" placeholder. Only "zh" and "tc" are put in as they
                // are; any other language becomes "en", so "fr" gets the en page.
                String privacyUrl = aboutFragment.strings.getString("privacy_statement_v2_link");
                String language = aboutFragment.preferenceStore.getLanguage();
                if (!"zh".equals(language) && !"tc".equals(language)) {
                    privacyUrl = privacyUrl.replace("[lang]", "en");
                } else {
                    privacyUrl = privacyUrl.replace("[lang]", language);
                }
                Intent intent = new Intent(fragmentActivityBase, WebViewActivity.class);
                Bundle bundle = new Bundle();
                boolean buttonShown = WebViewActivity.isButtonShown;
                // The finished URL is the only extra, sent under this key in the Bundle.
                bundle.putString("webview.generic.input_url.key", privacyUrl);
                intent.putExtras(bundle);
                aboutFragment.startActivity(intent);
                return true;
            case 1:
                Intent intent2 = new Intent(fragmentActivityBase, AboutBaseActivity.class);
                Bundle bundle2 = new Bundle();
                // The language code goes into the asset name with no fallback, unlike case 0; with
                // "en" the path becomes "about/about_my_world_weather_en.txt".
                String preferenceData2 = "about_my_world_weather_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle2.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData2);
                intent2.putExtras(bundle2);
                aboutFragment.startActivity(intent2);
                return true;
            case 2:
                aboutFragment.startActivity(new Intent(fragmentActivityBase, AccessibilityStatementActivity.class));
                return true;
            case 3:
                Intent intent3 = new Intent(fragmentActivityBase, AboutBaseActivity.class);
                Bundle bundle3 = new Bundle();
                String preferenceData3 = "about_wmo_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle3.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData3);
                intent3.putExtras(bundle3);
                aboutFragment.startActivity(intent3);
                return true;
            case 4:
                Intent intent4 = new Intent(fragmentActivityBase, AboutBaseActivity.class);
                Bundle bundle4 = new Bundle();
                String preferenceData4 = "version_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle4.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData4);
                intent4.putExtras(bundle4);
                aboutFragment.startActivity(intent4);
                return true;
            case 5:
                aboutFragment.startActivity(new Intent(fragmentActivityBase, WeatherIconLegendActivity.class));
                return true;
            case 6:
                try {
                    String url = AssetConfigUtils.getConfigString(fragmentActivityBase, "participating_members_link").replace("[lang]", aboutFragment.preferenceStore.getLanguage());
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "https://" + url;
                    }
                    aboutFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    return true;
                }
            case 7:
                // Every language except "en" opens AboutLangDevActivity with the code under
                // "param_lang". English opens SettingLangDevActivity with no extras.
                if (!"en".equals(aboutFragment.preferenceStore.getLanguage())) {
                    String language2 = aboutFragment.preferenceStore.getLanguage();
                    int initFlag = AboutLangDevActivity.initFlag;
                    Intent intent5 = new Intent(fragmentActivityBase, AboutLangDevActivity.class);
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("param_lang", language2);
                    intent5.putExtras(bundle5);
                    aboutFragment.startActivity(intent5);
                    return true;
                }
                aboutFragment.startActivity(new Intent(fragmentActivityBase, SettingLangDevActivity.class));
                return true;
            case 8:
                // The recipient comes from asset config "contact_mail", wrapped in a one-element
                // array because EXTRA_EMAIL takes a String array. The subject is the localized app
                // name plus a fixed version literal. The "message/rfc822" type limits the chooser
                // to apps that declare that type, and the chooser title is empty.
                Intent intent6 = new Intent("android.intent.action.SEND");
                intent6.putExtra("android.intent.extra.EMAIL", new String[]{AssetConfigUtils.getConfigString(fragmentActivityBase, "contact_mail")});
                intent6.putExtra("android.intent.extra.SUBJECT", aboutFragment.strings.getString("myworldweather_") + " 2.0.7");
                intent6.setType("message/rfc822");
                aboutFragment.startActivity(Intent.createChooser(intent6, ""));
                return true;
            case 9:
                Intent intent7 = new Intent(fragmentActivityBase, AboutBaseActivity.class);
                Bundle bundle6 = new Bundle();
                String preferenceData5 = "disclaimer_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle6.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData5);
                intent7.putExtras(bundle6);
                aboutFragment.startActivity(intent7);
                return true;
            case 10:
                // Opens AboutNoteToUserActivity but sends the asset path under the same key as the
                // AboutBaseActivity cases, built as "about/notestouser_<lang>.txt".
                Intent intent8 = new Intent(fragmentActivityBase, AboutNoteToUserActivity.class);
                Bundle bundle7 = new Bundle();
                String preferenceData6 = "notestouser_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle7.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData6);
                intent8.putExtras(bundle7);
                aboutFragment.startActivity(intent8);
                return true;
            // Reached by 11 and any other id not listed above. It opens
            // "about/about_wwis_<lang>.txt" in AboutBaseActivity.
            default:
                Intent intent9 = new Intent(fragmentActivityBase, AboutBaseActivity.class);
                Bundle bundle8 = new Bundle();
                String preferenceData7 = "about_wwis_" + aboutFragment.preferenceStore.getLanguage() + ".txt";
                bundle8.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + preferenceData7);
                intent9.putExtras(bundle8);
                aboutFragment.startActivity(intent9);
                return true;
        }
    }
}
