/*
 * Shows one asset text page with an optional banner drawable. Subclasses may set aboutConfig and
 * logoName before calling onCreate; the intent extras are read only when no path was set that way.
 * The path gets an English fallback when its asset is empty, and the text is then read again for
 * display. Injection is hooked to the context-available event, so it runs during super.onCreate.
 */
package hko.my_world_weather;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.ActivityInjectorBase;

import config.AssetConfigUtils;

/**
 * Shows a text page of the assets. The extra startup_string_path gives its path
 * ("about/<name>_<lang>.txt"), startup_logo_id an optional banner drawable.
 */
public class AboutBaseActivity extends ActivityInjectorBase {
    public static final String STARTUP_STRING_PATH = "hko.my_world_weather.weather.AboutBaseActivity.startup_string_path";
    public static final String STARTUP_LOGO_ID = "hko.my_world_weather.weather.AboutBaseActivity.startup_logo_id";

    /** Asset path of the text shown. */
    public String aboutConfig;
    public String logoName;

    public AboutBaseActivity() {
        this(0);
    }

    protected AboutBaseActivity(int injectorId) {
        super(injectorId);
        injected = false;
        addOnContextAvailableListener(context -> inject());
    }

    public void inject() {
        injectMembers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_base_layout);
        Bundle extras = getIntent().getExtras();
        // A subclass that set aboutConfig first keeps its path and banner name; logoName is read
        // from the extras only together with the path.
        if (aboutConfig == null) {
            aboutConfig = extras != null ? extras.getString(STARTUP_STRING_PATH, "") : "";
            logoName = extras != null ? extras.getString(STARTUP_LOGO_ID) : null;
        }
        // A language without its own text shows the English one.
        if (AssetConfigUtils.readAssetText(this, aboutConfig).isEmpty()) {
            // For example, with language fr, about/privacy_fr.txt becomes about/privacy_en.txt; a
            // path not ending in _<language>.txt is left unchanged.
            aboutConfig = aboutConfig.replaceAll("_" + prefs.getLanguage() + "\\.txt$", "_en.txt");
        }
        ImageView logo = (ImageView) findViewById(R.id.img_top_logo);
        // getResourceId gives 0 for an unknown name, so a missing or unknown banner hides the
        // image instead of failing.
        int logoId = logoName == null ? 0 : AssetConfigUtils.getResourceId(this, "drawable", logoName);
        if (logoId != 0) {
            logo.setImageResource(logoId);
        } else {
            logo.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txt_top_desc)).setText(getAboutText());
    }

    /**
     * Reads the asset on every call; an unreadable path gives an empty string.
     */
    public String getAboutText() {
        return AssetConfigUtils.readAssetText(this, aboutConfig);
    }
}
