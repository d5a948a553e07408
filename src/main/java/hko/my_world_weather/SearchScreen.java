/*
 * Shows a map of cities, each of which can be tapped to open its detail screen, plus an animated
 * marker at the saved user location. onCreate builds the views and starts BGTask, which downloads
 * the coordinates of every city, saves the raw reply to a file and builds one OverlayItem per
 * city. BGTask reports back through ui_handler, so handleMessage runs on the UI thread. On the
 * first-download message the UI thread attaches MarkerOverlay and starts AdjustTask. Every two
 * seconds AdjustTask picks the cities in a box around the map centre and publishes them in the
 * replace_* fields under a lock on the activity. Each REFRESH_MAP message then makes
 * MarkerOverlay.Refresh swap those fields in and repopulate the overlay.
 */
package hko.my_world_weather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.LoadingHelper;
import common.LocationHelper;
import common.ResourceHelper;

import data.MapCity;
import data.ProcessData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity itself is the listener for button clicks, handler messages, menu clicks, map
 * touches and dialog buttons, so each callback first works out which control or message it
 * received.
 */
@SuppressWarnings("deprecation")
public class SearchScreen extends SherlockMapActivity implements View.OnClickListener, // 
		Handler.Callback, MenuItem.OnMenuItemClickListener, View.OnTouchListener, DialogInterface.OnClickListener // 
{

	// other data
	private SharedPreferences prefs = null;
	/**
	 * Created on the UI thread in onCreate with this activity as its callback, so messages sent
	 * from BGTask and AdjustTask are handled by handleMessage on the UI thread.
	 */
	private Handler ui_handler = null;
	/**
	 * Set in onCreate and cleared at the end of BGTask.run on both success and failure; btn_center
	 * only acts while it is null.
	 */
	private Thread bg_task = null;
	/**
	 * Read by BGTask.run; only the FIRST_DOWNLOAD value makes it do any work.
	 */
	private int mode = 0;
	/**
	 * Screen texts for the chosen "lang" preference, looked up by key such as "detail", "cancel"
	 * and "error_download".
	 */
	private HashMap<String, String> translate = null;
	/**
	 * Maps the app's "lang" preference to the value posted to the server as the "lang" field.
	 */
	private HashMap<String, String> server_lang_map = null;
	/**
	 * Set by MarkerOverlay.onTap just before the yes/no dialog opens, and read when the dialog's
	 * first button is pressed.
	 */
	private String selected_city_id = null;

	// map data
	private HashMap<Integer, MapCity> all_map_city_list = null;
	private ArrayList<Integer> all_map_city_id_list = null;
	/**
	 * One OverlayItem per city id, built once by BGTask; every city item shares the same prepared
	 * marker drawable.
	 */
	private HashMap<Integer, OverlayItem> all_map_item_list = null;
	/**
	 * Ids of the cities currently shown; the position of an id in this list is the overlay index
	 * used by createItem and onTap.
	 */
	private ArrayList<Integer> map_city_id_list = null;
	private HashMap<Integer, MapCity> map_city_list = null;
	/**
	 * Items of the cities currently shown; MarkerOverlay.size reports its size, so while it is
	 * null the overlay has no items.
	 */
	private HashMap<Integer, OverlayItem> map_item_list = null;
	/**
	 * The next subset, written by AdjustTask and read by Refresh, both under a lock on the
	 * activity; they hold it until the UI thread swaps it in.
	 */
	private ArrayList<Integer> replace_map_city_id_list = null;
	private HashMap<Integer, MapCity> replace_map_city_list = null;
	private HashMap<Integer, OverlayItem> replace_map_item_list = null;

	// user location
	private GeoPoint user_geo_point = null;
	private UserOverlay user_location_overlay = null;
	/**
	 * Taken once from main_map in onCreate and used by UserOverlay.draw to turn user_geo_point
	 * into screen pixels.
	 */
	private Projection proj = null;
	private Paint user_paint = null;
	/**
	 * Three animation frames that UserOverlay.draw cycles through.
	 */
	private Bitmap user_bm_1 = null;
	private Bitmap user_bm_2 = null;
	private Bitmap user_bm_3 = null;
	/**
	 * Half the width and height of the first frame; subtracting them centres the bitmap on the
	 * user point. GetUserMarker gives all three frames the same size, so these offsets fit every
	 * frame.
	 */
	private int user_offset_x = 0;
	private int user_offset_y = 0;

	// adjust center
	private volatile Thread adjust_task = null;
	/**
	 * Centre and zoom from the last pass that AdjustTask processed; adjust_zoom of -1 means no
	 * pass has been recorded yet.
	 */
	private double adjust_lat = -1;
	private double adjust_lon = -1;
	private int adjust_zoom = -1;

	// controls
	private Button btn_search = null;
	private Button btn_nearby_cities = null;
	private Button btn_center = null;
	private MapView main_map = null;
	private ProgressBar progress_bar = null;
	/**
	 * Built in onCreate but only added to the map on FIRST_DOWNLOAD, at index 0, so it is drawn
	 * before, and therefore below, the user overlay.
	 */
	private MarkerOverlay marker_overlay = null;
	private LinearLayout root_view = null;
	private ImageView img_refresh = null;
	private TextView txt_title_1 = null;
	private TextView txt_title_2 = null;
	private TextView txt_list_title = null;

	// menu
	private MenuItem mnu_forecast = null;
	private MenuItem mnu_search = null;
	private MenuItem mnu_favorite = null;
	private MenuItem mnu_settings = null;
	private MenuItem mnu_about = null;
	/**
	 * Registered for clicks but hidden by FormatMenu.
	 */
	private MenuItem mnu_orientation = null;

	// constants
	private final static int FIRST_DOWNLOAD = 1;
	private final static int REFRESH_MAP = 2;
	private final static int ERROR_DOWNLOAD = 3;

	// constants
	private final static int CITY = 1;
	private final static int USER = 2;

	/**
	 * SetTheme and the split action bar option come before super.onCreate and setContentView so
	 * that they apply to the views that are inflated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		SetTheme();
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);

		// Holds "lang", the saved "current_location.lat"/"current_location.lon" floats and
		// "settings.map_mode".
		prefs = getSharedPreferences("my_world_weather", Context.MODE_PRIVATE);
		translate = ResourceHelper.GetText(this, "search_screen/search_screen", prefs.getString("lang", "en"));
		ui_handler = new Handler(this);
		server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");

		// init title bar
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The "om" language uses a blank logo and its own title layout; every other language uses
		// the standard logo and title.
		if (prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);
		} else {
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);
		}

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		// Kept invisible until the first-download message makes it visible.
		img_refresh.setVisibility(View.INVISIBLE);
		txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));

		root_view = (LinearLayout) findViewById(R.id.root_layout);
		txt_list_title = (TextView) findViewById(R.id.txt_list_title);
		txt_list_title.setText("");

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		btn_center = (Button) findViewById(R.id.btn_center);
		btn_center.setOnClickListener(this);

		btn_nearby_cities = (Button) findViewById(R.id.btn_nearby_cities);
		btn_nearby_cities.setOnClickListener(this);

		// initial map
		main_map = (MapView) findViewById(R.id.main_map);
		// Default marker for the overlay; BGTask gives each item its own prepared marker.
		marker_overlay = new MarkerOverlay(getResources().getDrawable(R.drawable.city_marker));
		main_map.setOnTouchListener(this);

		// location
		double lat = prefs.getFloat("current_location.lat", 0);
		double lon = prefs.getFloat("current_location.lon", 0);
		user_geo_point = new GeoPoint(FormatHelper.GetLatLngInt(lat), FormatHelper.GetLatLngInt(lon));
		proj = main_map.getProjection();
		user_paint = new Paint();
		// All three frames are resized by GetUserMarker; the cast relies on it returning a
		// BitmapDrawable.
		user_bm_1 = ((BitmapDrawable) GetUserMarker(R.drawable.user_marker2_1)).getBitmap();
		user_bm_2 = ((BitmapDrawable) GetUserMarker(R.drawable.user_marker2_2)).getBitmap();
		user_bm_3 = ((BitmapDrawable) GetUserMarker(R.drawable.user_marker2_3)).getBitmap();
		user_offset_x = user_bm_1.getWidth() / 2;
		user_offset_y = user_bm_1.getHeight() / 2;

		user_location_overlay = new UserOverlay(this, main_map);
		main_map.getOverlays().add(user_location_overlay);

		// ApplyMapMode may already centre the map for a "center" extra; the setCenter and zoom 9
		// calls that follow always centre on the user point anyway.
		ApplyMapMode();
		FormatScreen();

		main_map.getController().setCenter(user_geo_point);
		main_map.getController().setZoom(9);

		// start bg task
		mode = FIRST_DOWNLOAD;
		bg_task = new Thread(new BGTask());
		bg_task.start();

	}

	// notify new intent
	@Override
	public void onNewIntent(Intent in) {
		// Replacing the intent lets ApplyMapMode, called from onResume after this, read the
		// "center" extra of the new intent instead of the old one.
		super.onNewIntent(in);
		setIntent(in);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared before the interrupt so that AdjustTask's loop condition fails on
		// its next check; the local copy keeps a reference for the interrupt call.
		Thread task = adjust_task;
		adjust_task = null;
		if (task != null) {
			task.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Reapplies the map-mode preference each time the screen returns, so a change made in
		// settings takes effect.
		super.onResume();

		// apply map mode
		ApplyMapMode();

	}

	// on back pressed
	@Override
	public void onBackPressed() {

		// show forecast screen
		Intent in = new Intent(this, ForecastScreen.class);
		// REORDER_TO_FRONT brings an existing ForecastScreen forward instead of stacking a new
		// copy.
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(in);

	}

	// on create option menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// inflate menu
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

		// initialize menu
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

		// format menu
		FormatMenu();

		// Returning true makes the menu shown.
		return true;

	}

	// on menu item selected
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Each item opens its screen with REORDER_TO_FRONT; mnu_orientation matches no branch, so
		// selecting it does nothing here.
		if (item == mnu_forecast) {
			// show forecast screen
			Intent in = new Intent(this, ForecastScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(in);
		} else if (item == mnu_search) {
			// show search screen
			Intent in = new Intent(this, SearchScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(in);
		} else if (item == mnu_favorite) {
			// show bookmark screen
			Intent in = new Intent(this, BookmarkScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(in);
		} else if (item == mnu_settings) {
			// show settings screen
			Intent in = new Intent(this, SettingsScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(in);
		} else if (item == mnu_about) {
			// show about screen
			Intent in = new Intent(this, AboutScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(in);
		}

		// Returns false for every item.
		return false;

	}

	// on button clicked
	@Override
	public void onClick(View view) {

		if (view == img_refresh) {
			if (bg_task != null) {

			}
		} else if (view == btn_search) {
			// Opens the platform search UI for this activity.
			onSearchRequested();
		} else if (view == btn_nearby_cities) {
			// Opens ForecastScreen in USER mode rather than the default city mode.
			Intent in = new Intent(this, ForecastScreen.class);
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			in.putExtra("mode", USER);
			startActivity(in);
		} else if (view == btn_center && bg_task == null) {
			// location
			double lat = prefs.getFloat("current_location.lat", 0);
			double lon = prefs.getFloat("current_location.lon", 0);
			GeoPoint center_point = new GeoPoint(FormatHelper.GetLatLngInt(lat), FormatHelper.GetLatLngInt(lon));
			main_map.getController().setZoom(9);
			main_map.getController().animateTo(center_point);
		}

	}

	// dialog clicked
	@Override
	public void onClick(DialogInterface dialog, int choice) {

		// yes
		if (choice == DialogInterface.BUTTON1) {
			// BUTTON1 is the positive button; the chosen city id is passed on as the
			// "selected_city_id" extra.
			Intent in = new Intent(this, SearchResultScreen.class);
			in.putExtra("selected_city_id", selected_city_id);
			startActivity(in);
		}
		// cancel
		else if (choice == DialogInterface.BUTTON2) {
			dialog.dismiss();
		}

	}

	// on touch map
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// verify zoom
		VerifyZoom(event);

		// Returns false so that the map still receives the touch for panning and zooming.
		return false;

	}

	// handle message
	@Override
	public boolean handleMessage(Message msg) {

		// Runs on the UI thread, so the overlay list and the views can be changed here.
		if (msg.what == FIRST_DOWNLOAD) {

			// refresh
			main_map.getOverlays().add(0, marker_overlay);
			marker_overlay.Refresh();
			main_map.invalidate();

			// set visible
			progress_bar.setVisibility(View.INVISIBLE);
			img_refresh.setVisibility(View.VISIBLE);

			// The null check stops a second AdjustTask from starting while one is running.
			if (adjust_task == null) {
				adjust_task = new Thread(new AdjustTask());
				adjust_task.start();
			}

			// show refresh
			ShowRefresh(false);

		} else if (msg.what == REFRESH_MAP) {
			// Swaps in the subset AdjustTask published and redraws the map.
			marker_overlay.Refresh();
			main_map.invalidate();
		} else if (msg.what == ERROR_DOWNLOAD) {
			progress_bar.setVisibility(View.INVISIBLE);
			// The "[new_line]" placeholder in the translated text is replaced with
			// FormatHelper.new_line before the toast is shown.
			Toast.makeText(this, translate.get("error_download").replace("[new_line]", FormatHelper.new_line), Toast.LENGTH_LONG).show();
		}

		return false;

	}

	// apply map mode
	private void ApplyMapMode() {

		// "satellite" and "hybrid" both turn satellite view on and "map" turns it off; any other
		// value leaves the current setting unchanged.
		if (prefs.getString("settings.map_mode", "map").equals("map")) {
			main_map.setSatellite(false);
		} else if (prefs.getString("settings.map_mode", "map").equals("satellite")) {
			main_map.setSatellite(true);
		} else if (prefs.getString("settings.map_mode", "map").equals("hybrid")) {
			main_map.setSatellite(true);
		}

		// A true "center" extra recentres on user_geo_point at zoom 9.
		if (getIntent().getBooleanExtra("center", false) == true) {
			// location
			main_map.getController().setCenter(user_geo_point);
			main_map.getController().setZoom(9);
		}

	}

	// verify zoom
	private void VerifyZoom(MotionEvent event) {

		// verify max zoom
		if (main_map.getZoomLevel() > 12) {
			// Zoom is kept between 7 and 12 inclusive. The check runs on each touch event, so a
			// pinch to 14 is set back to 12 at the next event that arrives.
			main_map.getController().setZoom(12);
		}

		// verify min zoom
		else if (main_map.getZoomLevel() < 7) {
			main_map.getController().setZoom(7);
		}

	}

	// show refresh
	private void ShowRefresh(boolean bg) {

		// With false, both the refresh icon and the progress bar are sized to 0 by 0; with true
		// nothing changes.
		if (bg == false) {
			FormatHelper.FormatViewSize(img_refresh, 0, 0);
			FormatHelper.FormatViewSize(progress_bar, 0, 0);
		}

	}

	// get icon
	private Drawable GetIcon(int type) {

		// initial icon
		int icon_id = -1;
		// Any type other than CITY or USER falls back to the city marker.
		if (type == CITY) {
			icon_id = R.drawable.city_marker;
		} else if (type == USER) {
			icon_id = R.drawable.user_marker;
		} else {
			icon_id = R.drawable.city_marker;
		}

		// return icon
		Drawable icon = null;
		// Two device strings get 96x96. For the rest the branches are tried in order and the first
		// match wins: size 4 with density 5 gives 164, size 4 with density 3 gives 64, size 3 with
		// density 3 gives 96, and size 2 with density 7 gives 512.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x")) {
			// 96x96
			icon = FormatHelper.ResizeImage(this, icon_id, 96, 96, true);
		} else {
			if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5) {
				// 164x164 if density >= 5
				icon = FormatHelper.ResizeImage(this, icon_id, 164, 164, true);
			} else if (FormatHelper.GetScreenSize(this) == 4) {
				// 64x64
				icon = FormatHelper.ResizeImage(this, icon_id, 64, 64, true);
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				// 164x164 if density >= 5
				icon = FormatHelper.ResizeImage(this, icon_id, 164, 164, true);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				// 96x96 if density = 3
				icon = FormatHelper.ResizeImage(this, icon_id, 96, 96, true);
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				// 48x48
				icon = FormatHelper.ResizeImage(this, icon_id, 48, 48, true);
			} else if (FormatHelper.GetScreenSize(this) >= 2 && FormatHelper.GetDensity(this) >= 7) {
				// 512x512 if density >= 7
				icon = FormatHelper.ResizeImage(this, icon_id, 512, 512, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				// 256x256 if density = 6
				icon = FormatHelper.ResizeImage(this, icon_id, 256, 256, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				// 164x164 if density = 5
				icon = FormatHelper.ResizeImage(this, icon_id, 164, 164, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4) {
				// 96x96 if density = 4
				icon = FormatHelper.ResizeImage(this, icon_id, 96, 96, true);
			} else if (FormatHelper.GetScreenSize(this) == 2) {
				// 32x32
				icon = FormatHelper.ResizeImage(this, icon_id, 32, 32, true);
			} else if (FormatHelper.GetScreenSize(this) == 1) {
				// 24x24
				icon = FormatHelper.ResizeImage(this, icon_id, 24, 24, true);
			} else {
				// 96x96
				icon = FormatHelper.ResizeImage(this, icon_id, 96, 96, true);
			}
		}

		return icon;

	}

	// get user marker
	private Drawable GetUserMarker(int id) {

		// Same ladder as GetIcon with smaller sizes, applied to the given drawable id; for example
		// size 2 with density 6 gives 58x58, and a size not matched by any branch gives 44x44.
		Drawable user_marker = null;
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x")) {
			// 44x44
			user_marker = FormatHelper.ResizeImage(this, id, 44, 44, true);
		} else {
			if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5) {
				// 44x44 if density >= 5
				user_marker = FormatHelper.ResizeImage(this, id, 44, 44, true);
			} else if (FormatHelper.GetScreenSize(this) == 4) {
				// 20x20
				user_marker = FormatHelper.ResizeImage(this, id, 20, 20, true);
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				// 44x44 if density >= 5
				user_marker = FormatHelper.ResizeImage(this, id, 44, 44, true);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				// 32x32 if density = 3
				user_marker = FormatHelper.ResizeImage(this, id, 32, 32, true);
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				// 32x32
				user_marker = FormatHelper.ResizeImage(this, id, 32, 32, true);
			} else if (FormatHelper.GetScreenSize(this) >= 2 && FormatHelper.GetDensity(this) >= 7) {
				// 65x65 if density >= 7
				user_marker = FormatHelper.ResizeImage(this, id, 65, 65, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				// 58x58 if density = 6
				user_marker = FormatHelper.ResizeImage(this, id, 58, 58, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				// 44x44 if density = 5
				user_marker = FormatHelper.ResizeImage(this, id, 44, 44, true);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4) {
				// 32x32 if density = 4
				user_marker = FormatHelper.ResizeImage(this, id, 32, 32, true);
			} else if (FormatHelper.GetScreenSize(this) == 2) {
				// 20x20
				user_marker = FormatHelper.ResizeImage(this, id, 20, 20, true);
			} else if (FormatHelper.GetScreenSize(this) == 1) {
				// 20x20
				user_marker = FormatHelper.ResizeImage(this, id, 20, 20, true);
			} else {
				// 44x44
				user_marker = FormatHelper.ResizeImage(this, id, 44, 44, true);
			}
		}

		return user_marker;

	}

	// set theme
	private void SetTheme() {

		// The two device strings, and any screen size no branch matches, keep the default theme.
		// Unlike GetIcon, this ladder gives every size 4 screen the xlarge theme whatever its
		// density.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x")) {

		} else {
			if (FormatHelper.GetScreenSize(this) == 4) {
				setTheme(R.style.theme_my_world_weather_blue_xlarge);
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				setTheme(R.style.theme_my_world_weather_blue_large_tv);
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				setTheme(R.style.theme_my_world_weather_blue_large);
			} else if (FormatHelper.GetScreenSize(this) >= 2 && FormatHelper.GetDensity(this) >= 7) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4) {
				setTheme(R.style.theme_my_world_weather_blue_normal_high);
			} else if (FormatHelper.GetScreenSize(this) == 2) {
				setTheme(R.style.theme_my_world_weather_blue_normal);
			} else if (FormatHelper.GetScreenSize(this) == 1) {
				setTheme(R.style.theme_my_world_weather_blue_small);
			}
		}

	}

	// format menu
	private void FormatMenu() {

		// Each icon is rescaled through ResizeMenu before the orientation item is hidden.
		mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
		mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
		mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
		mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
		mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
		mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));

		// hide orientation
		mnu_orientation.setVisible(false);

	}

	// format screen
	private void FormatScreen() {

		// Buttons are 1.5 times as wide as they are tall, for example 120 by 80. The size 2 branch
		// here needs density exactly 7, so size 2 with density 8 gets the 32-pixel sizes.
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);

		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x")) {

		} else {
			if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatViewSize(img_refresh, 80, 80);
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
				FormatHelper.FormatViewSize(btn_search, 120, 80);
				FormatHelper.FormatViewSize(btn_center, 120, 80);
				FormatHelper.FormatViewSize(btn_nearby_cities, 120, 80);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 4) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_search, 60, 40);
				FormatHelper.FormatViewSize(btn_center, 60, 40);
				FormatHelper.FormatViewSize(btn_nearby_cities, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 20);
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatViewSize(img_refresh, 80, 80);
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
				FormatHelper.FormatViewSize(btn_search, 120, 80);
				FormatHelper.FormatViewSize(btn_center, 120, 80);
				FormatHelper.FormatViewSize(btn_nearby_cities, 120, 80);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_search, 60, 40);
				FormatHelper.FormatViewSize(btn_center, 60, 40);
				FormatHelper.FormatViewSize(btn_nearby_cities, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_search, 60, 40);
				FormatHelper.FormatViewSize(btn_center, 60, 40);
				FormatHelper.FormatViewSize(btn_nearby_cities, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7) {
				FormatHelper.FormatViewSize(img_refresh, 120, 120);
				FormatHelper.FormatViewSize(progress_bar, 120, 120);
				FormatHelper.FormatViewSize(btn_search, 180, 120);
				FormatHelper.FormatViewSize(btn_center, 180, 120);
				FormatHelper.FormatViewSize(btn_nearby_cities, 180, 120);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				FormatHelper.FormatViewSize(img_refresh, 90, 90);
				FormatHelper.FormatViewSize(progress_bar, 90, 90);
				FormatHelper.FormatViewSize(btn_search, 135, 90);
				FormatHelper.FormatViewSize(btn_center, 135, 90);
				FormatHelper.FormatViewSize(btn_nearby_cities, 135, 90);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				FormatHelper.FormatViewSize(img_refresh, 60, 60);
				FormatHelper.FormatViewSize(progress_bar, 60, 60);
				FormatHelper.FormatViewSize(btn_search, 90, 60);
				FormatHelper.FormatViewSize(btn_center, 90, 60);
				FormatHelper.FormatViewSize(btn_nearby_cities, 90, 60);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_search, 60, 40);
				FormatHelper.FormatViewSize(btn_center, 60, 40);
				FormatHelper.FormatViewSize(btn_nearby_cities, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
			} else if (FormatHelper.GetScreenSize(this) == 2) {
				FormatHelper.FormatViewSize(img_refresh, 32, 32);
				FormatHelper.FormatViewSize(progress_bar, 32, 32);
				FormatHelper.FormatViewSize(btn_search, 48, 32);
				FormatHelper.FormatViewSize(btn_center, 48, 32);
				FormatHelper.FormatViewSize(btn_nearby_cities, 48, 32);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
			} else if (FormatHelper.GetScreenSize(this) == 1) {
				FormatHelper.FormatViewSize(img_refresh, 24, 24);
				FormatHelper.FormatViewSize(progress_bar, 24, 24);
				FormatHelper.FormatViewSize(btn_search, 36, 24);
				FormatHelper.FormatViewSize(btn_center, 36, 24);
				FormatHelper.FormatViewSize(btn_nearby_cities, 36, 24);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
			}
		}

	}

	/**
	 * MapActivity requires this method; false reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Runs on the thread started in onCreate and talks to the UI only through ui_handler messages.
	 */
	private class BGTask implements Runnable {

		public BGTask() {

		}

		@Override
		public void run() {

			try {

				if (mode == FIRST_DOWNLOAD) {
					HashMap<String, String> post_values = new HashMap<String, String>();
					// The posted "lang" comes from server_lang_map; a language missing from that
					// map posts null.
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					// The URL is a string resource named after the language prefix plus
					// "_get_all_city_lat_lon". The raw reply is saved to
					// "get_all_city_lat_lon.txt" and then parsed into cities keyed by id.
					String result = DownloadHelper.UploadString(
							ResourceHelper.GetResString(SearchScreen.this, prefs.getString("lang", "en") + "_get_all_city_lat_lon"), post_values, "UTF8");
					FileHelper.SaveAllText(SearchScreen.this, "get_all_city_lat_lon.txt", result);
					all_map_city_list = ProcessData.ProcessMapCity(result);

					// create user location map city object
					MapCity user_loc = new MapCity();
					user_loc.city_id = "-1";
					user_loc.lat = prefs.getFloat("current_location.lat", 0);
					user_loc.lon = prefs.getFloat("current_location.lon", 0);

					all_map_city_id_list = new ArrayList<Integer>(all_map_city_list.keySet());
					all_map_item_list = new HashMap<Integer, OverlayItem>();
					map_city_id_list = new ArrayList<Integer>();
					map_city_list = new HashMap<Integer, MapCity>();
					map_item_list = new HashMap<Integer, OverlayItem>();

					// process icon
					Drawable marker_icon = GetIcon(CITY);
					Drawable user_icon = GetIcon(USER);
					// boundCenterBottom sets bounds so that the bottom centre of the drawable sits
					// on the point. It is done once per icon, and the result is shared by every
					// item.
					marker_icon = marker_overlay.ProcessMarkerIcon(marker_icon);
					user_icon = marker_overlay.ProcessMarkerIcon(user_icon);

					for (Integer city_id : all_map_city_list.keySet()) {
						MapCity map_city = all_map_city_list.get(city_id);
						// A city id of -1 gets the user icon with an empty title; every other id
						// gets the city icon titled with the city's name.
						if (city_id.intValue() != -1) {
							GeoPoint p = new GeoPoint(FormatHelper.GetLatLngInt(map_city.lat), FormatHelper.GetLatLngInt(map_city.lon));
							OverlayItem map_item = new OverlayItem(p, map_city.city_name, map_city.city_name);
							map_item.setMarker(marker_icon);
							all_map_item_list.put(city_id, map_item);
						} else {
							GeoPoint p = new GeoPoint(FormatHelper.GetLatLngInt(map_city.lat), FormatHelper.GetLatLngInt(map_city.lon));
							OverlayItem map_item = new OverlayItem(p, "", "");
							map_item.setMarker(user_icon);
							all_map_item_list.put(city_id, map_item);
						}
					}

					// send download complete message
					ui_handler.sendEmptyMessage(FIRST_DOWNLOAD);

				}

			} catch (Exception e) {

				e.getMessage();
				e.getMessage();
				// Any exception while downloading, saving, parsing or building items ends up here
				// and shows the error toast instead of starting AdjustTask.
				ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);

			}

			// This runs after success and after failure. A failed download posts ERROR_DOWNLOAD
			// instead of FIRST_DOWNLOAD, so the error is shown and AdjustTask never starts.
			bg_task = null;

		}

	}

	/**
	 * ItemizedOverlay reads its items through size and createItem only when populate is called.
	 * The constructor's populate sees a null map_item_list and so starts with zero items.
	 */
	private class MarkerOverlay extends ItemizedOverlay<OverlayItem> {

		public MarkerOverlay(Drawable defaultMarker) {
			super(defaultMarker);
			populate();
		}

		public Drawable ProcessMarkerIcon(Drawable marker) {
			// Gives BGTask access to the protected boundCenterBottom of ItemizedOverlay.
			Drawable new_marker = boundCenterBottom(marker);
			return new_marker;
		}

		/**
		 * Swaps the published subset in under the same lock AdjustTask writes with, then rebuilds
		 * the items with populate. Clearing the focused index is needed because the old indexes no
		 * longer point at the same cities.
		 */
		public void Refresh() {

			synchronized (SearchScreen.this) {
				if (replace_map_city_list != null) {
					map_city_list = replace_map_city_list;
					map_city_id_list = replace_map_city_id_list;
					map_item_list = replace_map_item_list;
					marker_overlay.setLastFocusedIndex(-1);
				}
			}

			populate();

		}

		@Override
		protected OverlayItem createItem(int i) {
			// Overlay index i becomes a city id through map_city_id_list, and the id becomes its
			// item; AdjustTask builds the id list and the item map from the same ids, so both have
			// the same size.
			int city_id = map_city_id_list.get(i);
			return map_item_list.get(city_id);
		}

		@Override
		public int size() {
			return (map_item_list == null) ? 0 : map_item_list.size();
		}

		@Override
		protected boolean onTap(int index) {

			try {
				// A city id of -1 is ignored. For any other id the name comes up in a yes/no
				// dialog whose buttons come back to onClick(DialogInterface, int). Returning true
				// marks the tap as handled even when an exception was caught.
				int city_id = map_city_id_list.get(index);
				if (city_id != -1) {
					MapCity map_city = map_city_list.get(city_id);
					selected_city_id = String.valueOf(city_id);
					LoadingHelper.YesNoBox(SearchScreen.this, map_city.city_name, translate.get("detail"), translate.get("cancel"), SearchScreen.this);
				}
			} catch (Exception e) {

			}

			return true;

		}

	}

	/**
	 * Draws its own three-frame bitmap at user_geo_point instead of the default location marker.
	 */
	private class UserOverlay extends MyLocationOverlay {

		/**
		 * step is the current frame, 1 to 3; prv_when is the time of the last frame change, and -1
		 * means none yet.
		 */
		private int step = 1;

		private long prv_when = -1;

		public UserOverlay(Context context, MapView mapView) {
			super(context, mapView);
		}

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

			try {

				// advance the animation frame every 300 ms
				if (prv_when == -1) {
					// Example: the first draw at when 1000 records 1000; a draw at 1301 moves to
					// step 2 and records 1301; the step after 3 wraps back to 1.
					prv_when = when;
				} else if (when - prv_when > 300) {
					step++;
					if (step > 3)
						step = 1;
					prv_when = when;
				}

				Bitmap bm = null;
				if (step == 1) {
					bm = user_bm_1;
				} else if (step == 2) {
					bm = user_bm_2;
				} else if (step == 3) {
					bm = user_bm_3;
				}

				Point user_point = new Point();
				// Uses the projection and the user point stored in onCreate, so the marker stays
				// on the location saved at startup.
				user_point = proj.toPixels(user_geo_point, user_point);
				user_point.x -= user_offset_x;
				user_point.y -= user_offset_y;
				canvas.drawBitmap(bm, user_point.x, user_point.y, user_paint);

			} catch (Exception e) {

			}

			// For Overlay.draw, returning true asks the map to draw again soon, which keeps the
			// frames animating.
			return true;

		}

	}

	/**
	 * Started once from handleMessage and keeps recomputing which cities fall near the map centre.
	 */
	private class AdjustTask implements Runnable {

		public AdjustTask() {

		}

		@Override
		public void run() {

			try {

				// The loop ends when onDestroy clears adjust_task, or through an exception. An
				// exception clears adjust_task, so the guard in handleMessage would allow a new thread.
				while (adjust_task == Thread.currentThread()) {

					// calculate center
					GeoPoint center_pt = main_map.getMapCenter();
					// The centre's integer coordinates are converted back to degrees so they can
					// be compared with the stored city coordinates.
					double center_lat = FormatHelper.GetLatLngDouble(center_pt.getLatitudeE6());
					double center_lon = FormatHelper.GetLatLngDouble(center_pt.getLongitudeE6());
					int zoom = main_map.getZoomLevel();

					boolean process = true;

					// The first pass only records the view. Later passes go on only when the
					// centre or zoom changed; an unchanged view sleeps two seconds and checks
					// again.
					if (adjust_zoom == -1) {
						adjust_lat = center_lat;
						adjust_lon = center_lon;
						adjust_zoom = zoom;
					} else {
						if (adjust_lat != center_lat || adjust_lon != center_lon || adjust_zoom != zoom) {
							adjust_lat = center_lat;
							adjust_lon = center_lon;
							adjust_zoom = zoom;
						} else {
							process = false;
						}
					}

					if (process == false) {
						LoadingHelper.Sleep(2000);
						continue;
					}

					// calculate distance
					double distance = 2000;

					// get top right coordinate
					GeoPoint right_top_p = LocationHelper.GetDistanceLatLng(center_lat, center_lon, 45, distance);
					GeoPoint left_bottom_p = LocationHelper.GetDistanceLatLng(center_lat, center_lon, 225, distance);

					double top_lat = FormatHelper.GetLatLngDouble(right_top_p.getLatitudeE6());
					double right_lon = FormatHelper.GetLatLngDouble(right_top_p.getLongitudeE6());
					double left_lon = FormatHelper.GetLatLngDouble(left_bottom_p.getLongitudeE6());
					double bottom_lat = FormatHelper.GetLatLngDouble(left_bottom_p.getLatitudeE6());

					// Fresh collections are built on each pass so that Refresh swaps whole
					// references and never sees a half-filled list.
					ArrayList<Integer> new_city_id_list = new ArrayList<Integer>();
					HashMap<Integer, MapCity> new_city_list = new HashMap<Integer, MapCity>();
					HashMap<Integer, OverlayItem> new_item_list = new HashMap<Integer, OverlayItem>();

					// calculate in range object
					for (Integer city_id : all_map_city_list.keySet()) {
						int key = (int) city_id;
						MapCity check_map_city = all_map_city_list.get(key);
						// Inclusive bounds: a city at latitude 10 and longitude 20 is kept when
						// bottom_lat <= 10 <= top_lat and left_lon <= 20 <= right_lon.
						if (check_map_city.lat >= bottom_lat && check_map_city.lat <= top_lat && check_map_city.lon >= left_lon
								&& check_map_city.lon <= right_lon) {
							new_city_list.put(key, check_map_city);
							new_city_id_list.add(key);
							new_item_list.put(key, all_map_item_list.get(key));
						}
					}

					// Locks the same object as Refresh, so the three references are published
					// together.
					synchronized (SearchScreen.this) {
						replace_map_city_id_list = new_city_id_list;
						replace_map_city_list = new_city_list;
						replace_map_item_list = new_item_list;
					}

					// REFRESH_MAP makes the UI thread swap in the new subset and redraw.
					ui_handler.sendEmptyMessage(REFRESH_MAP);

					// Waits two seconds after every processed pass before reading the view again.
					LoadingHelper.Sleep(2000);

				}

			} catch (Exception e) {

				e.getMessage();
				e.getMessage();
				adjust_task = null;

			}

		}
	}

}
