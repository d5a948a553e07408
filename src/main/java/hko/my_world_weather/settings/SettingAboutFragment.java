/*
 * Builds an about screen from a preference XML resource and, each time the fragment resumes, gives
 * each entry it handles a localized title and a click action. setupUI gets the host activity,
 * titles two header entries, then calls one setup method per entry. Each of these finds its
 * preference by key, sets the title from localResourceReader and registers a listener. The
 * listener starts an activity: most open AboutBaseActivity with a text path
 * "about/<prefix><language>.txt" built from prefControl's current language, and others open a
 * browser, a mail chooser, a web view or a dedicated screen. localResourceReader and prefControl
 * are not declared here and come from the base fragment, and the setup methods need the
 * preferences that onCreatePreferences adds.
 */
package hko.my_world_weather.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import common.LocalResourceReader;
import common.ObjectsCompat;

import hko.my_world_weather.AboutBaseActivity;
import hko.my_world_weather.AccessibilityStatementActivity;
import hko.my_world_weather.BasePreferenceFragmentCompat;
import hko.my_world_weather.R;
import hko.my_world_weather.WebViewActivity;

import unnamed.CacheKeyBuilder;

/**
 * All titles and file names are read from prefControl's language at the moment they are used, so
 * nothing language-specific is cached in this fragment.
 */
public class SettingAboutFragment extends BasePreferenceFragmentCompat {

    /**
     * Loads the preference hierarchy from R.xml.about_setting. Every key passed to findPreference
     * below must be declared there, or that setup step throws. rootKey is not used.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.about_setting);
    }

    /**
     * Calls setupUI on every resume, not once, so titles are recomputed from the current language
     * and listeners are replaced each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupUI();
    }

    /**
     * requireNonNull throws when "pref_lang_dev" is absent, and setupUI's catch absorbs it. The
     * listener reads the language at click time, not at setup time.
     */
    public void setupAboutLangDev(Activity activity) {
        final Preference pref = findPreference("pref_lang_dev");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("about_lang_dev_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Non-English languages show the about page with a language banner; English opens the language developer list
                if (!"en".equals(prefControl.getLanguage())) {
                    Intent intent = new Intent(activity, AboutBaseActivity.class);
                    Bundle b = new Bundle();
                    // For language "fr" this gives "about_hko_fr.txt", stored as
                    // "about/about_hko_fr.txt", and logoKey becomes "fr_banner".
                    String fileName = CacheKeyBuilder.begin("about_hko_").append(prefControl.getLanguage()).append(".txt").toString();
                    String logoKey = prefControl.getLanguage() + "_banner";
                    // These extra keys are plain string literals, so AboutBaseActivity must read
                    // exactly the same spellings for the path and logo to arrive.
                    b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                    b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_logo_id", logoKey);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, SettingLangDevActivity.class));
                }
                // Returning true reports the click as handled, so no further default handling runs
                // for this preference.
                return true;
            }
        });
    }

    /**
     * Same pattern as the other text pages, without a logo key, so AboutBaseActivity gets only the
     * text path.
     */
    public void setupAboutMyWorldWeather(Activity activity) {
        final Preference pref = findPreference("pref_about_mww");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("about_mww_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutBaseActivity.class);
                Bundle b = new Bundle();
                // For language "en" the path becomes "about/about_my_world_weather_en.txt".
                String fileName = CacheKeyBuilder.begin("about_my_world_weather_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens the text page "about/about_wmo_<language>.txt" in AboutBaseActivity.
     */
    public void setupAboutWMO(Activity activity) {
        final Preference pref = findPreference("pref_wmo");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("about_wmo_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutBaseActivity.class);
                Bundle b = new Bundle();
                String fileName = CacheKeyBuilder.begin("about_wmo_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens the text page "about/about_wwis_<language>.txt" in AboutBaseActivity.
     */
    public void setupAboutWWIS(Activity activity) {
        final Preference pref = findPreference("pref_about_wwis");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("about_wwis_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutBaseActivity.class);
                Bundle b = new Bundle();
                String fileName = CacheKeyBuilder.begin("about_wwis_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Starts AccessibilityStatementActivity with no extras, so any language choice is left to that
     * activity.
     */
    public void setupAccessibilityStatement(Activity activity) {
        final Preference pref = findPreference("pref_accessibility");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("accessibility_statement_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AccessibilityStatementActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens a chooser for sending a message to the address held in the "contact_mail" resource.
     */
    public void setupContactUs(Activity activity) {
        final Preference pref = findPreference("pref_contact");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("contact_us_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects a String array of recipients, hence the one-element array.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{LocalResourceReader.getResString(activity, "contact_mail")});
                // The subject is the localized app name followed directly by the "version_number"
                // resource, with no separator added.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, localResourceReader.getLangString("myworldweather_") + LocalResourceReader.getResString(activity, "version_number"));
                // "message/rfc822" is the MIME type for email messages, so the chooser offers apps
                // that handle mail.
                emailIntent.setType("message/rfc822");
                // The chooser is given an empty title.
                startActivity(Intent.createChooser(emailIntent, ""));
                return true;
            }
        });
    }

    /**
     * Opens the text page "about/disclaimer_<language>.txt" in AboutBaseActivity.
     */
    public void setupDisclaimer(Activity activity) {
        final Preference pref = findPreference("pref_disclaimer");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("disclaimer_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutBaseActivity.class);
                Bundle b = new Bundle();
                String fileName = CacheKeyBuilder.begin("disclaimer_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Starts AboutNoteToUserActivity but passes the path under AboutBaseActivity's extra key, so
     * that activity must read the same key.
     */
    public void setupNoteToUser(Activity activity) {
        final Preference pref = findPreference("pref_note_to_user");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("note_to_user_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutNoteToUserActivity.class);
                Bundle b = new Bundle();
                // For language "en" the path is "about/notestouser_en.txt".
                String fileName = CacheKeyBuilder.begin("notestouser_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens the participating-members page in an external viewer, building the URL from a resource
     * template.
     */
    public void setupPartiMembers(Activity activity) {
        final Preference pref = findPreference("pref_parti_members");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("participating_members_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String item = LocalResourceReader.getResString(activity, "participating_members_link");
                // Every "[lang]" placeholder is replaced with the current language. For example,
                // "site/[lang]/members" with "en" gives "site/en/members".
                item = item.replace("[lang]", prefControl.getLanguage());
                if (!item.startsWith("http://") && !item.startsWith("https://")) {
                    item = CacheKeyBuilder.concat("http://", item);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens the "privacy_statement_link" resource in the in-app WebViewActivity. The URL is passed
     * unchanged, with no language substitution or scheme check.
     */
    public void setupPrivacy(Activity activity) {
        final Preference pref = findPreference("pref_privacy");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("privacy_policy_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString(WebViewActivity.INPUT_URL_KEY, LocalResourceReader.getResString(activity, "privacy_statement_link"));
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Runs only while attached: getActivity returns null after detachment, and then nothing is set
     * up.
     */
    public void setupUI() {
        // Any exception, such as a missing preference key, is swallowed here. The steps after the
        // failing one are then skipped, leaving those entries without updated titles or listeners.
        try {
            Activity activity = getActivity();
            if (activity != null) {
                // These two header entries only get titles; no click listeners are attached to
                // them.
                ObjectsCompat.requireNonNull(findPreference("pref_wwis")).setTitle(localResourceReader.getLangString("wwis_"));
                ObjectsCompat.requireNonNull(findPreference("pref_myworldweather")).setTitle(localResourceReader.getLangString("myworldweather_"));
                // Because a failure stops the sequence, an entry near the end of this list is the
                // one most likely to be left unset when an earlier key is missing.
                setupWWISWebsite(activity);
                setupAboutWWIS(activity);
                setupAboutMyWorldWeather(activity);
                setupPartiMembers(activity);
                setupAboutWMO(activity);
                setupAboutLangDev(activity);
                setupVersion(activity);
                setupDisclaimer(activity);
                setupPrivacy(activity);
                setupAccessibilityStatement(activity);
                setupContactUs(activity);
                setupNoteToUser(activity);
                setupWxIconLegend(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the text page "about/version_<language>.txt" in AboutBaseActivity.
     */
    public void setupVersion(Activity activity) {
        final Preference pref = findPreference("pref_version");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("version_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, AboutBaseActivity.class);
                Bundle b = new Bundle();
                String fileName = CacheKeyBuilder.begin("version_").append(prefControl.getLanguage()).append(".txt").toString();
                b.putString("hko.my_world_weather.weather.AboutBaseActivity.startup_string_path", "about/" + fileName);
                intent.putExtras(b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Opens the site in an external viewer using the URL stored as the language string
     * "lang_wwis_link_".
     */
    public void setupWWISWebsite(Activity activity) {
        final Preference pref = findPreference("pref_wwis_website");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("wwis_website_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link comes from the language strings, so each language supplies its own URL.
                // Unlike the participating-members link, no scheme is added if it is missing.
                String url = localResourceReader.getLangString("lang_wwis_link_");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Starts WeatherIconLegendActivity with no extras. The activity argument is used only as the
     * intent's context.
     */
    public void setupWxIconLegend(Activity activity) {
        final Preference pref = findPreference("pref_wxicon_legend");
        ObjectsCompat.requireNonNull(pref).setTitle(localResourceReader.getLangString("weather_icons_"));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(activity, WeatherIconLegendActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }
}
