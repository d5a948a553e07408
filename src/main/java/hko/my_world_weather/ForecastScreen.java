/*
 * Downloads and shows either a multi-day forecast for one city or a list of nearby cities, working
 * from a position, a home city and a language stored in shared preferences. A background Runnable
 * posts form fields to endpoints named in string resources, parses the replies into the activity's
 * fields and then sends a message code to ui_handler. handleMessage runs on the UI thread and
 * swaps the list, a no-records text and a remark in and out of the root layout. The mode field is
 * shared by both threads and decides what the next download fetches, what each row shows and where
 * back leads. While bg_task is non-null a download is running, and the buttons and list clicks do
 * nothing.
 */
package hko.my_world_weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.LoadingHelper;
import common.LocationHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOForecast;
import data.WMOForecastDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for view clicks, menu items, list items, dialog buttons,
 * handler messages and location results. Each callback tells its sources apart by comparing the
 * source with the view, menu item or dialog stored in a field.
 */
public class ForecastScreen extends SherlockActivity implements View.OnClickListener, Handler.Callback, MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener, DialogInterface.OnCancelListener, LocationHelper.CustomLocationListener {
	/**
	 * These codes are used in three ways: as values of mode, as Message.what codes for ui_handler,
	 * and (CANT_FIX_GPS and GPS_LOCATED) as the value stored under current_location.gps_status.
	 */
	public final static int FIRST_DOWNLOAD = 1; 
	public final static int REFRESH_NEAR_BY_CITIES = 2;
	public final static int REFRESH_FORECAST = 3;
	public final static int ERROR_DOWNLOAD = 4;
	public final static int CANT_FIX_GPS = 5;
	public final static int GPS_LOCATED = 6;
	
	/**
	 * Keys read here include lang, settings.distance, settings.home_city_id,
	 * settings.home_city_name, settings.degree_mode, current_location.lat/lon/gps_status and
	 * setting.firststart; writes go through prefs_editor and are committed explicitly.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_editor;
	
	/**
	 * Localized screen strings keyed by name. Some values hold placeholders such as [new_line],
	 * [home] and [distance], which are replaced before display.
	 */
	private HashMap<String, String> translate;
	/**
	 * Day, month and date labels looked up by keys built in ListViewAdapter.getView, such as
	 * day_of_week_3s.
	 */
	private HashMap<String, String> days_translate;
	/**
	 * Maps the app's lang preference to the value sent to the server as the lang form field.
	 */
	private HashMap<String, String> server_lang_map;
	
	private ProgressBar progress_bar;
	private ImageView img_refresh;
	private LinearLayout root_view;
	private TextView txt_title_1;
	private TextView txt_title_2;
	private TextView txt_list_title;
	
	private Button btn_set_home;
	private Button btn_refresh_gps;
	
	private ListView listview_forecast;
	/**
	 * One placeholder zero per list row. The adapter is built on this list, so its length sets the
	 * row count, while the row content is read from wmo_forecast or wmo_city_list by position.
	 */
	private ArrayList<Integer> listview_rows;
	private ListViewAdapter listview_forecast_adapter;
	/**
	 * Nearby cities from the last nearby-cities download, in the user's language. It stays null
	 * until a download has parsed a reply.
	 */
	private ArrayList<WMOCity> wmo_city_list;
	
	private AlertDialog set_initial_city_dialog;
	
	private TextView txt_no_records;
	private TextView txt_remark;
	
	/**
	 * Written by both the UI thread and BGTask. FIRST_DOWNLOAD and REFRESH_FORECAST make the
	 * adapter draw forecast rows, and REFRESH_NEAR_BY_CITIES makes it draw city rows.
	 */
	private int mode;
	/**
	 * Non-null while a BGTask is running. BGTask sets it back to null as its last step, and the
	 * click handlers start nothing new until then.
	 */
	private Thread bg_task;
	private Handler ui_handler;
	/**
	 * The city whose forecast is fetched when mode is REFRESH_FORECAST. It is replaced by a list
	 * click or restored from default_wmo_city.
	 */
	private WMOCity wmo_city;
	private WMOForecast wmo_forecast;
	/**
	 * True after the GPS button is pressed: the next first download then uses the nearest city
	 * instead of the stored home city, and the title is not saved as the home name.
	 */
	private boolean force_gps;
	
	private LocationHelper location_helper;
	/**
	 * The city picked by the last first download, together with its forecast. Back, resume and the
	 * nearby list return to these.
	 */
	private WMOCity default_wmo_city;
	private WMOForecast default_wmo_forecast;
	/**
	 * Mirrors setting.firststart. It is set to false and persisted the first time a forecast is
	 * shown, so the home-city prompt appears only once.
	 */
	private boolean first_start;
	
	private OrientationChangeHandler orient_change_handler;
	/**
	 * Remembers whether the orientation listener should run, because onPause disables it and
	 * onResume needs to know whether to enable it again.
	 */
	private boolean orient_check_state;
	
	/**
	 * The distance in use for the last load. onResume compares it with the preference to detect a
	 * change made on the settings screen.
	 */
	private int distance_setting;
	
	/**
	 * Set only when the GPS button starts its animation. LocationUpdated stops it if it is set.
	 */
	private AnimationDrawable animSearchingGPS;
	
	private MenuItem mnu_forecast;
	private MenuItem mnu_search;
	private MenuItem mnu_favorite;
	private MenuItem mnu_settings;
	private MenuItem mnu_about;
	private MenuItem mnu_orientation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView so the inflated views
		// pick it up.
		SetTheme();
		// Asks ActionBarSherlock to split the action bar onto a bottom bar on narrow screens; this
		// has to be set before the window is created.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecast_screen);
		
		prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
		prefs_editor = prefs.edit();
		
		// Strings are loaded for the stored language code, which defaults to en.
		translate = ResourceHelper.GetText(this, "forecast_screen/forecast_screen", prefs.getString("lang", "en"));
		// Created on the main thread, so messages sent by BGTask from its own thread are handled
		// here on the UI thread.
		ui_handler = new Handler(this);
		
		days_translate = ResourceHelper.GetText(this, "common/day_name", prefs.getString("lang", "en"));
		server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");
		
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// For the om language a blank logo and a separate title layout are used; every other
		// language gets the logo and the standard title layout.
		if (prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setLogo(R.drawable.blank);
		} else {
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
		}
		
		if (prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setCustomView(R.layout.title_om);
		} else {
			getSupportActionBar().setCustomView(R.layout.title);
		}
		
		progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
		
		img_refresh = (ImageView)findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		// Hidden until the first download has finished; handleMessage shows it again after a
		// forecast, a nearby list or a download error.
		img_refresh.setVisibility(View.INVISIBLE);
		
		txt_title_1 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		
		txt_title_2 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
		root_view = (LinearLayout)findViewById(R.id.root_layout);
		
		txt_list_title = (TextView)findViewById(R.id.txt_list_title);
		// Left empty until a forecast or nearby list arrives and sets a real title.
		txt_list_title.setText("");
		
		btn_set_home = (Button)findViewById(R.id.btn_set_home);
		btn_set_home.setOnClickListener(this);

		btn_refresh_gps = (Button)findViewById(R.id.btn_refresh_gps);
		btn_refresh_gps.setOnClickListener(this);
		
		listview_forecast = (ListView)findViewById(R.id.listview_forecast);
		listview_forecast.setOnItemClickListener(this);
		
		listview_rows = new ArrayList<Integer>();
		
		listview_forecast_adapter = new ListViewAdapter();
		listview_forecast.setAdapter(listview_forecast_adapter);
		
		txt_no_records = (TextView)findViewById(R.id.txt_no_records);
		// Both views are detached at start and re-added by handleMessage only for the states that
		// need them.
		root_view.removeView(txt_no_records);
		
		txt_remark = (TextView)findViewById(R.id.txt_remark);
		root_view.removeView(txt_remark);
		
		// Sizes the title, buttons and text for the device's screen size and density bucket.
		FormatScreen();
		
		force_gps = false;
		
		// Starts loading immediately. BGTask reads the position, distance and home city from
		// preferences itself, so it does not depend on the fields assigned further down.
		mode = FIRST_DOWNLOAD;
		bg_task = new Thread(new BGTask());
		bg_task.start();
		
		orient_change_handler = new OrientationChangeHandler();
		// The listener stays off until handleMessage shows a forecast.
		orient_change_handler.disable();
		
		// The default of 200 matches the default that BGTask and onResume use.
		distance_setting = prefs.getInt("settings.distance", 200);
		
		first_start = prefs.getBoolean("setting.firststart", true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate. At that point orient_check_state is still false
		// and the distance is unchanged, so only the intent check below can act.
		if (orient_check_state == true) {
			orient_change_handler.enable();
		}
		
		try {
			// A distance changed on the settings screen invalidates the nearby list, so everything
			// is reloaded from scratch with the progress bar shown.
			if (distance_setting != prefs.getInt("settings.distance", 200)) {
				distance_setting = prefs.getInt("settings.distance", 200);
				progress_bar.setVisibility(View.VISIBLE);
				img_refresh.setVisibility(View.INVISIBLE);
				mode = FIRST_DOWNLOAD;
				bg_task = new Thread(new BGTask());
				bg_task.start();
			} else {
				// Another screen can reopen this one with mode REFRESH_NEAR_BY_CITIES (onNewIntent
				// stores that intent). The list already held is then shown again without a
				// download.
				if (getIntent().getIntExtra("mode", FIRST_DOWNLOAD) == REFRESH_NEAR_BY_CITIES) {
					mode = REFRESH_NEAR_BY_CITIES;
					ui_handler.sendEmptyMessage(REFRESH_NEAR_BY_CITIES);
				} else {
					// Coming back to the nearby list restores the default city's forecast, but
					// only when the list has cities to return from.
					if (mode == REFRESH_NEAR_BY_CITIES) {
						if (wmo_city_list.size() != 0) {
							mode = REFRESH_FORECAST;
							wmo_city = default_wmo_city;
							wmo_forecast = default_wmo_forecast;
							ui_handler.sendEmptyMessage(REFRESH_FORECAST);
						}
					} else {
						// A forecast of some other city is replaced by the default city's
						// forecast; no download is made, only the UI message is sent.
						if (mode == REFRESH_FORECAST) {
							mode = REFRESH_FORECAST;
							wmo_city = default_wmo_city;
							wmo_forecast = default_wmo_forecast;
							ui_handler.sendEmptyMessage(REFRESH_FORECAST);
						}
					}
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The orientation listener is stopped while the screen is not visible; onResume restarts
		// it if orient_check_state is set.
		orient_change_handler.disable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// location_helper exists only after the GPS button has been pressed, so it is checked for
		// null first.
		if (location_helper != null)
			location_helper.StopLocationUpdate();
	}
	
	@Override
	public void onBackPressed() {
		try {
			// Back walks from the nearby list to the default forecast, and from another city's
			// forecast to the nearby list. Anything else leaves the app through SplashScreen.
			if (mode == REFRESH_NEAR_BY_CITIES) {
				if (wmo_city_list.size() != 0) {
					mode = REFRESH_FORECAST;
					wmo_city = default_wmo_city;
					wmo_forecast = default_wmo_forecast;
					ui_handler.sendEmptyMessage(REFRESH_FORECAST);
				} else {
					// SplashScreen is brought to the front with CLEAR_TOP and exit=true, so it can
					// close the app instead of this activity simply finishing.
					Intent intent = new Intent(this, SplashScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit", true);
					startActivity(intent);
				}
			} else {
				if (mode == REFRESH_FORECAST) {
					// Back leads to the nearby list when the city_id reference shown differs from
					// the default city's; when it is the default city's, the app exits.
					if (wmo_city.city_id != default_wmo_city.city_id) {
						mode = REFRESH_NEAR_BY_CITIES;
						ui_handler.sendEmptyMessage(REFRESH_NEAR_BY_CITIES);
					} else {
						Intent intent = new Intent(this, SplashScreen.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("exit", true);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(this, SplashScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit", true);
					startActivity(intent);
				}
			}
		} catch (Exception ex) {
			// Any exception here, such as wmo_city_list or default_wmo_city still being null, also
			// exits through SplashScreen.
			Intent intent = new Intent(this, SplashScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit", true);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);
		
		// Each menu item is kept in a field so that onMenuItemClick and handleMessage can compare
		// and toggle them; handleMessage checks for null because messages can arrive before this
		// method runs.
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
		
		// Resizes the icons and hides the forecast item, since this screen already is the
		// forecast.
		FormatMenu();
		
		return true;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// REORDER_TO_FRONT brings an existing instance of each screen forward instead of stacking
		// a new copy.
		if (item == mnu_forecast) {
			Intent intent = new Intent(this, ForecastScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (item == mnu_search) {
			Intent intent = new Intent(this, SearchScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (item == mnu_favorite) {
			Intent intent = new Intent(this, BookmarkScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (item == mnu_settings) {
			Intent intent = new Intent(this, SettingsScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (item == mnu_about) {
			Intent intent = new Intent(this, AboutScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (item == mnu_orientation && wmo_forecast != null) {
			Intent intent = new Intent(this, ChartScreen.class);
			intent.putExtra("city_id", wmo_forecast.city_id);
			intent.putExtra("mode", "LOCK_ONCE");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		// Returning false leaves the click unconsumed, so the default menu handling still runs.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Re-runs BGTask with whatever mode is current: a forecast for wmo_city, the nearby list,
		// or a full first download.
		if (v == img_refresh) {
			if (bg_task == null) {
				progress_bar.setVisibility(View.VISIBLE);
				img_refresh.setVisibility(View.INVISIBLE);
				bg_task = new Thread(new BGTask());
				bg_task.start();
			}
		} else {
			// The GPS button animates its background and asks LocationHelper for a fresh fix, with
			// 10000 passed as the timeout. The result arrives in LocationUpdated, which starts the
			// download.
			if (v == btn_refresh_gps && bg_task == null) {
				progress_bar.setVisibility(View.VISIBLE);
				img_refresh.setVisibility(View.INVISIBLE);
				btn_refresh_gps.setBackgroundResource(R.anim.gps_searching_anim);
				animSearchingGPS = (AnimationDrawable)btn_refresh_gps.getBackground();
				animSearchingGPS.start();
				// Set before the fix arrives so that the download started from LocationUpdated
				// uses the nearest city rather than the stored home city.
				force_gps = true;
				
				location_helper = new LocationHelper(this, 0);
				location_helper.SetListener(this);
				location_helper.StartLocationUpdateTimeout(10000);
			} else {
				// Reloads using the stored home city; force_gps is cleared so BGTask sends
				// settings.home_city_id as cityID.
				if (v == btn_set_home && bg_task == null) {
					if (prefs.getString("settings.home_city_id", "") != "") {
						progress_bar.setVisibility(View.VISIBLE);
						img_refresh.setVisibility(View.INVISIBLE);
						force_gps = false;
						mode = FIRST_DOWNLOAD;
						bg_task = new Thread(new BGTask());
						bg_task.start();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored during a download and on the forecast view; only rows of the nearby
		// list open a city.
		if (bg_task == null) {
			if (mode == REFRESH_NEAR_BY_CITIES) {
				// The clicked city is kept in wmo_city and its id is passed to SearchResultScreen
				// as selected_city_id.
				wmo_city = wmo_city_list.get(position);
				
				Intent intent = new Intent(this, SearchResultScreen.class);
				intent.putExtra("selected_city_id", wmo_city.city_id);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Every message first restores the forecast-view menu state; the nearby-list branch below
		// switches it back.
		if (mnu_forecast != null && mnu_orientation != null) {
			mnu_forecast.setVisible(false);
			mnu_orientation.setVisible(true);
		}
		
		// The set-home button appears only when a home city is stored; the GPS button is made
		// visible for every message and hidden again for the nearby list.
		if (prefs.getString("settings.home_city_id", "") != "") {
			btn_set_home.setVisibility(View.VISIBLE);
		} else {
			btn_set_home.setVisibility(View.INVISIBLE);
		}
		btn_refresh_gps.setVisibility(View.VISIBLE);
		
		// A null forecast or one with zero days shows the no_forecast text in place of the list.
		// Otherwise one row is added per day and the title is filled in.
		if (msg.what == REFRESH_FORECAST) {
			if ((wmo_forecast == null) || (wmo_forecast.forecast_days.size() == 0)) {
				// addView throws if the view already has a parent, so each view is re-added only
				// when it is detached.
				if (txt_no_records.getParent() == null) {
					root_view.addView(txt_no_records);
				}
				root_view.removeView(listview_forecast);
				root_view.removeView(txt_remark);
				// [new_line] in the translated text becomes FormatHelper.new_line, so a text can
				// span lines.
				txt_no_records.setText(translate.get("no_forecast").replace("[new_line]", FormatHelper.new_line));
				txt_list_title.setText("");
				orient_check_state = true;
				orient_change_handler.enable();
			} else {
				if (listview_forecast.getParent() == null) {
					root_view.addView(listview_forecast);
				}
				root_view.removeView(txt_no_records);
				root_view.removeView(txt_remark);
				
				// Refills the placeholders, one per forecast day, and notifies the adapter: 7 days
				// give 7 zeros, and getView is asked for positions 0 to 6.
				listview_rows.clear();
				for (int i = 1; i <= wmo_forecast.forecast_days.size(); i++) {
					listview_rows.add(0);
				}
				listview_forecast_adapter.notifyDataSetChanged();
				// With no home city, or after a GPS refresh, the title is only displayed. In the
				// other branch it is also saved as settings.home_city_name.
				if ((prefs.getString("settings.home_city_id", "").equals("")) || (force_gps == true)) {
					// The member name alone is used when it already contains the city name; for
					// city Paris with member France the title becomes "Paris, France".
					if (wmo_forecast.member_name.contains(wmo_forecast.city_name)) {
						txt_list_title.setText(wmo_forecast.member_name);
					} else {
						txt_list_title.setText(String.format("%s, %s", wmo_forecast.city_name, wmo_forecast.member_name));
					}
				} else {
					if (wmo_forecast.member_name.contains(wmo_forecast.city_name)) {
						txt_list_title.setText(wmo_forecast.member_name);
						prefs_editor.putString("settings.home_city_name", wmo_forecast.member_name);
					} else {
						txt_list_title.setText(String.format("%s, %s", wmo_forecast.city_name, wmo_forecast.member_name));
						prefs_editor.putString("settings.home_city_name", String.format("%s, %s", wmo_forecast.city_name, wmo_forecast.member_name));
					}
					// commit writes the home name synchronously before the next steps run.
					prefs_editor.commit();
				}
				// A forecast view, whether empty or filled, lets the orientation listener run.
				orient_check_state = true;
				orient_change_handler.enable();
				
				// Shown once only. The message embeds the current title as [home]; the negative
				// button leads to SetHomeCityScreen through onClick(DialogInterface, int).
				if (first_start == true) {
					set_initial_city_dialog = LoadingHelper.YesNoBox(this, translate.get("initial_set_home").replace("[home]", txt_list_title.getText().toString()), translate.get("ok"), translate.get("manual_set_home"), this);
					first_start = false;
					prefs_editor.putBoolean("setting.firststart", first_start);
					prefs_editor.commit();
				}
				
				// The GPS button drawable reflects the source: the searching drawable when the
				// forecast came from the home city, the located drawable when it came from GPS or
				// when there is no home city.
				if (!prefs.getString("settings.home_city_id", "").equals("") && (force_gps == false)) {
					btn_refresh_gps.setBackgroundResource(R.drawable.btn_gps_searching);
				} else {
					btn_refresh_gps.setBackgroundResource(R.drawable.btn_gps_located);
				}
			}
			
			progress_bar.setVisibility(View.INVISIBLE);
			img_refresh.setVisibility(View.VISIBLE);
		} else if (msg.what == REFRESH_NEAR_BY_CITIES) {
			if (mnu_forecast != null && mnu_orientation != null) {
				mnu_forecast.setVisible(true);
				mnu_orientation.setVisible(false);
			}
			if ((wmo_city_list == null) || (wmo_city_list.size() == 0)) {
				if (txt_no_records.getParent() == null) {
					root_view.addView(txt_no_records);
				}
				root_view.removeView(listview_forecast);
				root_view.removeView(txt_remark);
				txt_no_records.setText(translate.get("no_cities").replace("[new_line]", FormatHelper.new_line));
			} else {
				if (listview_forecast.getParent() == null) {
					root_view.addView(listview_forecast);
				}
				// The remark is shown only with the nearby list, and every other state removes it.
				if (txt_remark.getParent() == null) {
					root_view.addView(txt_remark);
				}
				root_view.removeView(txt_no_records);
				
				listview_rows.clear();
				for (int i = 1; i <= wmo_city_list.size(); i++) {
					listview_rows.add(0);
				}
				listview_forecast_adapter.notifyDataSetChanged();
				txt_list_title.setText(translate.get("city_forecast_nearby"));
				
				// [distance] is replaced with the stored distance, for example 200, so the remark
				// states the search radius in use.
				String remark = translate.get("txt_remark");
				remark = remark.replace("[distance]", String.valueOf(prefs.getInt("settings.distance", 200)));
				txt_remark.setText(remark);
			}
			progress_bar.setVisibility(View.INVISIBLE);
			img_refresh.setVisibility(View.VISIBLE);
			
			// Neither button applies to the nearby list, so both are hidden after the common code
			// above made them visible.
			btn_refresh_gps.setVisibility(View.INVISIBLE);
			btn_set_home.setVisibility(View.INVISIBLE);
			
			// The listener is turned off and kept off across pause and resume while the nearby
			// list is shown.
			orient_check_state = false;
			orient_change_handler.disable();
		} else if (msg.what == ERROR_DOWNLOAD) {
			if (txt_no_records.getParent() == null) {
				root_view.addView(txt_no_records);
			}
			root_view.removeView(listview_forecast);
			root_view.removeView(txt_remark);
			txt_no_records.setText(translate.get("error_download").replace("[new_line]", FormatHelper.new_line));
			
			progress_bar.setVisibility(View.INVISIBLE);
			img_refresh.setVisibility(View.VISIBLE);
		} else if (msg.what == CANT_FIX_GPS) {
			btn_refresh_gps.setBackgroundResource(R.drawable.btn_gps_na);
			
			if (((prefs.getString("settings.home_city_id", "").equals("")) && (force_gps == false)) || (force_gps == true)) {
				// The dialog's negative button opens SetHomeCityScreen; the other button only
				// closes the prompt.
				set_initial_city_dialog = LoadingHelper.YesNoBox(this, translate.get("cant_fix_gps").replace("[home]", txt_list_title.getText().toString()), translate.get("cancel"), translate.get("manual_set_home"), this);
			}
				
			progress_bar.setVisibility(View.INVISIBLE);
			// Both the progress bar and the refresh icon end up hidden in this state, so recovery
			// goes through the GPS or set-home buttons.
			img_refresh.setVisibility(View.INVISIBLE);
		}
		
		// Returning false tells the Handler that the message was not fully handled.
		return false;
	}
	
	private void ShowHomeButton(boolean set_home_visible) {
		if (set_home_visible) {
			btn_set_home.setVisibility(View.VISIBLE);
			if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
				
			} else {
				if ((FormatHelper.GetScreenSize(this) >= 4) && (FormatHelper.GetDensity(this) >= 5)) {
					FormatHelper.FormatViewSize(btn_set_home, 120, 80);
				} else {
					if ((FormatHelper.GetScreenSize(this) == 4) && (FormatHelper.GetDensity(this) < 5)) {
						FormatHelper.FormatViewSize(btn_set_home, 60, 40);
					} else {
						if ((FormatHelper.GetScreenSize(this) >= 3) && (FormatHelper.GetDensity(this) >= 5)) {
							FormatHelper.FormatViewSize(btn_set_home, 120, 80);
						} else {
							if ((FormatHelper.GetScreenSize(this) == 3) && (FormatHelper.GetDensity(this) == 3)) {
								FormatHelper.FormatViewSize(btn_set_home, 90, 60);
							} else {
								if (FormatHelper.GetScreenSize(this) == 3) {
									FormatHelper.FormatViewSize(btn_set_home, 60, 40);
								} else {
									if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 7)) {
										FormatHelper.FormatViewSize(btn_set_home, 180, 120);
									} else {
										if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 6)) {
											FormatHelper.FormatViewSize(btn_set_home, 135, 90);
										} else {
											if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 5)) {
												FormatHelper.FormatViewSize(btn_set_home, 90, 60);
											} else {
												if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 4)) {
													FormatHelper.FormatViewSize(btn_set_home, 60, 40);
												} else {
													if (FormatHelper.GetScreenSize(this) == 2) {
														FormatHelper.FormatViewSize(btn_set_home, 48, 32);
													} else {
														if (FormatHelper.GetScreenSize(this) == 1) {
															FormatHelper.FormatViewSize(btn_set_home, 36, 24);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			btn_set_home.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Two device strings keep their default theme; every other device gets the theme chosen by
	 * FormatHelper.
	 */
	private void SetTheme() {
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
			
		} else {
			setTheme(FormatHelper.GetTheme(this));
		}
	}
	
	/**
	 * Menu icons are resized for every device except the same two device strings, and the forecast
	 * item is hidden on all of them.
	 */
	private void FormatMenu() {
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
			
		} else {
			mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
			mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
			mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
			mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
			mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
			mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));
		}
		mnu_forecast.setVisible(false);
	}
	
	/**
	 * The branches are tested in order and the first match wins, so a screen size of 4 with
	 * density 5 or more takes the first branch and never reaches the size-4 branch below.
	 */
	private void FormatForecastListItem(View view) {
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
			
		} else {
			if ((FormatHelper.GetScreenSize(this) >= 4) && (FormatHelper.GetDensity(this) >= 5)) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 18);
				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
			} else {
				// Any other size-4 density gets a 20 title, 16 date, 77-wide temperature fields
				// and a 64 by 64 icon.
				if (FormatHelper.GetScreenSize(this) == 4) {
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 16);
					
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
					FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 77, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
					FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 77, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
				} else {
					// This catches size 3 with density 5 or more; size 4 and above with high
					// density was already handled by the first branch.
					if ((FormatHelper.GetScreenSize(this) >= 3) && (FormatHelper.GetDensity(this) >= 5)) {
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 18);
						
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
						FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
						FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
					} else {
						// Size 3 with density 3 gets the 110-wide temperature fields and the 96 by
						// 96 icon; other size-3 densities fall through to the next branch with 66
						// and 64.
						if ((FormatHelper.GetScreenSize(this) == 3) && (FormatHelper.GetDensity(this) == 3)) {
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
							
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
							FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
							
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
							FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
							
							FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
						} else {
							if (FormatHelper.GetScreenSize(this) == 3) {
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
								
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
								FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
								
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
								FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
								
								FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
							} else {
								// Size 2 is split by density 7, 6, 5 and 4, with a final
								// catch-all; for example, density 6 gets 165-wide temperature
								// fields and a 144 by 144 icon.
								if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 7)) {
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
									
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
									FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 198, ViewGroup.LayoutParams.WRAP_CONTENT);
									
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
									FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 198, ViewGroup.LayoutParams.WRAP_CONTENT);
									
									FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);
								} else {
									if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 6)) {
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
										
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
										FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
										
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
										FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
										
										FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
									} else {
										if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 5)) {
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
											
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
											FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
											
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
											FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
											
											FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
										} else {
											if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 4)) {
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
												
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
												FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
												
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
												FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
												
												FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
											} else {
												if (FormatHelper.GetScreenSize(this) == 2) {
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
													
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
													FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 55, ViewGroup.LayoutParams.WRAP_CONTENT);
													
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
													FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 55, ViewGroup.LayoutParams.WRAP_CONTENT);
													
													FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);
												} else {
													// Sizes that match no branch, such as 5 or more with
													// density below 5, keep the sizes from the layout
													// file.
													if (FormatHelper.GetScreenSize(this) == 1) {
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
														
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
														FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 44, ViewGroup.LayoutParams.WRAP_CONTENT);
														
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
														FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 44, ViewGroup.LayoutParams.WRAP_CONTENT);
														
														FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same ordered size and density branches as the forecast rows, but sizes txt_title2
	 * instead of a date field.
	 */
	private void FormatCityListItem(View view) {
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
			
		} else {
			if ((FormatHelper.GetScreenSize(this) >= 4) && (FormatHelper.GetDensity(this) >= 5)) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
			} else {
				// For size 4 below density 5 the city titles use 20 and 18, larger than the 18 and
				// 16 used in the first, higher-density branch.
				if (FormatHelper.GetScreenSize(this) == 4) {
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 18);
					
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
					FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 77, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
					FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 77, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
				} else {
					if ((FormatHelper.GetScreenSize(this) >= 3) && (FormatHelper.GetDensity(this) >= 5)) {
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
						
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
						FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
						FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
					} else {
						if ((FormatHelper.GetScreenSize(this) == 3) && (FormatHelper.GetDensity(this) == 3)) {
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
							
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
							FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
							
							FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
							FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
							
							FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
						} else {
							if (FormatHelper.GetScreenSize(this) == 3) {
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
								
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
								FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
								
								FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
								FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
								
								FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
							} else {
								if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 7)) {
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
									
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
									FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 198, ViewGroup.LayoutParams.WRAP_CONTENT);
									
									FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
									FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 198, ViewGroup.LayoutParams.WRAP_CONTENT);
									
									FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);
								} else {
									if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 6)) {
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
										
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
										FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
										
										FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
										FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, ViewGroup.LayoutParams.WRAP_CONTENT);
										
										FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
									} else {
										if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 5)) {
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);
											
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
											FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
											
											FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
											FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, ViewGroup.LayoutParams.WRAP_CONTENT);
											
											FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
										} else {
											if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 4)) {
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);
												
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
												FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
												
												FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
												FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, ViewGroup.LayoutParams.WRAP_CONTENT);
												
												FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
											} else {
												if (FormatHelper.GetScreenSize(this) == 2) {
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);
													
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
													FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 55, ViewGroup.LayoutParams.WRAP_CONTENT);
													
													FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
													FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 55, ViewGroup.LayoutParams.WRAP_CONTENT);
													
													FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);
												} else {
													if (FormatHelper.GetScreenSize(this) == 1) {
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);
														
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
														FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 44, ViewGroup.LayoutParams.WRAP_CONTENT);
														
														FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
														FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 44, ViewGroup.LayoutParams.WRAP_CONTENT);
														
														FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sizes the refresh icon, progress bar, both buttons and the title and remark text with the
	 * same ordered branches; the two buttons are 1.5 times as wide as they are tall, for example
	 * 120 by 80.
	 */
	private void FormatScreen() {
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x"))) {
			
		} else {
			// The title views are styled for every device that is not excluded, before the size
			// branches run.
			FormatHelper.SetMainTitle(this, txt_title_1);
			FormatHelper.SetSubTitle(this, txt_title_2);
			
			if ((FormatHelper.GetScreenSize(this) >= 4) && (FormatHelper.GetDensity(this) >= 5)) {
				FormatHelper.FormatViewSize(img_refresh, 80, 80);
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
				FormatHelper.FormatViewSize(btn_refresh_gps, 120, 80);
				FormatHelper.FormatViewSize(btn_set_home, 120, 80);
				
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				
				FormatHelper.FormatTextSizeSP(txt_remark, 14);
			} else {
				// Size 4 below density 5 gets 40-pixel icons with a 20 list title and an 18
				// remark.
				if (FormatHelper.GetScreenSize(this) == 4) {
					FormatHelper.FormatViewSize(img_refresh, 40, 40);
					FormatHelper.FormatViewSize(progress_bar, 40, 40);
					FormatHelper.FormatViewSize(btn_refresh_gps, 60, 40);
					FormatHelper.FormatViewSize(btn_set_home, 60, 40);
					
					FormatHelper.FormatTextSizeSP(txt_list_title, 20);
					
					FormatHelper.FormatTextSizeSP(txt_remark, 18);
				} else {
					if ((FormatHelper.GetScreenSize(this) >= 3) && (FormatHelper.GetDensity(this) >= 5)) {
						FormatHelper.FormatViewSize(img_refresh, 80, 80);
						FormatHelper.FormatViewSize(progress_bar, 80, 80);
						FormatHelper.FormatViewSize(btn_refresh_gps, 120, 80);
						FormatHelper.FormatViewSize(btn_set_home, 120, 80);
						
						FormatHelper.FormatTextSizeSP(txt_list_title, 18);
						
						FormatHelper.FormatTextSizeSP(txt_remark, 14);
					} else {
						if ((FormatHelper.GetScreenSize(this) == 3) && (FormatHelper.GetDensity(this) == 3)) {
							FormatHelper.FormatViewSize(img_refresh, 60, 60);
							FormatHelper.FormatViewSize(progress_bar, 60, 60);
							FormatHelper.FormatViewSize(btn_refresh_gps, 90, 60);
							FormatHelper.FormatViewSize(btn_set_home, 90, 60);
							
							FormatHelper.FormatTextSizeSP(txt_list_title, 18);
							
							FormatHelper.FormatTextSizeSP(txt_remark, 14);
						} else {
							if (FormatHelper.GetScreenSize(this) == 3) {
								FormatHelper.FormatViewSize(img_refresh, 40, 40);
								FormatHelper.FormatViewSize(progress_bar, 40, 40);
								FormatHelper.FormatViewSize(btn_refresh_gps, 60, 40);
								FormatHelper.FormatViewSize(btn_set_home, 60, 40);
								
								FormatHelper.FormatTextSizeSP(txt_list_title, 18);
								
								FormatHelper.FormatTextSizeSP(txt_remark, 16);
							} else {
								if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 7)) {
									FormatHelper.FormatViewSize(img_refresh, 120, 120);
									FormatHelper.FormatViewSize(progress_bar, 120, 120);
									FormatHelper.FormatViewSize(btn_refresh_gps, 180, 120);
									FormatHelper.FormatViewSize(btn_set_home, 180, 120);
									
									FormatHelper.FormatTextSizeSP(txt_list_title, 18);
									
									FormatHelper.FormatTextSizeSP(txt_remark, 14);
								} else {
									if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 6)) {
										FormatHelper.FormatViewSize(img_refresh, 90, 90);
										FormatHelper.FormatViewSize(progress_bar, 90, 90);
										FormatHelper.FormatViewSize(btn_refresh_gps, 135, 90);
										FormatHelper.FormatViewSize(btn_set_home, 135, 90);
										
										FormatHelper.FormatTextSizeSP(txt_list_title, 18);
										
										FormatHelper.FormatTextSizeSP(txt_remark, 14);
									} else {
										if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 5)) {
											FormatHelper.FormatViewSize(img_refresh, 60, 60);
											FormatHelper.FormatViewSize(progress_bar, 60, 60);
											FormatHelper.FormatViewSize(btn_refresh_gps, 90, 60);
											FormatHelper.FormatViewSize(btn_set_home, 90, 60);
											
											FormatHelper.FormatTextSizeSP(txt_list_title, 18);
											
											FormatHelper.FormatTextSizeSP(txt_remark, 14);
										} else {
											if ((FormatHelper.GetScreenSize(this) == 2) && (FormatHelper.GetDensity(this) == 4)) {
												FormatHelper.FormatViewSize(img_refresh, 40, 40);
												FormatHelper.FormatViewSize(progress_bar, 40, 40);
												FormatHelper.FormatViewSize(btn_refresh_gps, 60, 40);
												FormatHelper.FormatViewSize(btn_set_home, 60, 40);
												
												FormatHelper.FormatTextSizeSP(txt_list_title, 16);
												
												FormatHelper.FormatTextSizeSP(txt_remark, 14);
											} else {
												// Size 2 with densities other than 4 to 7 falls back
												// to 32-pixel icons with 16 and 12 text.
												if (FormatHelper.GetScreenSize(this) == 2) {
													FormatHelper.FormatViewSize(img_refresh, 32, 32);
													FormatHelper.FormatViewSize(progress_bar, 32, 32);
													FormatHelper.FormatViewSize(btn_refresh_gps, 48, 32);
													FormatHelper.FormatViewSize(btn_set_home, 48, 32);
													
													FormatHelper.FormatTextSizeSP(txt_list_title, 16);
													
													FormatHelper.FormatTextSizeSP(txt_remark, 12);
												} else {
													if (FormatHelper.GetScreenSize(this) == 1) {
														FormatHelper.FormatViewSize(img_refresh, 24, 24);
														FormatHelper.FormatViewSize(progress_bar, 24, 24);
														FormatHelper.FormatViewSize(btn_refresh_gps, 36, 24);
														FormatHelper.FormatViewSize(btn_set_home, 36, 24);
														
														FormatHelper.FormatTextSizeSP(txt_list_title, 16);
														
														FormatHelper.FormatTextSizeSP(txt_remark, 12);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs off the UI thread. It reads mode, force_gps and preferences, writes wmo_city_list,
	 * wmo_city, wmo_forecast and the defaults, and reports each outcome as a message code to
	 * ui_handler.
	 */
	private class BGTask implements Runnable {
		@Override
		public void run() {
			try {
				if (mode == FIRST_DOWNLOAD) {
					// A stored failed-fix status stops the download when there is no home city to
					// fall back on, or when the GPS button asked for a fix.
					if ((prefs.getInt("current_location.gps_status", GPS_LOCATED) == CANT_FIX_GPS) && ((prefs.getString("settings.home_city_id", "") == "") || (force_gps == true))) {
						ui_handler.sendEmptyMessage(CANT_FIX_GPS);
					} else {
						// Latitude and longitude come from preferences and default to 0 when no
						// position has been stored.
						double lat = prefs.getFloat("current_location.lat", 0);
						double lon = prefs.getFloat("current_location.lon", 0);
						
						double distance = prefs.getInt("settings.distance", 200);
						
						// Two points at the configured distance in opposite directions, 45 and
						// 225, give the right-top and left-bottom corners of the search box.
						GeoPoint right_top_p = LocationHelper.GetDistanceLatLng(lat, lon, 45, distance);
						GeoPoint left_bottom_p = LocationHelper.GetDistanceLatLng(lat, lon, 225, distance);
						
						double right_top_lat = FormatHelper.GetLatLngDouble(right_top_p.getLatitudeE6());
						double right_top_lon = FormatHelper.GetLatLngDouble(right_top_p.getLongitudeE6());
						
						double left_bottom_lat = FormatHelper.GetLatLngDouble(left_bottom_p.getLatitudeE6());
						double left_bottom_lon = FormatHelper.GetLatLngDouble(left_bottom_p.getLongitudeE6());
						
						HashMap<String, String> post_values = new HashMap<String, String>();
						// The server receives the centre as Lat/Lon, the small corner as sLat/sLon
						// and the large corner as lLat/lLon.
						post_values.put("Lat", String.valueOf(lat));
						post_values.put("Lon", String.valueOf(lon));
						post_values.put("sLat", String.valueOf(left_bottom_lat));
						post_values.put("sLon", String.valueOf(left_bottom_lon));
						post_values.put("lLat", String.valueOf(right_top_lat));
						post_values.put("lLon", String.valueOf(right_top_lon));
						// The lang field uses the server's code for the app language, while the
						// endpoint below is a string resource named after the app code, for
						// example en_get_city_inform_near_by.
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						String result = DownloadHelper.UploadString(ResourceHelper.GetResString(ForecastScreen.this, String.format("%s_get_city_inform_near_by", prefs.getString("lang", "en"))), post_values, "UTF8");
						// The raw reply is also written to get_city_inform_near_by.txt in app
						// storage.
						FileHelper.SaveAllText(ForecastScreen.this, "get_city_inform_near_by.txt", result);
						
						wmo_city_list = ProcessData.ProcessWMOCity(result);
						
						// The same box is requested again in English, because the geocoder address
						// used for matching is in English.
						post_values.put("lang", "en");
						
						String eng_result = DownloadHelper.UploadString(ResourceHelper.GetResString(ForecastScreen.this, "en_get_city_inform_near_by"), post_values, "UTF8");
						ArrayList<WMOCity> eng_wmo_city_list = ProcessData.ProcessWMOCity(eng_result);
						
						// An empty list skips the forecast and shows the no_cities view instead.
						if (wmo_city_list.size() > 0) {
							// With several cities the geocoder picks one by name; with exactly one
							// city, that city is taken.
							if (wmo_city_list.size() > 1) {
								WMOCity check_city = null;
								boolean found = false;
								
								try {
									// getFromLocation asks for at most one address. An empty
									// result makes get(0) throw, which lands in the catch below.
									Geocoder geocoder_en = new Geocoder(ForecastScreen.this, Locale.ENGLISH);
									List<Address> address_list = geocoder_en.getFromLocation(lat, lon, 1);
									String admin_area = address_list.get(0).getAdminArea();
									String sub_admin_area = address_list.get(0).getSubAdminArea();
									String locality = address_list.get(0).getLocality();
									String sub_locality = address_list.get(0).getSubLocality();
									String country_name = address_list.get(0).getCountryName();
									
									// Match the English city names against the geocoded address
									for (WMOCity city : eng_wmo_city_list) {
										// check_city holds the last English city examined, but it
										// is read only when a match set found.
										check_city = city;
										// A city matches when its English name is a substring of
										// any non-null address part; for locality "Greater Paris",
										// the city Paris matches.
										if (((country_name != null) && (country_name.contains(city.city_name))) || ((admin_area != null) && (admin_area.contains(city.city_name))) || ((sub_admin_area != null) && (sub_admin_area.contains(city.city_name))) || ((locality != null) && (locality.contains(city.city_name))) || ((sub_locality != null) && (sub_locality.contains(city.city_name)))) {
											found = true;
											break;
										}
									}
									
									if (found) {
										for (WMOCity select_city : wmo_city_list) {
											// The match is carried over to the localized list by
											// city_id. If no localized entry has that id, wmo_city
											// and default_wmo_city keep their earlier values.
											if (select_city.city_id.equals(check_city.city_id)) {
												wmo_city = select_city;
												default_wmo_city = wmo_city;
												break;
											}
										}
									}
								} catch (Exception ex) {
									// Without an address the first nearby city is used below.
									found = false;
								}
								if (found == false) {
									wmo_city = wmo_city_list.get(0);
									default_wmo_city = wmo_city;
								}
							} else {
								wmo_city = wmo_city_list.get(0);
								default_wmo_city = wmo_city;
							}
							
							// A fresh map is used so that none of the box fields are sent with the
							// forecast request.
							post_values = new HashMap<String, String>();
							// After a GPS refresh the nearest city is used; otherwise the stored
							// home city is used, and the nearest city only when no home id is
							// stored.
							if (force_gps == true) {
								post_values.put("cityID", default_wmo_city.city_id);
							} else {
								post_values.put("cityID", prefs.getString("settings.home_city_id", default_wmo_city.city_id));
							}
							post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
							result = DownloadHelper.UploadString(ResourceHelper.GetResString(ForecastScreen.this, String.format("%s_get_city_forecast_by_city_id_1", prefs.getString("lang", "en"))), post_values, "UTF8");
							// The forecast reply is saved as get_city_forecast_by_city_id_1.txt,
							// the same file used by the REFRESH_FORECAST branch.
							FileHelper.SaveAllText(ForecastScreen.this, "get_city_forecast_by_city_id_1.txt", result);
							
							wmo_forecast = ProcessData.ProcessWMOForecast(result);
							// The first download's forecast becomes the default that back and
							// resume restore.
							default_wmo_forecast = wmo_forecast;
							ui_handler.sendEmptyMessage(REFRESH_FORECAST);
						} else {
							ui_handler.sendEmptyMessage(REFRESH_NEAR_BY_CITIES);
						}
					}
				} else {
					// Fetches the forecast for wmo_city only; the default city and forecast are
					// left unchanged.
					if (mode == REFRESH_FORECAST) {
						HashMap<String, String> post_values = new HashMap<String, String>();
						post_values.put("cityID", wmo_city.city_id);
						
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						String result = DownloadHelper.UploadString(ResourceHelper.GetResString(ForecastScreen.this, String.format("%s_get_city_forecast_by_city_id_1", prefs.getString("lang", "en"))), post_values, "UTF8");
						FileHelper.SaveAllText(ForecastScreen.this, "get_city_forecast_by_city_id_1.txt", result);
						
						wmo_forecast = ProcessData.ProcessWMOForecast(result);
						ui_handler.sendEmptyMessage(REFRESH_FORECAST);
					} else if (mode == REFRESH_NEAR_BY_CITIES) {
						// Reloads only the localized nearby list for the stored position and
						// distance, without the English request or the geocoder.
						double lat = prefs.getFloat("current_location.lat", 0);
						double lon = prefs.getFloat("current_location.lon", 0);
						
						double distance = prefs.getInt("settings.distance", 200);
						
						GeoPoint right_top_p = LocationHelper.GetDistanceLatLng(lat, lon, 45, distance);
						GeoPoint left_bottom_p = LocationHelper.GetDistanceLatLng(lat, lon, 225, distance);
						
						double right_top_lat = FormatHelper.GetLatLngDouble(right_top_p.getLatitudeE6());
						double right_top_lon = FormatHelper.GetLatLngDouble(right_top_p.getLongitudeE6());
						
						double left_bottom_lat = FormatHelper.GetLatLngDouble(left_bottom_p.getLatitudeE6());
						double left_bottom_lon = FormatHelper.GetLatLngDouble(left_bottom_p.getLongitudeE6());
						
						HashMap<String, String> post_values = new HashMap<String, String>();
						post_values.put("Lat", String.valueOf(lat));
						post_values.put("Lon", String.valueOf(lon));
						post_values.put("sLat", String.valueOf(left_bottom_lat));
						post_values.put("sLon", String.valueOf(left_bottom_lon));
						post_values.put("lLat", String.valueOf(right_top_lat));
						post_values.put("lLon", String.valueOf(right_top_lon));
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						String result = DownloadHelper.UploadString(ResourceHelper.GetResString(ForecastScreen.this, String.format("%s_get_city_inform_near_by", prefs.getString("lang", "en"))), post_values, "UTF8");
						FileHelper.SaveAllText(ForecastScreen.this, "get_city_inform_near_by.txt", result);
						
						wmo_city_list = ProcessData.ProcessWMOCity(result);
						ui_handler.sendEmptyMessage(REFRESH_NEAR_BY_CITIES);
					}
				}
			} catch (Exception ex) {
				// Any failure, including a parse error or a null reply, is shown as the download
				// error.
				ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);
			}
			// Cleared in every case, after the message is sent, so that clicks can start a new
			// task.
			bg_task = null;
		}
	}
	
	/**
	 * Each row is built from the activity's current data, not from the Integer items; the adapter
	 * itself holds only the placeholders.
	 */
	private class ListViewAdapter extends ArrayAdapter<Integer> {
		private LayoutInflater layout_inflator = getLayoutInflater();

		public ListViewAdapter() {
			// The resource id is -1 because getView inflates its own row layouts. listview_rows is
			// passed directly, so clearing and refilling it then calling notifyDataSetChanged
			// changes the row count.
			super(ForecastScreen.this, -1, listview_rows);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			
			// FIRST_DOWNLOAD counts as forecast mode, because rows can be drawn before mode
			// changes after the first download.
			if ((mode == FIRST_DOWNLOAD) || (mode == REFRESH_FORECAST)) {
				view = layout_inflator.inflate(R.layout.forecast_list_item, null);
				
				// The row position indexes the forecast days directly, so row 0 is the first day
				// in the reply.
				WMOForecastDay wmo_forecast_day = wmo_forecast.forecast_days.get(position);

				// Keys are built from the date's numbers: a day value of 3 and a month value of 0
				// look up day_of_week_3s and month_0s.
				String day_of_week = days_translate.get(String.format("day_of_week_%ss", wmo_forecast_day.date.getDay()));
				String month = days_translate.get(String.format("month_%ss", wmo_forecast_day.date.getMonth()));
				
				((TextView)view.findViewById(R.id.txt_title)).setText(wmo_forecast_day.desc);
				
				// sc and tc put month, translated date and day of week together with no spaces; kr
				// adds a translated suffix after the date number; other languages show date, month
				// and day, as in "5 <month> (<day>)".
				if (prefs.getString("lang", "en").equals("sc")) {
					String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
					((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)", month, date_name, day_of_week));
				} else if (prefs.getString("lang", "en").equals("tc")) {
					String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
					((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)", month, date_name, day_of_week));
				} else {
					if (prefs.getString("lang", "en").equals("kr")) {
						String date_name = days_translate.get("date_name");
						((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s %s%s (%s)", month, wmo_forecast_day.date.getDate(), date_name, day_of_week));
					} else {
						((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s %s (%s)", wmo_forecast_day.date.getDate(), month, day_of_week));
					}
				}
				
				// A temperature of "-" is shown as it is; any other value gets a degree suffix, so
				// "25" becomes "25°C", or "25°F" when settings.degree_mode is not c.
				if (prefs.getString("settings.degree_mode", "c").equals("c")) {
					if (wmo_forecast_day.min_temp_c.equals("-")) {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_c);
					} else {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(String.format("%s\u00B0C", wmo_forecast_day.min_temp_c));
					}
					if (wmo_forecast_day.max_temp_c.equals("-")) {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_c);
					} else {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(String.format("%s\u00B0C", wmo_forecast_day.max_temp_c));
					}
				} else {
					if (wmo_forecast_day.min_temp_f.equals("-")) {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_f);
					} else {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(String.format("%s\u00B0F", wmo_forecast_day.min_temp_f));
					}
					if (wmo_forecast_day.max_temp_f.equals("-")) {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_f);
					} else {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(String.format("%s\u00B0F", wmo_forecast_day.max_temp_f));
					}
				}
				
				// Only the na picture has a separate kr drawable; a pic value of 12 loads picture
				// pic12 in every language.
				if (prefs.getString("lang", "en").equals("kr") && (wmo_forecast_day.pic.equals("na"))) {
					((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(ForecastScreen.this, "drawable", String.format("pic%s_kr", wmo_forecast_day.pic)));
				} else {
					((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(ForecastScreen.this, "drawable", String.format("pic%s", wmo_forecast_day.pic)));
				}
				
				// Sizing is applied after the texts are set, on every newly inflated row.
				FormatForecastListItem(view);
			} else if (mode == REFRESH_NEAR_BY_CITIES) {
				// In nearby mode each row shows the city and member names with that city's
				// temperatures and picture.
				view = layout_inflator.inflate(R.layout.city_list_item, null);
				
				// This local variable shadows the activity's wmo_city field, so drawing rows never
				// changes the selected city.
				WMOCity wmo_city = wmo_city_list.get(position);
				((TextView)view.findViewById(R.id.txt_title)).setText(wmo_city.city_name);
				
				((TextView)view.findViewById(R.id.txt_title2)).setText(wmo_city.member_name);
				
				if (prefs.getString("settings.degree_mode", "c").equals("c")) {
					if (wmo_city.min_temp_c.equals("-")) {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_c);
					} else {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(String.format("%s\u00B0C", wmo_city.min_temp_c));
					}
					if (wmo_city.max_temp_c.equals("-")) {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_c);
					} else {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(String.format("%s\u00B0C", wmo_city.max_temp_c));
					}
				} else {
					if (wmo_city.min_temp_f.equals("-")) {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_f);
					} else {
						((TextView)view.findViewById(R.id.txt_min_degree)).setText(String.format("%s\u00B0F", wmo_city.min_temp_f));
					}
					if (wmo_city.max_temp_f.equals("-")) {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_f);
					} else {
						((TextView)view.findViewById(R.id.txt_max_degree)).setText(String.format("%s\u00B0F", wmo_city.max_temp_f));
					}
				}
				
				if (prefs.getString("lang", "en").equals("kr") && (wmo_city.pic.equals("na"))) {
					((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(ForecastScreen.this, "drawable", String.format("pic%s_kr", wmo_city.pic)));
				} else {
					((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(ForecastScreen.this, "drawable", String.format("pic%s", wmo_city.pic)));
				}
				
				// Applies the city-row sizes, which differ from the forecast-row sizes in their
				// title fields.
				FormatCityListItem(view);
			}
			
			// Even positions 0, 2, 4 get the blue selector background; odd rows keep the layout's
			// own background.
			if (position % 2 == 0) {
				view.setBackgroundResource(R.drawable.blue2_row_selector);
			}
			
			return view;
		}
	}
	
	/**
	 * Created once in onCreate. It is switched on and off by handleMessage, onResume and onPause
	 * according to orient_check_state.
	 */
	private class OrientationChangeHandler extends OrientationEventListener {
		public OrientationChangeHandler() {
			super(ForecastScreen.this);
		}
		
		@Override
		public void onOrientationChanged(int orientation) {
			
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the home-city prompt is handled, and only its negative button acts, by opening
		// SetHomeCityScreen.
		if (dialog == set_initial_city_dialog) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				
			} else {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Intent intent = new Intent(this, SetHomeCityScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Called by LocationHelper with a fix, or with null when no fix is available. It stores the
	 * position and status and then restarts the first download.
	 */
	@Override
	public void LocationUpdated(GeoPoint p) {
		// Updates stop after the first result, so each press of the GPS button yields a single
		// callback.
		location_helper.StopLocationUpdate();
		
		// Without a fix fall back to a fixed default position
		if (p == null) {
			// Storing CANT_FIX_GPS makes the next BGTask report the failure when there is no home
			// city or force_gps is set; otherwise it searches around the fixed coordinates.
			p = new GeoPoint(FormatHelper.GetLatLngInt(22.3964), FormatHelper.GetLatLngInt(114.1095));
			prefs_editor.putInt("current_location.gps_status", CANT_FIX_GPS);
		} else {
			prefs_editor.putInt("current_location.gps_status", GPS_LOCATED);
		}
		
		double lat = FormatHelper.GetLatLngDouble(p.getLatitudeE6());
		double lon = FormatHelper.GetLatLngDouble(p.getLongitudeE6());
		// Stored as floats under current_location.*, the keys BGTask reads for the centre of the
		// search box.
		prefs_editor.putFloat("current_location.lat", (float)lat);
		prefs_editor.putFloat("current_location.lon", (float)lon);
		// The preferences are committed before the thread starts, so BGTask reads the new position
		// and status.
		prefs_editor.commit();
		
		if (animSearchingGPS != null) {
			animSearchingGPS.stop();
		}
		
		// A full first download follows every location result, with force_gps still set from the
		// button press.
		mode = FIRST_DOWNLOAD;
		bg_task = new Thread(new BGTask());
		bg_task.start();
	}
	
	@Override
	public void onNewIntent(Intent intent){
	    // Replacing the stored intent lets onResume read the mode extra of the intent that most
	    // recently brought this screen forward.
	    setIntent(intent);
	}
}
