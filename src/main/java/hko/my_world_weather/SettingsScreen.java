/*
 * Shows the app's settings screen, where the user picks temperature unit, map type, nearby-city
 * distance, language and a home city, and stores each choice in the "my_world_weather" shared
 * preferences. onCreate builds the views and spinners from translated strings, calls UpdateState
 * to move each spinner to its stored value, and starts a background download of the member list.
 * Choosing a home city is a two-step chain: a member picked in the first dialog starts a city
 * download on BGTask, whose SHOW_WMO_CITY message makes handleMessage open the city dialog.
 * Picking a city there writes the home city to preferences and returns to the forecast screen. The
 * mode field tells each BGTask run which branch to take, so it must be set before the thread
 * starts.
 */
package hko.my_world_weather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SettingsScreen extends SherlockActivity implements View.OnClickListener, Handler.Callback, MenuItem.OnMenuItemClickListener, AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener, DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {
	/**
	 * The SHOW_ and SEARCH_ groups reuse the values 1 and 2, so SEARCH_MEMBER equals
	 * SHOW_WMO_MEMBER; any mode holding 1 makes BGTask take the member branch.
	 */
	private static final int SHOW_WMO_MEMBER = 1, SHOW_WMO_CITY = 2, ERROR_DOWNLOAD = 3, SEARCH_MEMBER = 1, SEARCH_CITY = 2, LOAD_EVENT = 1;
	
	//general
	private SharedPreferences prefs;
	/**
	 * One editor is shared by every handler; each change is followed by commit so it is written at
	 * once.
	 */
	private SharedPreferences.Editor prefs_editor;
	/**
	 * Created in onCreate on the UI thread, so messages that BGTask sends from its worker thread
	 * are handled in handleMessage on the UI thread.
	 */
	private Handler ui_handler;
	/**
	 * Non-null while a download thread is running; BGTask.run sets it back to null at the end, and
	 * onClick tests it to avoid starting a second member download.
	 */
	private Thread bg_task;
	/**
	 * Read by BGTask.run to choose between fetching members (SHOW_WMO_MEMBER) and fetching a
	 * member's cities (SHOW_WMO_CITY).
	 */
	private int mode;
	
	//UI
	private boolean load_complete = false;
	private LinearLayout root_view, layout_1, layout_2, layout_3, layout_4;
	private TextView txt_title_1, txt_title_2, txt_head, txt_cities_nearby, txt_cities_nearby_value, txt_select_degree_mode, txt_select_map_type, txt_select_distance, txt_lang, txt_selected_city, txt_lang_list, txt_select_home_city, txt_select_lang;
	private Button btn_select_home_city, btn_clear_home_city;
	private Spinner cbx_select_degree_mode, cbx_select_map_type, cbx_select_distance, cbx_select_lang;
	/**
	 * Labels shown in the distance spinner, index-aligned with select_distance_list, which holds
	 * the kilometre values.
	 */
	private CharSequence [] select_distance_array;
	private AlertDialog select_distance_dialog, select_lang_dialog;
	/**
	 * translate holds the UI strings for the stored language; server_lang_map turns the app's
	 * language code into the value sent in the "lang" post field.
	 */
	private HashMap<String, String> translate, server_lang_map;

	//data
	private String selected_mem_id, selected_mem_name;
	/**
	 * Paired by index with select_lang_code_list: position i of the language spinner shows name i
	 * and stores code i.
	 */
	private ArrayList<CharSequence> select_lang_name_list;
	private ArrayList<String> select_lang_code_list;
	private ArrayList<Integer> select_distance_list;
	/**
	 * Filled by BGTask from the server response and then reused by later runs, since the member
	 * branch downloads only while this list or its name array is null.
	 */
	private ArrayList<WMOMember> add_wmo_member_list;
	private CharSequence [] add_wmo_member_array;
	/**
	 * add_wmo_city_list holds the cities of the member last picked and is replaced on each city
	 * download.
	 */
	private ArrayList<WMOCity> add_wmo_city_list, wmo_city_list;
	private CharSequence [] add_wmo_city_array;
	private ArrayList<Integer> search_member_count, search_city_count;
	/**
	 * Kept as fields so onItemClick can dismiss the dialog whose list was tapped.
	 */
	private Dialog search_memeber_dialog, search_city_dialog;
	/**
	 * onItemClick compares its parent against these two list views to tell a member pick from a
	 * city pick.
	 */
	private ListView listview_search_member, listview_search_city;
	
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and before the layout is inflated, or the
		// styles will not apply to the views.
		SetTheme();
		
		// The split action bar option is set before super.onCreate and before the layout is
		// installed.
		getSherlock().setUiOptions(ActionBarSherlock.UI_OPTIONS_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		
		// Mode 0 is Context.MODE_PRIVATE; every screen setting below is read from and written to
		// this one preferences file.
		prefs = getSharedPreferences("my_world_weather", 0);
		prefs_editor = prefs.edit();

		// Strings come from the settings_screen resource in the stored language, defaulting to
		// "en" when none is saved.
		translate = ResourceHelper.GetText(this, "settings_screen/settings_screen", prefs.getString("lang", "en")); 
		server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");
		
		ui_handler = new Handler(this);
		
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The "om" language gets its own title bar and screen layout with a blank logo; both
		// layouts must define the same view ids used below.
		if (prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);
			setContentView(R.layout.settings_screen_om);
		}
		else {
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);
			setContentView(R.layout.settings_screen);
		}
		
		txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		
		txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
		//UI
		root_view = (LinearLayout) findViewById(R.id.root_layout);
		layout_1 = (LinearLayout)findViewById(R.id.layout_1);
		layout_2 = (LinearLayout)findViewById(R.id.layout_2);
		layout_3 = (LinearLayout)findViewById(R.id.layout_3);
		layout_4 = (LinearLayout)findViewById(R.id.layout_4);

		txt_head = (TextView) findViewById(R.id.txt_head);
		txt_head.setText(translate.get("txt_head"));
		
		txt_cities_nearby = (TextView) findViewById(R.id.txt_cities_nearby);
		txt_cities_nearby.setText(translate.get("txt_cities_nearby"));
		
		txt_cities_nearby_value = (TextView) findViewById(R.id.txt_cities_nearby_value);
		txt_cities_nearby_value.setText(translate.get("txt_cities_nearby_value"));
		
		txt_select_degree_mode = (TextView) findViewById(R.id.txt_select_degree_mode);
		txt_select_degree_mode.setText(translate.get("txt_select_degree_mode"));
		
		txt_select_map_type = (TextView) findViewById(R.id.txt_select_map_type);
		txt_select_map_type.setText(translate.get("txt_select_map_type"));
		
		txt_select_distance = (TextView) findViewById(R.id.txt_select_distance);
		txt_select_distance.setText(translate.get("txt_select_distance"));
		
		txt_select_lang = (TextView) findViewById(R.id.txt_select_lang);
		txt_select_lang.setText(translate.get("txt_select_lang"));
		
		txt_lang = (TextView) findViewById(R.id.txt_lang);
		txt_lang.setText(translate.get("txt_lang"));
		
		txt_lang_list = (TextView) findViewById(R.id.txt_lang_list);
		
		txt_select_home_city = (TextView) findViewById(R.id.txt_select_home_city);
		txt_select_home_city.setText(translate.get("txt_select_home_city"));
		
		txt_selected_city = (TextView) findViewById(R.id.txt_selected_city);
		// Shows the stored home city name, or the translated placeholder when none is saved.
		txt_selected_city.setText(prefs.getString("settings.home_city_name", translate.get("txt_selected_city")));
		
		btn_select_home_city = (Button)findViewById(R.id.btn_select_home_city);
		btn_select_home_city.setText(translate.get("btn_select_home_city"));
		btn_select_home_city.setOnClickListener(this);

		btn_clear_home_city = (Button)findViewById(R.id.btn_clear_home_city);
		btn_clear_home_city.setText(translate.get("btn_clear_home_city"));
		btn_clear_home_city.setOnClickListener(this);
		
		if (prefs.getString("settings.home_city_name", "") == "") btn_clear_home_city.setVisibility(View.INVISIBLE);
		else btn_clear_home_city.setVisibility(View.VISIBLE);
		
		cbx_select_degree_mode = (Spinner)findViewById(R.id.cbx_select_degree_mode);
		// Position 0 is Celsius and position 1 is Fahrenheit; onItemSelected and UpdateState rely
		// on this order.
		CharSequence [] degree_mode_array = {"\u00B0C", "\u00B0F"};
		ArrayAdapter<CharSequence> select_degree_mode_adapter = new ArrayAdapter<CharSequence>(SettingsScreen.this, android.R.layout.simple_spinner_item, degree_mode_array);
		select_degree_mode_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cbx_select_degree_mode.setAdapter(select_degree_mode_adapter);
		
		cbx_select_degree_mode.setOnItemSelectedListener(this);
		
		cbx_select_map_type = (Spinner)findViewById(R.id.cbx_select_map_type);
		// Only two entries, so the spinner yields positions 0 (map) and 1 (satellite).
		CharSequence [] map_type_array = {translate.get("rad_map"), translate.get("rad_satellite")};
		ArrayAdapter<CharSequence> select_map_type_adapter = new ArrayAdapter<CharSequence>(SettingsScreen.this, android.R.layout.simple_spinner_item, map_type_array);
		select_map_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cbx_select_map_type.setAdapter(select_map_type_adapter);

		cbx_select_map_type.setOnItemSelectedListener(this);
		
		cbx_select_distance = (Spinner)findViewById(R.id.cbx_select_distance);
		select_distance_list = new ArrayList<Integer>();
		// Builds the eight distance steps 50, 100, ..., 400 km; for example, position 3 holds 200,
		// the default used by UpdateState.
		int i = 50;
		while (i <= 400) {
			select_distance_list.add(i);
			i += 50;
		}
		
		ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
		for (int tmp_distance : select_distance_list) {
			// Each label is the number followed by the translated unit, e.g. 150 becomes "150 "
			// plus the "km" string.
			tmp_list.add(String.format("%s %s", tmp_distance, translate.get("km")));
		}
		
		select_distance_array = new CharSequence[tmp_list.size()];
		select_distance_array = tmp_list.toArray(select_distance_array);
		
		ArrayAdapter<CharSequence> select_distance_adapter = new ArrayAdapter<CharSequence>(SettingsScreen.this, android.R.layout.simple_spinner_item, select_distance_array);
		select_distance_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cbx_select_distance.setAdapter(select_distance_adapter);

		cbx_select_distance.setOnItemSelectedListener(this);
		
		cbx_select_lang = (Spinner)findViewById(R.id.cbx_select_lang);
		HashMap<String, String> lang_options = ResourceHelper.GetText(this, "settings_screen/lang_options");
		
		select_lang_code_list = new ArrayList<String>();
		select_lang_name_list = new ArrayList<CharSequence>();
		// HashMap key order is not fixed, so the spinner order may vary, but code and name are
		// added in the same pass and stay paired by index.
		for (String lang_code : lang_options.keySet()) {
			select_lang_code_list.add(lang_code);
			select_lang_name_list.add(lang_options.get(lang_code));
		}
		
		CharSequence [] select_lang_array = new CharSequence[select_lang_name_list.size()];
		select_lang_array = select_lang_name_list.toArray(select_lang_array);
		
		ArrayAdapter<CharSequence> select_lang_adapter = new ArrayAdapter<CharSequence>(SettingsScreen.this, android.R.layout.simple_spinner_item, select_lang_array);
		select_lang_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cbx_select_lang.setAdapter(select_lang_adapter);

		cbx_select_lang.setOnItemSelectedListener(this);
		
		// Runs after the adapters are set, so setSelection can move each spinner to its stored
		// value; the listeners are already attached at this point.
		UpdateState();
		FormatScreen();
		
		// Loads the member list in the background so the home-city button can open its dialog
		// without waiting later.
		mode = SHOW_WMO_MEMBER;
		bg_task = new Thread(new BGTask());
		bg_task.start();
	}
	
	/**
	 * super is not called, so this activity is not finished; the forecast screen is brought to the
	 * front of the existing task instead.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this, ForecastScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	/*
	 * Menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each menu item is bound to this activity's onMenuItemClick; FormatMenu then sets the
		// icons and hides the orientation item.
		super.onCreateOptionsMenu(menu);
		
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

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
		
		return(true);
	}
	
	/**
	 * Each item brings its screen to the front with REORDER_TO_FRONT, reusing an existing
	 * instance; the settings item does this for this very screen. Returns false for every item.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		if (item == mnu_forecast) {
			Intent intent = new Intent(this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_search) {
			Intent intent = new Intent(this, SearchScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_favorite) {
			Intent intent = new Intent(this, BookmarkScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_settings) {
			Intent intent = new Intent(this, SettingsScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else if (item == mnu_about) {
			Intent intent = new Intent(this, AboutScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		
		return false;
	}
	
	/*
	 * Screen
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Each spinner change is committed right away; the stored codes "c"/"f" and
		// "map"/"satellite" are what UpdateState matches when it restores the selection.
		if (parent == cbx_select_degree_mode) {
			if (pos == 0) {
				prefs_editor.putString("settings.degree_mode", "c");
				prefs_editor.commit();
			}
			else if (pos == 1) {
				prefs_editor.putString("settings.degree_mode", "f");
				prefs_editor.commit();
			}
		}
		else if (parent == cbx_select_map_type) {
			if (pos == 0) {
				prefs_editor.putString("settings.map_mode", "map");
				prefs_editor.commit();
			}
			else if (pos == 1) {
				prefs_editor.putString("settings.map_mode", "satellite");
				prefs_editor.commit();
			}
			else if (pos == 2) {
				prefs_editor.putString("settings.map_mode", "hybrid");
				prefs_editor.commit();
			}
		}
		else if (parent == cbx_select_distance) {
			// Stores the kilometre value, not the position: position 2 stores 150. UpdateState
			// then rewrites the nearby-cities label with the new number.
			prefs_editor.putInt("settings.distance", select_distance_list.get(pos));
			prefs_editor.commit();
			UpdateState();
		}
		else if (parent == cbx_select_lang) {
			// the first selection event comes from setting up the spinner, not from the user
			if (!load_complete) {
				load_complete = true;
			}
			else {
				prefs_editor.putString("lang", select_lang_code_list.get(pos));
				prefs_editor.commit();
				
				// The new language is committed first; then SplashScreen is started with
				// FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing SplashScreen
				// in the task.
				Intent i = new Intent(this, SplashScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/*
	 * Private method
	 */
	private void UpdateState() {		
		// Reads each stored preference, falling back to the same defaults the handlers use ("c",
		// "map", 200, "en"), and moves the matching spinner to it.
		if (prefs.getString("settings.degree_mode", "c").equals("c")) cbx_select_degree_mode.setSelection(0);
		else if (prefs.getString("settings.degree_mode", "c").equals("f")) cbx_select_degree_mode.setSelection(1);
		
		if (prefs.getString("settings.map_mode", "map").equals("map")) cbx_select_map_type.setSelection(0);
		else if (prefs.getString("settings.map_mode", "map").equals("satellite")) cbx_select_map_type.setSelection(1);
		else if (prefs.getString("settings.map_mode", "map").equals("hybrid")) cbx_select_map_type.setSelection(1);
		
		int km = prefs.getInt("settings.distance", 200);
		// Fills the "[km]" placeholder in the translated label; with the default, the text shows
		// 200.
		txt_cities_nearby_value.setText(translate.get("txt_cities_nearby_value").replace("[km]", String.valueOf(km)));

		// Turns the stored kilometres back into a spinner position through the list built in
		// onCreate, e.g. 200 gives index 3.
		int distance_index = select_distance_list.indexOf(km);
		cbx_select_distance.setSelection(distance_index);
		
		// Finds the stored language code in the code list to get its spinner position, since the
		// spinner's order follows the HashMap keys.
		int lang_index = select_lang_code_list.indexOf(prefs.getString("lang", "en"));
		cbx_select_lang.setSelection(lang_index);
	}
	
	/**
	 * Chooses a style from FormatHelper's screen-size and density values; the first matching
	 * branch wins, so size 4 is tested before the size-3 cases. Two device names returned by
	 * GetDevice skip theme selection entirely.
	 */
	private void SetTheme() {
		if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
			if (FormatHelper.GetScreenSize(this) == 4) setTheme(R.style.theme_my_world_weather_blue_xlarge);
			else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
			else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) setTheme(R.style.theme_my_world_weather_blue_large_tv);
			else if (FormatHelper.GetScreenSize(this) == 3) setTheme(R.style.theme_my_world_weather_blue_large);
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 7)) setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 6)) setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 5)) setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 4)) setTheme(R.style.theme_my_world_weather_blue_normal_high);
			else if (FormatHelper.GetScreenSize(this) == 2) setTheme(R.style.theme_my_world_weather_blue_normal);
			else if (FormatHelper.GetScreenSize(this) == 1) setTheme(R.style.theme_my_world_weather_blue_small);
		}
	}
	
	/**
	 * Set in onCreateOptionsMenu; onMenuItemClick tells items apart by comparing against these
	 * references.
	 */
	private MenuItem mnu_forecast, mnu_search, mnu_favorite, mnu_settings, mnu_about, mnu_orientation;
	private void FormatMenu() {
		// Each icon is passed through FormatHelper.ResizeMenu before it is set.
		mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
		mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
		mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
		mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
		mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
		mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));
	
		// The orientation item is inflated and given a listener but is hidden here, and
		// onMenuItemClick has no branch for it.
		mnu_orientation.setVisible(false);
	}
	
	/**
	 * Sets text sizes, and on some screens top margins, by the same size and density values as
	 * SetTheme; the first matching branch wins. The same two device names are skipped.
	 */
	private void FormatScreen() {
		//title
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);
		
		//screen
		if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
			// Tested before the plain size-4 branch, so a size-4 screen with density 5 or more
			// gets the smaller 20/18/16 sizes instead of 26/22/20.
			if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 4) {
				FormatHelper.FormatTextSizeSP(txt_head, 26);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 22);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 20);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 20);
				FormatHelper.FormatTextSizeSP(txt_lang, 20);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 20);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 20);
			}
			else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 3) {
				FormatHelper.FormatTextSizeSP(txt_head, 24);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 18);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 18);
				FormatHelper.FormatTextSizeSP(txt_lang, 18);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 18);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 18);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 7)) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 6)) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 5)) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && (FormatHelper.GetDensity(this) == 4)) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
				
				// Only the size-2 branches with density 4 or with no density match, plus size 1,
				// also change top margins; the other branches change text sizes only.
				FormatHelper.FormatLayoutTopMargin(txt_lang, 7);
				FormatHelper.FormatLayoutTopMargin(txt_lang_list, 7);
				FormatHelper.FormatLayoutTopMargin(layout_2, 7);
				FormatHelper.FormatLayoutTopMargin(txt_cities_nearby, 7);
			}
			else if (FormatHelper.GetScreenSize(this) == 2) {
				FormatHelper.FormatTextSizeSP(txt_head, 20);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 16);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 16);
				FormatHelper.FormatTextSizeSP(txt_lang, 16);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 16);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 16);
				
				FormatHelper.FormatLayoutTopMargin(txt_lang, 5);
				FormatHelper.FormatLayoutTopMargin(txt_lang_list, 5);
				FormatHelper.FormatLayoutTopMargin(layout_2, 5);
				FormatHelper.FormatLayoutTopMargin(txt_cities_nearby, 5);
			}
			else if (FormatHelper.GetScreenSize(this) == 1) {
				FormatHelper.FormatTextSizeSP(txt_head, 18);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby, 16);
				FormatHelper.FormatTextSizeSP(txt_cities_nearby_value, 14);
				FormatHelper.FormatTextSizeSP(txt_select_distance, 14);
				FormatHelper.FormatTextSizeSP(txt_lang, 14);
				FormatHelper.FormatTextSizeSP(txt_lang_list, 14);
				FormatHelper.FormatTextSizeSP(txt_select_lang, 14);
				
				// The smallest screen size sets all listed margins to 0 to fit the settings on
				// screen.
				FormatHelper.FormatLayoutTopMargin(txt_lang, 0);
				FormatHelper.FormatLayoutTopMargin(txt_lang_list, 0);
				FormatHelper.FormatLayoutTopMargin(layout_1, 0);
				FormatHelper.FormatLayoutTopMargin(layout_2, 0);
				FormatHelper.FormatLayoutTopMargin(layout_3, 0);
				FormatHelper.FormatLayoutTopMargin(txt_cities_nearby, 0);
				FormatHelper.FormatLayoutTopMargin(txt_cities_nearby_value, 0);
				FormatHelper.FormatLayoutTopMargin(layout_4, 0);
			}
		} 
	}
	
	/*
	 * Button Events
	 */
	public void onClick(View v) {
		// Opens the member dialog only once the member list has loaded. Before that, the tap
		// starts a download if none is running and returns; the member branch posts no message, so
		// the user must tap again once it finishes.
		if (v == btn_select_home_city) {
			if (add_wmo_member_list == null) {
				if (bg_task == null) {
					mode = SHOW_WMO_MEMBER;
					bg_task = new Thread(new BGTask());
					bg_task.start();
				}
				return;
			}
			// Sets mode to 1, the same value as SHOW_WMO_MEMBER.
			mode = SEARCH_MEMBER;
			search_memeber_dialog = new Dialog(this);
			search_memeber_dialog.setContentView(R.layout.search_dialog);
			search_memeber_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			search_memeber_dialog.setTitle(translate.get("wmo_member"));
			search_memeber_dialog.setOnCancelListener(this);
			
			// The adapter gets a copy of the list only for its item count; getView reads rows
			// straight from add_wmo_member_list by position.
			SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_member_list.toArray())), SEARCH_MEMBER);
			listview_search_member = (ListView)search_memeber_dialog.findViewById(R.id.list_view);
			listview_search_member.setAdapter(saa);
			listview_search_member.setFastScrollEnabled(true);
			listview_search_member.setOnItemClickListener(this);
			
			search_memeber_dialog.show();
		}
		else if (v == btn_clear_home_city) {
			// Removes both the stored id and name, then returns to the forecast screen with
			// FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing forecast
			// instance.
			txt_selected_city.setText(translate.get("txt_selected_city"));
			prefs_editor.remove("settings.home_city_id");
			prefs_editor.remove("settings.home_city_name");
			prefs_editor.commit();
			
			// The toast joins the "select home city" label with the placeholder text.
			Toast.makeText(this, translate.get("txt_select_home_city") + translate.get("txt_selected_city"), Toast.LENGTH_LONG).show();
			
			Intent intent = new Intent(this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			btn_clear_home_city.setVisibility(View.INVISIBLE);
		}
	}
	
	/*
	 * Background Task
	 */
	private class BGTask implements Runnable {
		/**
		 * In SHOW_WMO_MEMBER mode, the member list is downloaded only while it or its name array
		 * is still null, so later runs reuse it. In SHOW_WMO_CITY mode, the cities for
		 * selected_mem_id are always fetched. Any exception posts ERROR_DOWNLOAD, and
		 * handleMessage then shows the download error.
		 */
		public void run() {
			try {
				if (mode == SHOW_WMO_MEMBER) {
					// Both the list and the name array must be present to skip the download; the
					// array is built from the list in the same step.
					if (add_wmo_member_list == null || add_wmo_member_array == null) {
						HashMap<String, String> post_values = new HashMap<String, String>();
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						// The endpoint resource name is the language code plus
						// "_get_all_wmo_member", so each language has its own resource entry.
						String result = DownloadHelper.UploadString(ResourceHelper.GetResString(SettingsScreen.this, prefs.getString("lang", "en") + "_get_all_wmo_member"), post_values, "UTF8");
						// The raw response is saved to a file before it is parsed.
						FileHelper.SaveAllText(SettingsScreen.this, "get_all_wmo_member.txt", result);
						add_wmo_member_list = ProcessData.ProcessWMOMember(result);
						
						ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
						for (WMOMember tmp_member : add_wmo_member_list) tmp_list.add(tmp_member.member_name);
						add_wmo_member_array = new CharSequence[tmp_list.size()];
						add_wmo_member_array = tmp_list.toArray(add_wmo_member_array);
					}
					wmo_city_list = ProcessData.ProcessWMOCity("");
				}
				else if (mode == SHOW_WMO_CITY) {
					HashMap<String, String> post_values = new HashMap<String, String>();
					// Uses selected_mem_id, which onItemClick sets before starting this run.
					post_values.put("memID", selected_mem_id);
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					String result = DownloadHelper.UploadString(ResourceHelper.GetResString(SettingsScreen.this, prefs.getString("lang", "en") + "_get_all_city_by_wmo_member_id"), post_values, "UTF8");
					FileHelper.SaveAllText(SettingsScreen.this, "get_all_city_by_wmo_member_id.txt", result);
					add_wmo_city_list = ProcessData.ProcessWMOCityNameOnly(result);
					
					ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
					for (WMOCity tmp_city : add_wmo_city_list) tmp_list.add(tmp_city.city_name);
					add_wmo_city_array = new CharSequence[tmp_list.size()];
					add_wmo_city_array = tmp_list.toArray(add_wmo_city_array);
					
					// Only the city branch posts a message; a member run finishes quietly and
					// leaves its results in the fields.
					ui_handler.sendEmptyMessage(SHOW_WMO_CITY);
				}
			}
			catch (Exception exception) {
				ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);
			}
		
			// Cleared after either branch and after an error, so onClick can start a new download.
			bg_task = null;
		}
	}
	
	/*
	 * Handler
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == SHOW_WMO_CITY) {
			// Resets mode to 1, the same value as SHOW_WMO_MEMBER, once the city results are
			// shown.
			mode = SEARCH_MEMBER;
			search_city_dialog = new Dialog(this);
			search_city_dialog.setContentView(R.layout.search_dialog);
			// Sized to full width and to its content in height, while the member dialog fills the
			// screen in both directions.
			search_city_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			search_city_dialog.setTitle(translate.get("wmo_cities"));
			search_city_dialog.setOnCancelListener(this);
			
			SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_city_list.toArray())), SEARCH_CITY);
			listview_search_city = (ListView)search_city_dialog.findViewById(R.id.list_view);
			listview_search_city.setAdapter(saa);
			listview_search_city.setFastScrollEnabled(true);
			listview_search_city.setOnItemClickListener(this);
			
			search_city_dialog.show();
		}
		else if (msg.what == ERROR_DOWNLOAD) {
			// Swaps the "[new_line]" placeholder in the translated error text for
			// FormatHelper.new_line.
			Toast.makeText(this, translate.get("error_download").replace("[new_line]", FormatHelper.new_line), Toast.LENGTH_LONG).show();
		}
	
		return false;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	public void onCancel(DialogInterface dialog) {
		
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A member pick stores its id and name, then starts the city download; the city dialog
		// opens later from handleMessage when SHOW_WMO_CITY arrives.
		if (parent == listview_search_member) {
			WMOMember selected_member = add_wmo_member_list.get(position);
			selected_mem_id = selected_member.mem_id;
			selected_mem_name = selected_member.member_name;
			
			mode = SHOW_WMO_CITY;
			bg_task = new Thread(new BGTask());
			bg_task.start();
			
			search_memeber_dialog.dismiss();
		}
		else if (parent == listview_search_city) {
			WMOCity selected_city = add_wmo_city_list.get(position);
			
			// The city id is committed before the display name is built below.
			prefs_editor.putString("settings.home_city_id", selected_city.city_id);
			prefs_editor.commit();
			
			// Starts a member run; since the member list is cached, it downloads nothing new and
			// only re-runs the city parsing step.
			mode = SHOW_WMO_MEMBER;
			bg_task = new Thread(new BGTask());
			bg_task.start();
			
			search_city_dialog.dismiss();
			
			// Avoids repeating a name: a member name that already contains the city name is shown
			// alone; otherwise the text is "City, Member", e.g. city "Paris" and member "France"
			// give "Paris, France".
			if (selected_mem_name.contains(selected_city.city_name)) {
				txt_selected_city.setText(selected_mem_name);
				prefs_editor.putString("settings.home_city_name", selected_mem_name);
			}
			else {
				txt_selected_city.setText(String.format("%s, %s", selected_city.city_name, selected_mem_name));
				prefs_editor.putString("settings.home_city_name", String.format("%s, %s", selected_city.city_name, selected_mem_name));
			}
			prefs_editor.commit();
			
			// The toast reads the name back from preferences after the commit, so it shows exactly
			// what was stored.
			Toast.makeText(this, translate.get("txt_select_home_city") + prefs.getString("settings.home_city_name", ""), Toast.LENGTH_LONG).show();
			
			btn_clear_home_city.setVisibility(View.VISIBLE);

			Intent intent = new Intent(this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	/**
	 * Feeds the search dialogs and their fast-scroll index; type selects whether rows and sections
	 * come from the member list or the city list.
	 */
	private class SearchArrayAdapter extends ArrayAdapter<Object> implements SectionIndexer {
		private LayoutInflater layout_inflator = getLayoutInflater();
		private ArrayList<String> section_list = new ArrayList<String>();
		private HashMap<String, Integer> position_list = new HashMap<String, Integer>();
		private int type = SEARCH_MEMBER;
		
		public SearchArrayAdapter(ArrayList<Object> count_list, int type) {
			super(SettingsScreen.this, -1, count_list);
			
			this.type = type;

			// Sections are first characters in order of first appearance; each maps to the index
			// of the first name starting with it. For names "Albania", "Algeria", "Bahrain" this
			// gives A→0 and B→2. An empty name makes charAt(0) throw.
			if (type == SEARCH_MEMBER) {
				for (WMOMember member : add_wmo_member_list) {
					String first_char = member.member_name.charAt(0) + "";
					if (!section_list.contains(first_char)) {
						section_list.add(first_char);
						position_list.put(first_char, add_wmo_member_list.indexOf(member));
					}
				}
			}
			else if (type == SEARCH_CITY) {
				for (WMOCity city : add_wmo_city_list) {
					String first_char = city.city_name.charAt(0) + "";
					if (!section_list.contains(first_char)) {
						section_list.add(first_char);
						position_list.put(first_char, add_wmo_city_list.indexOf(city));
					}
				}
			}
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates a new simple_list_item_1 row on every call rather than reusing the passed
			// view, then fills text1 with the member or city name.
			view = layout_inflator.inflate(android.R.layout.simple_list_item_1, null);
			String txt = "";
			
			if (type == SEARCH_MEMBER) {
				WMOMember wmo_member = add_wmo_member_list.get(position);
				txt = wmo_member.member_name;
			}
			else if (type == SEARCH_CITY) {
				WMOCity wmo_city = add_wmo_city_list.get(position);
				txt = wmo_city.city_name;
			}
			
			TextView txt_text1 = (TextView)view.findViewById(android.R.id.text1);
			txt_text1.setText(txt);

			return view;
		}

		/**
		 * Maps a section index to a list position through the first-appearance table built in the
		 * constructor.
		 */
		public int getPositionForSection(int section) {
			String key = section_list.get(section);
			return position_list.get(key);
		}

		/**
		 * Returns section 0 for every position.
		 */
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Returns the section letters as a new String array each time, in the order they were
		 * found.
		 */
		public Object[] getSections() {
			String [] section_array = new String[section_list.size()];
			section_array = section_list.toArray(section_array);
			return section_array;
		}
	}
	
	/**
	 * The screen is reused through REORDER_TO_FRONT without running onCreate again, so the home
	 * city label and clear button are refreshed from preferences here.
	 */
	public void onResume() {
		super.onResume();
		
		txt_selected_city.setText(prefs.getString("settings.home_city_name", translate.get("txt_selected_city")));
		
		if (prefs.getString("settings.home_city_name", "") == "") btn_clear_home_city.setVisibility(View.INVISIBLE);
		else btn_clear_home_city.setVisibility(View.VISIBLE);
	}
}
