/*
 * Shows either the cities that match a search query or a multi-day forecast for one city,
 * downloading on a background thread and rendering on the UI thread. The int field mode decides
 * three things: what BGTask downloads, which message code it posts to handleMessage, and which row
 * layout ListViewAdapter inflates. The same three constants serve as both mode values and message
 * codes. A search intent starts in city-search mode, tapping a city switches to selected-forecast
 * mode, and Back from there redisplays the cached city list; any other intent opens the forecast
 * for the city id it carries. bg_task is non-null while a download runs and blocks refresh, row
 * taps and the bookmark dialog, and a shown forecast can be saved as the home city or added to a
 * comma-separated bookmark list in shared preferences.
 */
package hko.my_world_weather;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.LoadingHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOForecast;
import data.WMOForecastDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own listener for view clicks, handler messages, menu items, list row taps and dialog
 * buttons, so each callback tells its sources apart by comparing the sender against the view, menu
 * item or dialog stored in a field.
 */
public class SearchResultScreen extends SherlockActivity implements
		View.OnClickListener, Handler.Callback, MenuItem.OnMenuItemClickListener,
		AdapterView.OnItemClickListener,
		DialogInterface.OnClickListener {

	/**
	 * Opened once in onCreate; read for the language, the degree unit and the stored bookmarks.
	 */
	private SharedPreferences prefs;
	/**
	 * A single editor is reused for every write, and each write path calls commit, which stores
	 * the values synchronously before the following toast or message box reports success.
	 */
	private SharedPreferences.Editor prefs_editor;
	/**
	 * Created in onCreate with this activity as its callback, so messages posted from BGTask's
	 * thread are delivered to handleMessage on the main thread, where views may be changed.
	 */
	private Handler ui_handler;
	/**
	 * Set when a download thread starts and reset to null by BGTask at the end of run; refresh,
	 * row taps and the bookmark button check it so they start nothing while a download is still
	 * running.
	 */
	private Thread bg_task;

	private TextView txt_list_title;
	private TextView txt_title_1;
	private TextView txt_title_2;
	private TextView txt_no_records;
	private ImageView img_refresh;
	private ProgressBar progress_bar;
	/**
	 * Parent layout that holds either listview_search_result or txt_no_records; handleMessage
	 * swaps them so only one of the two is attached at a time.
	 */
	private LinearLayout root_view;

	private ListView listview_search_result;
	/**
	 * Its entries are placeholder zeros and only its size matters: getView reads the real data by
	 * position from wmo_forecast or wmo_city_list. Its length must therefore equal the length of
	 * the list for the current mode whenever the adapter is notified.
	 */
	private ListViewAdapter listview_search_result_adapter;
	private ArrayList<Integer> listview_rows;
	/**
	 * Cities parsed from the keyword search; kept after a city is picked so Back can redisplay
	 * them without another download.
	 */
	private ArrayList<WMOCity> wmo_city_list;
	/**
	 * Last parsed forecast; supplies the rows in both forecast modes, the list title, and the city
	 * id passed to the chart screen.
	 */
	private WMOForecast wmo_forecast;	
	/**
	 * Screen strings keyed by name, loaded for the language stored under lang, with en as the
	 * default.
	 */
	private HashMap<String, String> translate;
	/**
	 * Day, month and date names, looked up with keys built in getView from the numeric parts of
	 * each forecast date.
	 */
	private HashMap<String, String> days_translate;
	/**
	 * Maps the app's language code to the value sent as the lang form field in every request.
	 */
	private HashMap<String, String> server_lang_map;

	/**
	 * Query text from the search intent; an empty string produces an empty result without any
	 * request.
	 */
	private String search_txt;
	/**
	 * Id of the city whose forecast is shown. It comes from the intent in SHOW_FORECAST mode or
	 * from the tapped row in SELECT_FORECAST mode, and it is the id that set-home and add-bookmark
	 * store.
	 */
	private String selected_city_id;
	private int mode; //1:search_city, 2:forecast, 3: selected city
	
	private Button btn_set_home;
	private Button btn_add_bookmark;	
	private MenuItem mnu_search;
	private MenuItem mnu_favorite;
	private MenuItem mnu_settings;
	private MenuItem mnu_about;
	private MenuItem mnu_forecast;
	private MenuItem mnu_orientation;
	/**
	 * Both dialogs are kept so the shared DialogInterface click handler can tell which one was
	 * answered.
	 */
	private Dialog set_home_city_dialog;
	private Dialog add_favorite_city_dialog;
	/**
	 * Each constant is both a mode value and the Message.what code BGTask posts for that mode,
	 * which lets handleMessage compare msg.what with mode directly.
	 */
	private final static int SEARCH_CITIES = 1;
	private final static int SHOW_FORECAST = 2;
	private final static int SELECT_FORECAST = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and the split action bar option are applied before super.onCreate and
		// setContentView, because the theme has to be in place before any view is inflated from
		// the layout.
		SetTheme();
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_screen);

		// Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
		prefs = getSharedPreferences("my_world_weather", 0);
		prefs_editor = prefs.edit();

		translate = ResourceHelper.GetText(this, "search_result_screen/search_result_screen", prefs.getString("lang", "en"));
		ui_handler = new Handler(this);
		days_translate = ResourceHelper.GetText(this, "common/day_name", prefs.getString("lang", "en"));
		server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");

		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Language om gets a blank logo and its own title layout; every other language shows the
		// logo with the standard title layout. The title text views below are looked up inside
		// whichever custom view is set here, so both layouts must define txt_title_1 and
		// txt_title_2.
		if(!prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);			
		} else {
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);			
		}

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		// The refresh icon stays hidden while the first download runs; handleMessage, or the
		// failure path in BGTask, makes it visible again.
		img_refresh.setVisibility(View.INVISIBLE);

		txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
		root_view = (LinearLayout) findViewById(R.id.root_layout);
		txt_list_title = (TextView) findViewById(R.id.txt_list_title);
		// Blank until data arrives. handleMessage later sets it to the search heading or to the
		// city and member names, and the set-home dialog, its toast and the stored home name all
		// take their text from it.
		txt_list_title.setText("");

		btn_set_home = (Button) findViewById(R.id.btn_set_home);
		btn_set_home.setOnClickListener(this);
		btn_add_bookmark = (Button) findViewById(R.id.btn_add_bookmark);
		btn_add_bookmark.setOnClickListener(this);

		listview_search_result = (ListView) findViewById(R.id.listview_search_result);
		listview_search_result.setOnItemClickListener(this);		
		listview_rows = new ArrayList<Integer>();
		listview_search_result_adapter = new ListViewAdapter();
		listview_search_result.setAdapter(listview_search_result_adapter);

		txt_no_records = (TextView) findViewById(R.id.txt_no_records);
		// Detached at start so that only the list is in the layout; handleMessage attaches it
		// again when a result comes back empty.
		root_view.removeView(txt_no_records);

		// FormatScreen sizes the views found above, so it must run after all the findViewById
		// calls.
		FormatScreen();
		
		// A search intent starts in city-search mode with the typed query; any other intent is
		// treated as opening a forecast for the selected_city_id extra, which BGTask later sends
		// as cityID.
		if(getIntent().getAction() != null && 
				getIntent().getAction().equals(Intent.ACTION_SEARCH)) {
			mode = SEARCH_CITIES;
			search_txt = getIntent().getStringExtra(SearchManager.QUERY);
		} else {
			mode = SHOW_FORECAST;
			selected_city_id = getIntent().getStringExtra("selected_city_id");
		}

		// The first download starts immediately. mode is fixed just above, and BGTask reads mode
		// only once it runs.
		this.bg_task = new Thread(new BGTask());
		this.bg_task.start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Back from a selected city's forecast returns to the search list instead of closing. mode
		// is set back to SEARCH_CITIES, and the SEARCH_CITIES message re-renders the cached
		// wmo_city_list without a download. In the other two modes the activity finishes.
		if(mode == SELECT_FORECAST) {
			mode = SEARCH_CITIES;
			ui_handler.sendEmptyMessage(SEARCH_CITIES);	
		} else {
			finish();
		}		
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);
		// Each item is kept in a field so onMenuItemClick can identify it by reference and
		// handleMessage can later toggle the forecast and chart items.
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
		// FormatMenu also hides the chart item, so it appears only after handleMessage has shown a
		// forecast.
		FormatMenu();
		return true;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(item == mnu_forecast) {
			Intent intent = new Intent(this, ForecastScreen.class);
			// The navigation items use FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing
			// instance of that activity in the task to the front instead of stacking a new one.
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
		} else if (item == mnu_orientation) {
			// The chart item passes the id of the forecast now loaded. It is visible only in the
			// forecast modes, after handleMessage has rendered wmo_forecast.
			Intent intent = new Intent(this, ChartScreen.class);
			intent.putExtra("city_id", this.wmo_forecast.city_id);
			startActivity(intent);
		}
		// Returning false lets the menu framework continue its normal handling of the item after
		// the launch.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == img_refresh) {
			// Refresh reruns BGTask for the current mode. In search mode it repeats the keyword
			// search, and in the forecast modes it downloads the forecast for selected_city_id
			// again. It does nothing while a download is running.
			if(this.bg_task == null) {
				progress_bar.setVisibility(View.VISIBLE);
				img_refresh.setVisibility(View.INVISIBLE);				
				this.bg_task = new Thread(new BGTask());
				this.bg_task.start();
			}			
		} else if (v == btn_set_home) {
			// The confirmation text replaces the [home] placeholder with the current list title;
			// the user's answer arrives in onClick(DialogInterface, int).
			set_home_city_dialog = LoadingHelper.YesNoBox(this, translate.get("home_city_dialog").replace("[home]", 
					txt_list_title.getText().toString()), translate.get("ok"), translate.get("cancel"), this);
		} else if (v == btn_add_bookmark) {
			// The bookmark confirmation is offered only when no download is running, so
			// selected_city_id is not changing underneath it.
			if(this.bg_task == null) {
				add_favorite_city_dialog = LoadingHelper.YesNoBox(this, translate.get("add_favorite_dialog").replace("[home]", 
						txt_list_title.getText().toString()), translate.get("ok"), translate.get("cancel"), this);
			}			
		}
	}
	
	/**
	 * Runs on its own thread. It picks a request by mode, parses the reply, stores the result in a
	 * field and posts the mode's code to ui_handler, which renders it on the UI thread.
	 */
	private class BGTask implements Runnable {
		@Override
		public void run() {
			try {
				// mode is read when the thread runs, so every caller sets it before calling start.
				if(mode == SEARCH_CITIES) {
					// Empty query: no request is made. An empty city list is stored so
					// handleMessage shows the no-record text, and wmo_forecast is set from parsing
					// an empty string.
					if(search_txt.equals("")) {
						wmo_forecast = ProcessData.ProcessWMOForecast("");
						wmo_city_list = new ArrayList<WMOCity>();
						ui_handler.sendEmptyMessage(SEARCH_CITIES);
					} else {
						// The keyword and the server language code are posted as form values. The
						// URL is read from a string resource whose name is the language prefix
						// plus _get_city_inform_by_keyword, for example
						// en_get_city_inform_by_keyword when lang is en.
						HashMap<String, String> post_values = new HashMap<String, String>();
						post_values.put("keyword", search_txt);
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						String result = DownloadHelper.UploadString(
								ResourceHelper.GetResString(SearchResultScreen.this, prefs.getString("lang", "en") + "_get_city_inform_by_keyword"), post_values, "UTF8");
						// The raw reply is saved under a fixed file name before it is parsed into
						// the city list.
						FileHelper.SaveAllText(SearchResultScreen.this, "get_city_inform_by_keyword.txt", result);
						wmo_city_list = ProcessData.ProcessWMOCity(result);
						ui_handler.sendEmptyMessage(SEARCH_CITIES);					
					}
				} else if (mode == SHOW_FORECAST) {
					HashMap<String, String> post_values = new HashMap<String, String>();
					post_values.put("cityID", selected_city_id);	
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					String result = DownloadHelper.UploadString(
							ResourceHelper.GetResString(SearchResultScreen.this, prefs.getString("lang", "en") + "_get_city_forecast_by_city_id_1"), post_values, "UTF8");
					FileHelper.SaveAllText(SearchResultScreen.this, "get_city_forecast_by_city_id_1.txt", result);
					wmo_forecast = ProcessData.ProcessWMOForecast(result);
					ui_handler.sendEmptyMessage(SHOW_FORECAST);
				} else if (mode == SELECT_FORECAST) {
					HashMap<String, String> post_values = new HashMap<String, String>();
					post_values.put("cityID", selected_city_id);	
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					String result = DownloadHelper.UploadString(
							ResourceHelper.GetResString(SearchResultScreen.this, prefs.getString("lang", "en") + "_get_city_forecast_by_city_id_1"), post_values, "UTF8");
					FileHelper.SaveAllText(SearchResultScreen.this, "get_city_forecast_by_city_id_1.txt", result);
					wmo_forecast = ProcessData.ProcessWMOForecast(result);
					ui_handler.sendEmptyMessage(SELECT_FORECAST);					
				}
			} catch (Exception e) {
				e.getMessage();
				e.getMessage();
				// On any exception the spinner is hidden and the refresh icon shown through
				// ui_handler, because views may only be changed on the UI thread; the list keeps
				// whatever it showed before.
				ui_handler.post(new Runnable() {
					@Override
					public void run() {
						progress_bar.setVisibility(View.INVISIBLE);
						img_refresh.setVisibility(View.VISIBLE);
					}
				});
			}
			// Reached after success and after failure alike, so the activity is marked idle again
			// and refresh, row taps and the bookmark button accept input.
			bg_task = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap in search mode opens that city's forecast. mode becomes SELECT_FORECAST before
		// the thread starts so that BGTask takes the forecast branch. Taps while a download is
		// running, or in the forecast modes, are ignored.
		if(bg_task == null && mode == SEARCH_CITIES) {
			progress_bar.setVisibility(View.VISIBLE);
			img_refresh.setVisibility(View.INVISIBLE);			
			mode = SELECT_FORECAST;
			// position indexes wmo_city_list directly because listview_rows was built with one
			// entry per city.
			selected_city_id = wmo_city_list.get(position).city_id;			
			this.bg_task = new Thread(new BGTask());
			this.bg_task.start();
		}		
	}

	/**
	 * Renders results on the UI thread. Forecast messages are applied only when msg.what equals
	 * the current mode, so a SELECT_FORECAST result that arrives after Back has reset mode to
	 * SEARCH_CITIES is dropped. SEARCH_CITIES messages are applied whatever the mode.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if((msg.what == SHOW_FORECAST || msg.what == SELECT_FORECAST) && msg.what == mode) {
			// A forecast with no days swaps in the no-forecast text instead of the list. Both
			// branches still show the refresh icon, hide the forecast menu item and show the chart
			// item.
			if(wmo_forecast.forecast_days.size() != 0) {
				// The getParent checks keep a view from being added twice, because a view that
				// already has a parent cannot be added to another.
				if(listview_search_result.getParent() == null) {
					root_view.addView(listview_search_result);
				}	
				root_view.removeView(txt_no_records);
				// The placeholders are rebuilt to one per forecast day; for example 7 days gives
				// seven zeros, so the adapter asks getView for positions 0 to 6.
				listview_rows.clear();
				for(int i = 1; i <= wmo_forecast.forecast_days.size(); i++) {
					listview_rows.add(0);
				}
				listview_search_result_adapter.notifyDataSetChanged();
				
				// If the member name already contains the city name it is shown alone; otherwise
				// the two are joined, so city Paris with member France gives Paris, France.
				if(wmo_forecast.member_name.contains(wmo_forecast.city_name)) {
					txt_list_title.setText(wmo_forecast.member_name);
				} else {
					txt_list_title.setText(String.format("%s, %s", wmo_forecast.city_name, wmo_forecast.member_name));
				}
				progress_bar.setVisibility(View.INVISIBLE);
				img_refresh.setVisibility(View.VISIBLE);				
				mnu_forecast.setVisible(false);
				mnu_orientation.setVisible(true);
			} else {
				if(txt_no_records.getParent() == null) {
					root_view.addView(txt_no_records);
				}				
				root_view.removeView(listview_search_result);
				// The [new_line] placeholder in the stored text is replaced with FormatHelper's
				// line break.
				txt_no_records.setText(translate.get("no_forecast").replace("[new_line]", FormatHelper.new_line));
				
				progress_bar.setVisibility(View.INVISIBLE);
				img_refresh.setVisibility(View.VISIBLE);
				mnu_forecast.setVisible(false);
				mnu_orientation.setVisible(true);
			}
			// The set-home and bookmark buttons are sized for display in both forecast branches,
			// even when no days came back.
			ShowTools(true);
		} else if (msg.what == SEARCH_CITIES) {
			if(wmo_city_list.size() != 0) {
				if(listview_search_result.getParent() == null) {
					root_view.addView(listview_search_result);
				}
				root_view.removeView(txt_no_records);
				listview_rows.clear();
				for(int i = 1; i <= wmo_city_list.size(); i++) {
					listview_rows.add(0);
				}
				listview_search_result_adapter.notifyDataSetChanged();

				txt_list_title.setText(translate.get("search_result"));
				progress_bar.setVisibility(View.INVISIBLE);
				img_refresh.setVisibility(View.VISIBLE);				
			} else {
				if(txt_no_records.getParent() == null) {
					root_view.addView(txt_no_records);
				}				
				root_view.removeView(listview_search_result);
				txt_no_records.setText(translate.get("no_record").replace("[new_line]", FormatHelper.new_line));
				txt_list_title.setText(translate.get("search_result"));
				progress_bar.setVisibility(View.INVISIBLE);
				img_refresh.setVisibility(View.VISIBLE);				
			}
			// City-list mode hides both buttons by sizing them to zero, shows the forecast menu
			// item and hides the chart item, because no single city is selected.
			ShowTools(false);
			mnu_forecast.setVisible(true);
			mnu_orientation.setVisible(false);
		}

        return false;
	}
	
	/**
	 * Builds every row of the one ListView in both modes. It takes its row count from
	 * listview_rows and fills each row from wmo_forecast or wmo_city_list, depending on mode at
	 * the time getView is called.
	 */
	private class ListViewAdapter extends ArrayAdapter<Integer> {

        private LayoutInflater layout_inflator = getLayoutInflater();
        
        public ListViewAdapter() {
            // Resource id -1 is never inflated by the base class because getView is overridden.
            // The list passed in is the activity's listview_rows, so changes to it appear after
            // notifyDataSetChanged.
            super(SearchResultScreen.this, -1, listview_rows); 
        }
	
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A fresh row is inflated on every call and convertView is ignored, so each row starts
        	// from the layout defaults; that is why only even rows need their background set at
        	// the end.
        	View view = null;
        	if (mode == SHOW_FORECAST || mode == SELECT_FORECAST) {
	    		view = layout_inflator.inflate(R.layout.forecast_list_item, null);
	    		WMOForecastDay wmo_forecast_day = wmo_forecast.forecast_days.get(position);
	    		// Lookup keys join a prefix, the numeric date part and a literal s: a getDay value
	    		// of 3 gives the key day_of_week_3s, and a getMonth value of 0 gives month_0s.
	    		String day_of_week = days_translate.get(String.format("day_of_week_%ss", wmo_forecast_day.date.getDay()));
	    		String month = days_translate.get(String.format("month_%ss", wmo_forecast_day.date.getMonth()));
	    		((TextView)view.findViewById(R.id.txt_title)).setText(wmo_forecast_day.desc);

	    		// The date text depends on the language. sc and tc join the month and the
	    		// looked-up date name with no space; all other languages outside kr put the day
	    		// number first, giving 5 Mar (Tue) when the lookups return Mar and Tue.
	    		if(prefs.getString("lang", "en").equals("sc")) {
					String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
	    			((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)",
	    					month, date_name, day_of_week));
	    		} else if(prefs.getString("lang", "en").equals("tc")) {
					String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
					((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)",
							month, date_name, day_of_week));
				} else if(prefs.getString("lang", "en").equals("kr")) {
					// For kr the suffix key date_name is fixed rather than built from the day
					// number, and the numeric day sits between the month and that suffix.
					String date_name = days_translate.get("date_name");
					((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s %s%s (%s)",
							month, wmo_forecast_day.date.getDate(), date_name, day_of_week));
				} else {
		    		((TextView)view.findViewById(R.id.txt_date)).setText(String.format("%s %s (%s)", 
		    				wmo_forecast_day.date.getDate(), month, day_of_week));
		    	}
	    		
	    		// Any degree_mode value other than c selects the Fahrenheit fields.
	    		if(prefs.getString("settings.degree_mode", "c").equals("c")) {
			    	// A value of - means no temperature and is shown bare; any other value gets a
			    	// degree sign and a unit, so 25 becomes 25°C.
			    	if(wmo_forecast_day.min_temp_c.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_c);			    		
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_c + "\u00B0C");			    		
			    	}
			    	if(wmo_forecast_day.max_temp_c.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_c);
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_c + "\u00B0C");
			    	}
			    } else {
			    	if(wmo_forecast_day.min_temp_f.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_f);
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_f + "\u00B0F");		    		
			    	}
			    	if(wmo_forecast_day.max_temp_f.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_f);	    		
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_f + "\u00B0F");	    		
			    	}
			    }
	    		// The icon's drawable name is pic plus the picture code, so code 12 looks up
	    		// pic12. A _kr suffix is added only for kr with code na, giving picna_kr.
	    		if(prefs.getString("lang", "en").equals("kr") && wmo_forecast_day.pic.equals("na")) {
	    			((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(SearchResultScreen.this, "drawable", 
	    					String.format("pic%s_kr", wmo_forecast_day.pic)));
	    		} else {
	    			((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(SearchResultScreen.this, "drawable", 
	    					String.format("pic%s", wmo_forecast_day.pic)));
	    		}
	    		
	    		// Sizes are adjusted after the content is set, using the screen bucket the device
	    		// falls into.
	    		FormatForecastListItem(view);
        	} else if (mode == SEARCH_CITIES) {
	    		// City rows use their own layout, with city and member names in two text fields;
	    		// the temperature and icon rules are the same as for forecast rows.
	    		view = layout_inflator.inflate(R.layout.city_list_item, null);
	    		WMOCity wmo_city = wmo_city_list.get(position);
	    		((TextView)view.findViewById(R.id.txt_title)).setText(wmo_city.city_name);
	    		((TextView)view.findViewById(R.id.txt_title2)).setText(wmo_city.member_name);
	    		
	    		if(prefs.getString("settings.degree_mode", "c").equals("c")) {
			    	if(wmo_city.min_temp_c.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_c);
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_c + "\u00B0C");
			    	}		    	
			    	if(wmo_city.max_temp_c.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_c);		    		
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_c + "\u00B0C");		    		
			    	}
			    } else {
			    	if(wmo_city.min_temp_f.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_f);
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_f + "\u00B0F");			    		
			    	}
			    	if(wmo_city.max_temp_f.equals("-")) {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_f);		    		
			    	} else {
			    		((TextView)view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_f + "\u00B0F");		    		
			    	}
				}
	    		if(prefs.getString("lang", "en").equals("kr") && wmo_city.pic.equals("na")) {
	    			((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(SearchResultScreen.this, "drawable", 
	    					String.format("pic%s_kr", wmo_city.pic)));
	    		} else {
	    			((ImageView)view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(SearchResultScreen.this, "drawable", 
	    					String.format("pic%s", wmo_city.pic)));
	    		}
	    		FormatCityListItem(view);
        	}

        	// Even positions get the blue selector and odd positions keep the layout background,
        	// which gives alternating row colours.
        	if (position % 2 == 0) {
        		view.setBackgroundResource(R.drawable.blue2_row_selector);
        	}
        	return view;
        }        
    }	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both confirmation dialogs share this handler and are told apart by reference.
		if(dialog == set_home_city_dialog) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				// The home city is stored as the selected id plus the displayed list title, and
				// both are committed before the toast shows the same title.
				prefs_editor.putString("settings.home_city_id", selected_city_id);
				prefs_editor.putString("settings.home_city_name", txt_list_title.getText().toString());		
				prefs_editor.commit();
				Toast.makeText(SearchResultScreen.this, translate.get("home_city_confirm").replace("[home]", 
						txt_list_title.getText().toString()), Toast.LENGTH_LONG).show();
			}
			// The set-home dialog is dismissed whichever button was pressed.
			set_home_city_dialog.dismiss();
		} else if(dialog == add_favorite_city_dialog) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				// Confirming adds the city and then reports success. The message appears even when
				// the id was already bookmarked, because AddBookmark skips duplicates without
				// signalling.
				AddBookmark(selected_city_id);
				LoadingHelper.MessageBox(this, translate.get("bookmark_success"));
			}			
		}
	}
	
	/**
	 * Watches the device's rotation in degrees and opens the chart for the loaded forecast when
	 * the device is turned roughly sideways, within 25 degrees of 90 or of 270.
	 */
	private class OrientationChangeHandler extends OrientationEventListener {
		public OrientationChangeHandler() {
			super(SearchResultScreen.this);
	    }
		@Override
		public void onOrientationChanged(int orientation) {
			if((orientation >= 65 && orientation <= 115) || (orientation >= 245 && orientation <= 295)) {
		    	// Disabling the listener first stops further sensor callbacks during the same turn
		    	// from launching the chart again.
		    	this.disable();				
				Intent intent = new Intent(SearchResultScreen.this, ChartScreen.class);
				intent.putExtra("city_id", wmo_forecast.city_id);
				startActivity(intent);
			}
		}
	}

	/**
	 * Bookmarks are stored under the key bookmark as one comma-separated string of city ids.
	 */
	private void AddBookmark(String add_city_id) {
		String bookmark = prefs.getString("bookmark", "");
		ArrayList<String> bookmark_list;		
		// An empty string means there are no bookmarks. Splitting it would give a list with one
		// empty id, so the code starts from an empty list instead.
		if(bookmark.equals("")) {
			bookmark_list = new ArrayList<String>();
		} else {
			bookmark_list = new ArrayList<String>(Arrays.asList(bookmark.split(",")));
		}
		// A duplicate id leaves the stored string untouched. Otherwise the id is appended and the
		// list rejoined by adding a comma after each id and deleting the last one, so a stored
		// 101,205 plus 300 becomes 101,205,300.
		if(!bookmark_list.contains(add_city_id)) {
			bookmark_list.add(add_city_id);
			StringBuilder result = new StringBuilder();
			for (String city_id : bookmark_list) 			    
				result.append(city_id + ",");
			if(result.length() > 0) result.deleteCharAt(result.length()- 1);			
			prefs_editor.putString("bookmark", result.toString());		
			prefs_editor.commit();
		}		
	}	
	
	/**
	 * Shows or hides the set-home and bookmark buttons by setting their size. Hiding sets 0 by 0
	 * on every device, while showing takes sizes from the screen-size and density buckets reported
	 * by FormatHelper.
	 */
	private void ShowTools(boolean visible) {
		if(visible) {
			// For the two listed device ids no size is applied when showing, so the buttons keep
			// the size they last had.
			if(!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
				// Branches are tested in order and the first match wins, so the combined
				// size-and-density tests come before the plain size tests. For instance, size 2
				// with density 6 fails the density-7 test and gets 135 by 90.
				if(FormatHelper.GetScreenSize(SearchResultScreen.this) >= 4 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
					FormatHelper.FormatViewSize(btn_set_home, 120, 80);
					FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 4) {
					FormatHelper.FormatViewSize(btn_set_home, 60, 40);
					FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 3 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
					FormatHelper.FormatViewSize(btn_set_home, 120, 80);
					FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 3) {
					FormatHelper.FormatViewSize(btn_set_home, 60, 40);
					FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);		
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 2 && FormatHelper.GetDensity(SearchResultScreen.this) >= 7) {
					FormatHelper.FormatViewSize(btn_set_home, 180, 120); 
					FormatHelper.FormatViewSize(btn_add_bookmark, 180, 120);					
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 6) {
					FormatHelper.FormatViewSize(btn_set_home, 135, 90);
					FormatHelper.FormatViewSize(btn_add_bookmark, 135, 90);					
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 5) {
					FormatHelper.FormatViewSize(btn_set_home, 90, 60);
					FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);										
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 4) {
					FormatHelper.FormatViewSize(btn_set_home, 60, 40);
					FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);					
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2) {
					FormatHelper.FormatViewSize(btn_set_home, 48, 32);
					FormatHelper.FormatViewSize(btn_add_bookmark, 48, 32);	
				} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 1) {
					FormatHelper.FormatViewSize(btn_set_home, 36, 24);
					FormatHelper.FormatViewSize(btn_add_bookmark, 36, 24);
				}
			}
		} else {
			// Zero width and height remove the buttons from view without removing them from the
			// layout, so later calls with real sizes can show them again.
			FormatHelper.FormatViewSize(btn_set_home, 0, 0);
			FormatHelper.FormatViewSize(btn_add_bookmark, 0, 0);
		}
	}	
	
	/**
	 * Picks a style from the same screen buckets before any view exists. The listed device ids,
	 * and buckets that match no branch, keep the activity's default theme.
	 */
	private void SetTheme() 
	{		
		if(!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {			
			// A size of exactly 4 matches first whatever its density, so the following
			// size-and-density test only decides for the other sizes of 3 and above.
			if (FormatHelper.GetScreenSize(this) == 4) {
				setTheme(R.style.theme_my_world_weather_blue_xlarge);
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				setTheme(R.style.theme_my_world_weather_blue_large_tv);
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				setTheme(R.style.theme_my_world_weather_blue_large);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4 ) {
				setTheme(R.style.theme_my_world_weather_blue_normal_high);
			} else if (FormatHelper.GetScreenSize(this) == 2) {
				setTheme(R.style.theme_my_world_weather_blue_normal);
			} else if (FormatHelper.GetScreenSize(this) == 1 ) {
				setTheme(R.style.theme_my_world_weather_blue_small);
			}
		}
	}
	
	/**
	 * Scales every menu icon through FormatHelper and hides the chart item until a forecast has
	 * been shown.
	 */
	private void FormatMenu() {
		mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));
		mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
		mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
		mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
		mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
		mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));
		mnu_orientation.setVisible(false);
	}
	
	/**
	 * Sets the text sizes and the fixed widths of a forecast row's fields by screen bucket, with
	 * the temperature fields' height left as WRAP_CONTENT and the weather icon given a square
	 * size.
	 */
	private void FormatForecastListItem(View view) {
		if(!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
			// The first match wins: size 4 or above with density 5 or above uses the largest
			// values, such as 165-wide temperature fields and a 144 by 144 icon.
			if(FormatHelper.GetScreenSize(SearchResultScreen.this) >= 4 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);	
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 4) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 77, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 77, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);		
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 3 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 3) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 2 && FormatHelper.GetDensity(SearchResultScreen.this) >= 7) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 198, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 198, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 6) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);	
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 14);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);							
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 4) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 ) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 55, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 55, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);						
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 1 ) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_date), 12);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 44, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 44, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);						
			}
		}
	}
	
	/**
	 * Uses the same bucket table as the forecast rows, except that title2 takes the place of the
	 * date and the second branch requires size exactly 4.
	 */
	private void FormatCityListItem(View view) {
		if(!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
			if(FormatHelper.GetScreenSize(SearchResultScreen.this) >= 4 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);			
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);	
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 4) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 20);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 18);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 77, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 77, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);		
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) >= 3 && FormatHelper.GetDensity(SearchResultScreen.this) >= 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 18);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 3) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);				
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 7) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 198, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 198, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 6) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 165, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);	
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 5) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 18);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 16);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 110, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 16);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 110, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);							
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 && FormatHelper.GetDensity(SearchResultScreen.this) == 4) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 66, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);					
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 2 ) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 55, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 55, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);							
			} else if (FormatHelper.GetScreenSize(SearchResultScreen.this) == 1 ) {
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title), 16);
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_title2), 14);				
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_min_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 44, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatTextSizeSP((TextView)view.findViewById(R.id.txt_max_degree), 14);
				FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 44, LayoutParams.WRAP_CONTENT);		
				FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);						
			}
		}
	}
	
	/**
	 * Applies the title styles first, then sizes the refresh icon, the progress bar, both buttons,
	 * the list title and the no-record text by bucket.
	 */
	private void FormatScreen() {
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);

		// The listed device ids get only the title styling and keep their layout sizes for
		// everything else.
		if(!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x")) {
			if(FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatViewSize(img_refresh, 80, 80);
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
				FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
				FormatHelper.FormatViewSize(btn_set_home, 120, 80);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);				
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);
			} else if (FormatHelper.GetScreenSize(this) == 4) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
				FormatHelper.FormatViewSize(btn_set_home, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 20);				
				FormatHelper.FormatTextSizeSP(txt_no_records, 20);				
			} else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5) {
				FormatHelper.FormatViewSize(img_refresh, 80, 80);
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
				FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
				FormatHelper.FormatViewSize(btn_set_home, 120, 80);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);
			} else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3) {
				FormatHelper.FormatViewSize(img_refresh, 60, 60);
				FormatHelper.FormatViewSize(progress_bar, 60, 60);
				FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);
				FormatHelper.FormatViewSize(btn_set_home, 90, 60);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);				
			} else if (FormatHelper.GetScreenSize(this) == 3) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
				FormatHelper.FormatViewSize(btn_set_home, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);				
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7) {
				FormatHelper.FormatViewSize(img_refresh, 120, 120);
				FormatHelper.FormatViewSize(progress_bar, 120, 120);
				FormatHelper.FormatViewSize(btn_add_bookmark, 180, 120);
				FormatHelper.FormatViewSize(btn_set_home, 180, 120);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);				
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6) {
				FormatHelper.FormatViewSize(img_refresh, 90, 90);
				FormatHelper.FormatViewSize(progress_bar, 90, 90);
				FormatHelper.FormatViewSize(btn_add_bookmark, 135, 90);
				FormatHelper.FormatViewSize(btn_set_home, 135, 90);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);				
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5) {
				FormatHelper.FormatViewSize(img_refresh, 60, 60);
				FormatHelper.FormatViewSize(progress_bar, 60, 60);
				FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);
				FormatHelper.FormatViewSize(btn_set_home, 90, 60);
				FormatHelper.FormatTextSizeSP(txt_list_title, 18);
				FormatHelper.FormatTextSizeSP(txt_no_records, 18);				
			} else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4) {
				FormatHelper.FormatViewSize(img_refresh, 40, 40);
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
				FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
				FormatHelper.FormatViewSize(btn_set_home, 60, 40);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
				FormatHelper.FormatTextSizeSP(txt_no_records, 16);				
			} else if (FormatHelper.GetScreenSize(this) == 2 ) {
				FormatHelper.FormatViewSize(img_refresh, 32, 32);
				FormatHelper.FormatViewSize(progress_bar, 32, 32);
				FormatHelper.FormatViewSize(btn_add_bookmark, 48, 32);
				FormatHelper.FormatViewSize(btn_set_home, 48, 32);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
				// In this bucket the no-record text is smaller than the list title, 12 against 16,
				// unlike the larger buckets, where the two sizes match.
				FormatHelper.FormatTextSizeSP(txt_no_records, 12);				
			} else if (FormatHelper.GetScreenSize(this) == 1 ) {
				FormatHelper.FormatViewSize(img_refresh, 24, 24);
				FormatHelper.FormatViewSize(progress_bar, 24, 24);
				FormatHelper.FormatViewSize(btn_add_bookmark, 36, 24);
				FormatHelper.FormatViewSize(btn_set_home, 36, 24);
				FormatHelper.FormatTextSizeSP(txt_list_title, 16);
				FormatHelper.FormatTextSizeSP(txt_no_records, 12);				
			}
		}				
	}
}
