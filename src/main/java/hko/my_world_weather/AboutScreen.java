/*
 * Lists the About entries as preferences, titling each from the about_screen text for the saved
 * language, and routes clicks to other screens, web links, a link-picker dialog or an e-mail
 * composer. onCreate loads the preference XML, the translated strings and a language-independent
 * link table. It then builds a matching pair of title and URL lists for the picker:
 * onPreferenceClick opens the dialog, and onClick resolves the chosen index against the URL list.
 * The options menu moves between the app's main screens, bringing existing instances to the front
 * rather than stacking new ones. SetTheme picks a style from the screen size and density codes
 * before the activity is created.
 */
package hko.my_world_weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import common.FormatHelper;
import common.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutScreen extends com.actionbarsherlock.app.SherlockPreferenceActivity 
	implements 
		MenuItem.OnMenuItemClickListener, 
		Preference.OnPreferenceClickListener,
		DialogInterface.OnClickListener
{
	private SharedPreferences prefs;
	private HashMap<String, String> translate;
	/**
	 * Dialog item labels. Index i here matches index i in link_list, so the position the dialog
	 * reports selects the URL.
	 */
	private CharSequence[] link_title_array;
	private ArrayList<String> link_list;
	/**
	 * Read without a language argument. It holds the about_link_<lang> URLs and the ten
	 * other_lang_link entries.
	 */
	private HashMap<String, String> link_mapping;

	private TextView txt_title_1, txt_title_2;

	private PreferenceCategory category_wwis,
		category_my_world_weather;
	private Preference item_wwis_website_en,
		item_wwis_website_other_lang,
		item_about_my_world_weather,
		item_about_wmo,
		item_about_hko,
		item_about_custom,
		item_about_version,
		item_about_contact_us,
		item_about_disclaimer,
		item_about_privacy;
	/**
	 * A new dialog is built each time the other-language item is clicked.
	 */
	private AlertDialog select_link_dialog;
	private LinearLayout root_view;

	private MenuItem mnu_forecast, 
		mnu_search,
		mnu_favorite,
		mnu_settings,
		mnu_about,
		mnu_orientation;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The style must be chosen before super.onCreate, before any view is inflated.
		SetTheme();
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		// This must run before the findPreference calls below, which return null for keys absent
		// from R.xml.settings.
		addPreferencesFromResource(R.xml.settings); 
		prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
		translate = ResourceHelper.GetText(this, 
				"about_screen/about_screen",
				prefs.getString("lang", "en"));
		link_mapping = ResourceHelper.GetText(this, 
				"about_screen/about_link");

		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The same language switch as the other screens: "om" uses the blank logo and title_om,
		// and every other language uses wmo_logo and title.
		if(prefs.getString("lang", "en").equals("om"))
		{
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);
		}
		else
		{
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);
		}
		txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
        category_wwis = (PreferenceCategory) findPreference("category_wwis");
        category_wwis.setTitle(translate.get("category_wwis"));
        item_wwis_website_en = (Preference) findPreference("item_wwis_website_en");
        item_wwis_website_en.setOnPreferenceClickListener(this);
        item_wwis_website_en.setTitle(translate.get("item_wwis_website_en"));
        item_wwis_website_other_lang = (Preference) findPreference("item_wwis_website_other_lang");
        item_wwis_website_other_lang.setOnPreferenceClickListener(this);
        item_wwis_website_other_lang.setTitle(translate.get("item_wwis_website_other_lang"));
        category_my_world_weather = (PreferenceCategory) findPreference("category_my_world_weather");
        category_my_world_weather.setTitle(translate.get("category_my_world_weather"));
        item_about_my_world_weather = (Preference) findPreference("item_about_my_world_weather");
        item_about_my_world_weather.setOnPreferenceClickListener(this);
        item_about_my_world_weather.setTitle(translate.get("item_about_my_world_weather"));
        item_about_wmo = (Preference) findPreference("item_about_wmo");
        item_about_wmo.setOnPreferenceClickListener(this);
        item_about_wmo.setTitle(translate.get("item_about_wmo"));
        item_about_hko = (Preference) findPreference("item_about_hko");
        item_about_hko.setOnPreferenceClickListener(this);
        item_about_hko.setTitle(translate.get("item_about_hko"));
        item_about_custom = (Preference) findPreference("item_about_custom");
        item_about_custom.setOnPreferenceClickListener(this);
        item_about_custom.setTitle(translate.get("item_about_custom"));
        // The custom item is wired and titled, but then detached from its category, so it is not
        // listed.
        category_my_world_weather.removePreference(item_about_custom);
        item_about_privacy = (Preference) findPreference("item_about_privacy");
        item_about_privacy.setOnPreferenceClickListener(this);
        item_about_privacy.setTitle(translate.get("item_about_privacy"));
        item_about_version = (Preference) findPreference("item_about_version");
        item_about_version.setOnPreferenceClickListener(this);
        item_about_version.setTitle(translate.get("item_about_version"));
        item_about_disclaimer = (Preference) findPreference("item_about_disclaimer");
        item_about_disclaimer.setOnPreferenceClickListener(this);
        item_about_disclaimer.setTitle(translate.get("item_about_disclaimer"));
        item_about_contact_us = (Preference) findPreference("item_about_contact_us");
        item_about_contact_us.setOnPreferenceClickListener(this);
        item_about_contact_us.setTitle(translate.get("item_about_contact_us"));

        // Opaque dark blue list background. The transparent cache color hint keeps the list from
        // drawing its default background while it scrolls.
        getListView().setBackgroundColor(Color.argb(255, 0, 44, 72));
        getListView().setCacheColorHint(Color.argb(0, 0, 0, 0));
        
        // Called after the title views exist, since it styles them.
        FormatScreen();

        link_list = new ArrayList<String>();
    	ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
        // There are ten fixed slots. For example, i = 3 reads the keys "other_lang_link_3_title"
        // and "other_lang_link_3". A missing key adds null at that index, so both lists get ten
        // entries and stay aligned.
        for (int i = 1; i <= 10; i++)
        {
        	tmp_list.add(link_mapping.get(String.format("other_lang_link_%s_title", i)));
        	link_list.add(link_mapping.get(String.format("other_lang_link_%s", i)));
        }
        // toArray fills the pre-sized array in list order, which keeps it aligned with link_list.
        link_title_array = new CharSequence[tmp_list.size()];
        link_title_array = tmp_list.toArray(link_title_array);        
	}

	@Override
	public void onBackPressed()
	{
		// Back brings ForecastScreen forward instead of finishing, so this screen stays in the
		// task.
		Intent intent = new Intent(this, ForecastScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		// All six fields are assigned before FormatMenu, which uses each of them.
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

		mnu_forecast = (MenuItem) menu.findItem(R.id.mnu_forecast);
		mnu_forecast.setOnMenuItemClickListener(this);
		
		mnu_search = (MenuItem) menu.findItem(R.id.mnu_search);
		mnu_search.setOnMenuItemClickListener(this);

		mnu_favorite = (MenuItem) menu.findItem(R.id.mnu_favorite);
		mnu_favorite.setOnMenuItemClickListener(this);
		
		mnu_settings = (MenuItem) menu.findItem(R.id.mnu_settings);
		mnu_settings.setOnMenuItemClickListener(this);

		mnu_about = (MenuItem) menu.findItem(R.id.mnu_about);
		mnu_about.setOnMenuItemClickListener(this);
		
		mnu_orientation = (MenuItem) menu.findItem(R.id.mnu_orientation);
		mnu_orientation.setOnMenuItemClickListener(this);

		FormatMenu();

		return true;
	}
	
	/**
	 * Compares identity against the items stored in onCreateOptionsMenu. mnu_orientation has no
	 * branch and is hidden by FormatMenu. The method returns false in every case, so the click is
	 * not reported as consumed.
	 */
	public boolean onMenuItemClick(MenuItem item)
	{
		if (item == mnu_forecast)
		{
			Intent intent = new Intent(this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_search)
		{
			Intent intent = new Intent(this, SearchScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_favorite)
		{
			Intent intent = new Intent(this, BookmarkScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_settings)
		{
			Intent intent = new Intent(this, SettingsScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_about)
		{
			// Reorder-to-front on this same class brings an existing instance of the screen
			// forward instead of stacking a new one.
			Intent intent = new Intent(this, AboutScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}

		return false;
	}

	/**
	 * Dispatches by identity on the preference fields and returns true for every preference,
	 * marking the click as handled.
	 */
	public boolean onPreferenceClick(Preference preference)
	{
		if (preference == item_wwis_website_en)
		{
			// The URL key is built from the saved language. For example, lang "fr" reads
			// "about_link_fr", and the default reads "about_link_en".
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse(link_mapping.get("about_link_" + prefs.getString("lang", "en")))));
		}
		else if (preference == item_wwis_website_other_lang)
		{
			AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
	    	dialog_builder.setTitle(translate.get("item_wwis_website_other_lang"));
			// setItems registers this activity as the listener, so a tap arrives in onClick with
			// the tapped index.
			dialog_builder.setItems(link_title_array, this);
			select_link_dialog = dialog_builder.create();
			select_link_dialog.show();
		}
		else if (preference == item_about_my_world_weather)
		{
			Intent intent = new Intent(this, AboutDetailScreen.class);
			// AboutDetailScreen receives an int mode: 1 here, 2 for item_about_wmo, 3 for
			// item_about_hko outside English, 4 for the custom item, 5 for version and 6 for
			// disclaimer.
			intent.putExtra("mode", 1);
			startActivity(intent);
		}
		else if (preference == item_about_wmo)
		{
			Intent intent = new Intent(this, AboutDetailScreen.class);
			intent.putExtra("mode", 2);
			startActivity(intent);
		}
		else if (preference == item_about_hko)
		{
			// English goes to AboutHostScreen; any other language uses AboutDetailScreen with mode
			// 3.
			if (prefs.getString("lang", "en").equals("en"))
			{
				Intent intent = new Intent(this, AboutHostScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this, AboutDetailScreen.class);
				intent.putExtra("mode", 3);
				startActivity(intent);
			}
		}
		else if (preference == item_about_custom)
		{
			Intent intent = new Intent(this, AboutDetailScreen.class);
			intent.putExtra("mode", 4);
			startActivity(intent);
		}
		else if (preference == item_about_version)
		{
			Intent intent = new Intent(this, AboutDetailScreen.class);
			intent.putExtra("mode", 5);
			startActivity(intent);
		}
		else if (preference == item_about_disclaimer)
		{
			Intent intent = new Intent(this, AboutDetailScreen.class);
			intent.putExtra("mode", 6);
			startActivity(intent);
		}
		else if (preference == item_about_privacy)
		{
			Intent intent = new Intent(this, AboutPrivacyScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);			
		}
		else if (preference == item_about_contact_us)
		{
			// Compose intent. EXTRA_EMAIL takes a String array, here holding one translated
			// address, and EXTRA_SUBJECT takes a translated subject.
			Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
			String [] address = {translate.get("email_address")};					
			email_intent.putExtra(Intent.EXTRA_EMAIL, address);
			email_intent.putExtra(Intent.EXTRA_SUBJECT, translate.get("email_subject"));
			email_intent.setType("plain/text");
			startActivity(email_intent);			
		}

		return true;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// which is the tapped position in link_title_array. For example, which = 0 opens link_list
		// entry 0, the URL read from "other_lang_link_1".
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link_list.get(which))));
    }

	private void SetTheme()
	{
		// On the two listed device identifiers no style is set here.
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x")))
		{
			// Do nothing
		}
		else
		{
			// Branch order matters. XLARGE is caught first, so the following >= LARGE test only
			// matches LARGE screens. Within LARGE and NORMAL, the density-specific styles are
			// tested before the size-only fallback. For example, NORMAL with density 6 gets
			// normal_xxhigh, while NORMAL with density 2 falls through to plain normal. A size
			// code outside these branches sets no style.
			if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				setTheme(R.style.theme_my_world_weather_blue_xlarge);
			}
			else if ((FormatHelper.GetScreenSize(this) >= Configuration.SCREENLAYOUT_SIZE_LARGE) &&
					(FormatHelper.GetDensity(this) >= 5))
			{
				setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) &&
					(FormatHelper.GetDensity(this) == 3))
			{
				setTheme(R.style.theme_my_world_weather_blue_large_tv);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				setTheme(R.style.theme_my_world_weather_blue_large);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
					(FormatHelper.GetDensity(this) == 7))
			{
				setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
					(FormatHelper.GetDensity(this) == 6))
			{
				setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
					(FormatHelper.GetDensity(this) == 5))
			{
				setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
					(FormatHelper.GetDensity(this) == 4))
			{
				setTheme(R.style.theme_my_world_weather_blue_normal_high);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{
				setTheme(R.style.theme_my_world_weather_blue_normal);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{
				setTheme(R.style.theme_my_world_weather_blue_small);
			}
		}
	}

	private void FormatMenu()
	{
		// Each icon is rebuilt from its drawable through ResizeMenu. The orientation item is still
		// sized, then hidden.
		mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
		mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
		mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
		mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
		mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
		mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));
		mnu_orientation.setVisible(false);
	}
	
	private void FormatScreen()
	{
		// Titles are styled on every device here, unlike the device check in SetTheme.
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);
	}	
}
