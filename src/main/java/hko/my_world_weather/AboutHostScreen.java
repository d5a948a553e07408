/*
 * Lists the language-specific host pages as preferences from R.xml.langhosts and opens
 * AboutDetailScreen with the matching ABOUT_HOST_* mode when one is tapped. onCreate sets a theme
 * from screen size and density before super.onCreate, then loads the preference XML. It translates
 * the title bar and each preference title from the about_host_screen text. The main menu routes to
 * the other screens with reorder-to-front intents, and back returns to AboutScreen the same way.
 * The preference fields must be assigned in onCreate before onPreferenceClick can match clicks
 * against them by reference.
 */
package hko.my_world_weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import common.FormatHelper;
import common.ResourceHelper;

import java.util.HashMap;

/**
 * The activity is its own listener for both menu item clicks and preference clicks, so both
 * handlers compare the clicked object with stored fields.
 */
public class AboutHostScreen extends SherlockPreferenceActivity implements MenuItem.OnMenuItemClickListener, Preference.OnPreferenceClickListener{
    
	/**
	 * Assigned in onCreateOptionsMenu and null until then; onMenuItemClick matches clicks against
	 * them by identity.
	 */
	private MenuItem mnu_forecast, mnu_search, mnu_favorite, mnu_settings, mnu_about, mnu_orientation;
	
	private SharedPreferences prefs;
	private HashMap<String, String> translate;
	private TextView txt_title_1, txt_title_2;
    private LinearLayout root_view;
    
    public void onCreate(Bundle savedInstanceState) {
    	//Set theme
		SetTheme();

		//Split action bar
		getSherlock().setUiOptions (ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
    	
		super.onCreate(savedInstanceState);

		// The preferences must be added before the findPreference calls below; a key not found
		// returns null, and the following setOnPreferenceClickListener call would then throw.
		addPreferencesFromResource(R.xml.langhosts);

    	//Loading translation
        prefs = getSharedPreferences("my_world_weather", 0);
        // The about_host_screen strings are loaded with the two-argument GetText, which takes no
        // language code, unlike the title strings in AboutDetailScreen.
        translate = ResourceHelper.GetText(this, "about_host_screen/about_host_screen");
        
        //Action bar
    	getSupportActionBar().setHomeButtonEnabled(false);
    	getSupportActionBar().setDisplayUseLogoEnabled(true);
    	getSupportActionBar().setDisplayShowCustomEnabled(true);
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	//Set logo/title bar design
    	if (prefs.getString("lang", "en").equals("om")){
    		getSupportActionBar().setLogo(R.drawable.blank);
    		getSupportActionBar().setCustomView(R.layout.title_om);
    	}
    	else{
    		getSupportActionBar().setLogo(R.drawable.wmo_logo);
    		getSupportActionBar().setCustomView(R.layout.title);
    	}
        txt_title_1 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
        //The first key of the translation file keeps its byte order mark
        txt_title_1.setText(translate.get("\ufefftxt_title_1"));
        txt_title_2 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
        txt_title_2.setText(translate.get("txt_title_2"));

    	// Each key looked up here must exist in langhosts. The same key also names the
    	// preference's title in the translate map. There are ten items; there is no separate "tc"
    	// item.
    	language_host = (PreferenceCategory)findPreference("lang_host");
    	language_host.setTitle(translate.get("lang_host"));
    	item_about_lang_sc = findPreference("item_about_lang_sc");
    	item_about_lang_sc.setOnPreferenceClickListener(this);
    	item_about_lang_sc.setTitle(translate.get("item_about_lang_sc"));
    	item_about_lang_de = findPreference("item_about_lang_de");
    	item_about_lang_de.setOnPreferenceClickListener(this);
    	item_about_lang_de.setTitle(translate.get("item_about_lang_de"));
    	item_about_lang_en = findPreference("item_about_lang_en");
    	item_about_lang_en.setOnPreferenceClickListener(this);
    	item_about_lang_en.setTitle(translate.get("item_about_lang_en"));
    	item_about_lang_pl = findPreference("item_about_lang_pl");
    	item_about_lang_pl.setOnPreferenceClickListener(this);
    	item_about_lang_pl.setTitle(translate.get("item_about_lang_pl"));
    	item_about_lang_pt = findPreference("item_about_lang_pt");
    	item_about_lang_pt.setOnPreferenceClickListener(this);
    	item_about_lang_pt.setTitle(translate.get("item_about_lang_pt"));
    	item_about_lang_es = findPreference("item_about_lang_es");
    	item_about_lang_es.setOnPreferenceClickListener(this);
    	item_about_lang_es.setTitle(translate.get("item_about_lang_es"));
    	item_about_lang_kr = findPreference("item_about_lang_kr");
    	item_about_lang_kr.setOnPreferenceClickListener(this);
    	item_about_lang_kr.setTitle(translate.get("item_about_lang_kr"));
    	item_about_lang_it = findPreference("item_about_lang_it");
    	item_about_lang_it.setOnPreferenceClickListener(this);
    	item_about_lang_it.setTitle(translate.get("item_about_lang_it"));
    	item_about_lang_om = findPreference("item_about_lang_om");
    	item_about_lang_om.setOnPreferenceClickListener(this);
    	item_about_lang_om.setTitle(translate.get("item_about_lang_om"));
    	item_about_lang_fr = findPreference("item_about_lang_fr");
    	item_about_lang_fr.setOnPreferenceClickListener(this);
    	item_about_lang_fr.setTitle(translate.get("item_about_lang_fr"));
    	// The list gets an opaque dark blue background, and the cache colour hint is made fully
    	// transparent so scrolling does not paint the default cache colour over it.
    	getListView().setBackgroundColor(Color.argb(255, 0, 44, 72));
    	getListView().setCacheColorHint(Color.argb(0, 0, 0, 0));

        // Here FormatScreen only styles the two title views; the preference list keeps the sizes
        // from the theme.
        FormatScreen();
    }

    /**
     * Back does not finish this activity; it brings AboutScreen forward, reusing a running
     * instance in the task if there is one, and leaves this screen in the back stack.
     */
    public void onBackPressed() {
		Intent intent = new Intent(AboutHostScreen.this, AboutScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
    /**
     * Every item must be found before FormatMenu, which dereferences all six.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	//Main menu
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        mnu_forecast = menu.findItem(R.id.mnu_forecast);
        mnu_forecast.setOnMenuItemClickListener(this);
        mnu_search = menu.findItem(R.id.mnu_search);
        mnu_search.setOnMenuItemClickListener(this);
        mnu_favorite = menu.findItem(R.id.mnu_favorite);
        mnu_favorite.setOnMenuItemClickListener(this);
        mnu_settings = menu.findItem(R.id.mnu_settings);
        mnu_settings.setOnMenuItemClickListener(this);
        mnu_about = menu.findItem(R.id.mnu_about);
        mnu_about.setOnMenuItemClickListener(this);
        mnu_orientation = menu.findItem(R.id.mnu_orientation);
        mnu_orientation.setOnMenuItemClickListener(this);
		FormatMenu();

    	return true;
    }

	/**
	 * Each branch starts or reorders its target to the front. mnu_about targets this same class,
	 * and mnu_orientation has no branch. Returning false lets the menu's normal item handling
	 * continue after this listener.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		if (item == mnu_forecast){
			Intent intent = new Intent(AboutHostScreen.this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_search){
			Intent intent = new Intent(AboutHostScreen.this, SearchScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_favorite){
			Intent intent = new Intent(AboutHostScreen.this, BookmarkScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_settings){
			Intent intent = new Intent(AboutHostScreen.this, SettingsScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_about){
			Intent intent = new Intent(AboutHostScreen.this, AboutHostScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		return false;
	}

	/**
	 * Each icon is rebuilt through FormatHelper.ResizeMenu from its drawable; the orientation item
	 * is then hidden, so only five items show.
	 */
	private void FormatMenu(){
		mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
		mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
		mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
		mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
		mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
		mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));
		mnu_orientation.setVisible(false);
    }

	//Language host preferences
	private PreferenceCategory language_host;
	private Preference item_about_lang_sc, item_about_lang_de, item_about_lang_en, item_about_lang_pl, item_about_lang_es, item_about_lang_kr, item_about_lang_pt;
    private Preference item_about_lang_om, item_about_lang_fr, item_about_lang_it;
	/**
	 * Each item maps to its ABOUT_HOST_* constant. For example, tapping item_about_lang_kr starts
	 * AboutDetailScreen with mode 16, which calls SetHost("kr", true). True is returned even when
	 * no branch matched, marking the click as handled.
	 */
	public boolean onPreferenceClick(Preference preference) {
		if (preference == item_about_lang_sc){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_SC);
			startActivity(intent);
        }
		else if (preference == item_about_lang_de){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_DE);
			startActivity(intent);
        }
		else if (preference == item_about_lang_es){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_ES);
			startActivity(intent);
        }
		else if (preference == item_about_lang_en){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_EN);
			startActivity(intent);
        }
		else if (preference == item_about_lang_kr){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_KR);
			startActivity(intent);
        }
		else if (preference == item_about_lang_pl){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_PL);
			startActivity(intent);
        }
		else if (preference == item_about_lang_pt){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_PT);
			startActivity(intent);
        }
		else if (preference == item_about_lang_om){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_OM);
			startActivity(intent);
        }
		else if (preference == item_about_lang_fr){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_FR);
			startActivity(intent);
        }
		else if (preference == item_about_lang_it){
			Intent intent = new Intent(AboutHostScreen.this, AboutDetailScreen.class);
			intent.putExtra("mode", AboutDetailScreen.ABOUT_HOST_IT);
			startActivity(intent);
        }
		return true;
	}

	//Device check
	private void SetTheme(){
		// The two device names keep the manifest theme. Otherwise the first matching branch wins:
		// size 4 at any density gets the xlarge theme, and size 3 with density 5 gets large_xhigh.
		// Size 5 with density 6 also gets large_xhigh through the ">= 3" test, and size 5 with
		// density 2 gets no theme.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx")
			|| FormatHelper.GetDevice(this).equals("M032x"))
			return;
        else{
        	//Extra large size
        	if (FormatHelper.GetScreenSize(this) == 4)
        		setTheme(R.style.theme_my_world_weather_blue_xlarge);
        	//Large size
        	else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5){
    			setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
     		}
     		else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3)
    			setTheme(R.style.theme_my_world_weather_blue_large_tv);
    		else if (FormatHelper.GetScreenSize(this) == 3)
    			setTheme(R.style.theme_my_world_weather_blue_large);
    		//Normal size
    		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
    			setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
    		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
    			setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
        	else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
        		setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
        	else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
        		setTheme(R.style.theme_my_world_weather_blue_normal_high);
        	else if (FormatHelper.GetScreenSize(this) == 2)
        		setTheme(R.style.theme_my_world_weather_blue_normal);
        	//Small size
        	else if (FormatHelper.GetScreenSize(this) == 1)
        		setTheme(R.style.theme_my_world_weather_blue_small);
        }
	}
	
	/**
	 * Only the title styling is applied, and on every device, with no device-name check here.
	 */
	private void FormatScreen(){
		//Title
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);
	}
}
