/*
 * Sets up a home-screen app widget: the user chooses between location-based mode and a fixed city
 * picked from a downloaded list, plus a day-label format. onCreate loads localized text, reads
 * every stored widget record from "widget.data", adds a default record for this widget id if none
 * exists, and starts a worker thread that downloads the WMO member list. Picking a member starts a
 * second download of that member's cities, and the worker then posts a message to the UI-thread
 * handler, which opens a searchable city dialog. Pressing back marks the record ready, writes all
 * records, asks the update service to redraw this widget and returns RESULT_OK. The mode field
 * tells the worker which download to run, and a non-null bg_task means one is in progress.
 */
package hko.my_world_weather;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOMember;
import data.WidgetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class WidgetConfigScreen extends SherlockPreferenceActivity implements Handler.Callback, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener{
	/**
	 * Volatile because the worker thread sets it to null when it finishes while the UI thread
	 * reads it in onPreferenceClick; non-null means a download is still running.
	 */
	private volatile Thread bg_task;
	private Handler ui_handler;
	/**
	 * translate holds UI strings for the chosen language, server_lang_map turns the app's language
	 * code into the value posted to the server, and days_translate holds weekday names.
	 */
	private HashMap<String, String> translate, server_lang_map, days_translate, link_mapping;
	private SharedPreferences prefs;
	private PreferenceCategory pref_category_widget_settings;
	private CheckBoxPreference pref_mode;
	private ListPreference pref_select_day_format;
	private Preference pref_select_city;
	
	private TextView txt_title_1, txt_title_2;
	private LinearLayout root_view;
	private ListView listview_search_city, listview_search_member;
	private Dialog search_city_dialog, search_memeber_dialog;
	
	/**
	 * Tells a SearchArrayAdapter whether to read rows and sections from the member list or from
	 * the city list.
	 */
	private static final int SEARCH_MEMBER = 1;
	private static final int SEARCH_CITY = 2;
	
	private int app_widget_id;
	/**
	 * Records for all widgets, keyed by widget id; widget_data is the same object as this widget's
	 * entry, so edits to it are what onBackPressed writes out with the whole map.
	 */
	private HashMap<Integer, WidgetData> widget_datas;
	private WidgetData widget_data;
	
	/**
	 * Filled by the worker thread and read on the UI thread; the member list stays null until the
	 * first download succeeds, which keeps the member dialog from opening.
	 */
	private CharSequence[] add_wmo_member_array, add_wmo_city_array;
	private ArrayList<WMOMember> add_wmo_member_list;
	private ArrayList<WMOCity> add_wmo_city_list;
	
	private String selected_mem_id, selected_city_id;
	/**
	 * Values for mode; QUERY_WMO_CITY and ERROR_DOWNLOAD are also the message codes the worker
	 * sends to ui_handler.
	 */
	private static final int FIRST_DOWNLOAD = 1;
	private static final int QUERY_WMO_CITY = 2;
	private static final int ERROR_DOWNLOAD = 3;
	/**
	 * Read by BGTask.run, so it must be set before each new worker thread is started.
	 */
	private int mode;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the chosen theme applies to the views the activity
		// creates.
		SetTheme();
		
		// Preparation for Sherlock
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.widget_settings);
		
		// The "lang" entry, defaulting to "en", selects the text files, the server URLs and the
		// title layout used below.
		prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
		
		// Load text according to language selected
		translate = ResourceHelper.GetText(this, "widget_config_screen/widget_config_screen", prefs.getString("lang", "en"));
		
		// Assign handler
		ui_handler = new Handler(this);
		
		// Load server language map
		server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");
		
		days_translate = ResourceHelper.GetText(this, "common/day_name", prefs.getString("lang", "en"));
		
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Language "om" gets a blank logo and its own title layout; every other language uses the
		// WMO logo and the standard title.
		if (prefs.getString("lang", "en").equals("om")) {
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);
		}
		else {
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);
		}
		txt_title_1 = (TextView)getSupportActionBar().getCustomView().findViewById( R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		txt_title_2 = (TextView)getSupportActionBar().getCustomView().findViewById( R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
		// Setup View
		pref_category_widget_settings = (PreferenceCategory)findPreference("pref_category_widget_settings");
		pref_category_widget_settings.setTitle(translate.get("pref_category_widget_settings"));
		
		pref_mode = (CheckBoxPreference)findPreference("pref_mode");
		pref_mode.setOnPreferenceChangeListener(this);
		pref_mode.setTitle(translate.get("pref_mode"));
		
		pref_select_city = (Preference)findPreference("pref_select_city");
		pref_select_city.setOnPreferenceClickListener(this);
		pref_select_city.setTitle(translate.get("pref_select_city"));
		
		pref_select_day_format = (ListPreference)findPreference("pref_select_day_format");
		pref_select_day_format.setOnPreferenceChangeListener(this);
		pref_select_day_format.setTitle(translate.get("pref_select_day_format"));
		pref_select_day_format.setDialogTitle(translate.get("date_format"));
		pref_select_day_format.setEntries(new String[] { translate.get("date_mmdd"), translate.get("date_ddmm"), translate.get("weekday") });
		pref_select_day_format.setEntryValues(new String[] { "date_mmdd", "date_ddmm", "weekday" });
		pref_select_day_format.setNegativeButtonText(translate.get("cancel"));
		
		getListView().setBackgroundColor(Color.argb(255, 0, 44, 72));
		getListView().setCacheColorHint(Color.argb(0,0,0,0));
		
		// Called only after both title TextViews are assigned, since it resizes their text.
		FormatScreen();
		// Setup widget data
		app_widget_id = getIntent().getIntExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
		
		// Used only to derive widget_type from the provider's initial layout when a new record is
		// created.
		AppWidgetProviderInfo awpi = AppWidgetManager.getInstance( this ).getAppWidgetInfo( app_widget_id );
		
		widget_datas = WidgetData.ReadData( this, "widget.data" );
		
		// A widget that already has a stored record keeps its earlier settings; only a new id gets
		// the defaults below.
		if( !widget_datas.containsKey( app_widget_id ) ) {
			WidgetData new_widget_data = new WidgetData();
			
			new_widget_data.app_widget_id = app_widget_id;
			
			if( awpi.initialLayout == R.layout.widget_4x1_normal_xhigh )
				new_widget_data.widget_type = "4x1";
			else if( awpi.initialLayout == R.layout.widget_4x1b_normal_xhigh )
				new_widget_data.widget_type = "4x1b";
			else if( awpi.initialLayout == R.layout.widget_2x1_normal_xhigh)
				new_widget_data.widget_type = "2x1";
			

			new_widget_data.last_update_time = new Date();
			// Stays false until the user leaves the screen with back, which is the only place it
			// is set true.
			new_widget_data.config_ready = false;
			
			new_widget_data.day_format = "date_mmdd";
		
			// New widgets start in location mode with a fixed fallback city id and its translated
			// name, so the city summary has text before any city is picked.
			new_widget_data.is_gps = true;
			new_widget_data.city_id = "193";
			new_widget_data.city_name = translate.get("geneva");

			widget_datas.put(app_widget_id, new_widget_data);
		}
		
		// From here on changes go through this reference into the shared map.
		widget_data = widget_datas.get(app_widget_id);
		
		pref_select_day_format.setValue(widget_data.day_format);
		
		UpdatePreferenceState();
		
		// The first worker only loads the member list; it sends no message on success.
		mode = FIRST_DOWNLOAD;
		bg_task = new Thread(new BGTask());
		bg_task.start();
		
		
	}
	
	@Override
	public void onBackPressed() {
		// Writes the whole map, not just this record, so the other widgets' stored settings are
		// kept.
		widget_data.config_ready = true;
		
		WidgetData.WriteData( this, "widget.data", widget_datas );
		
		Intent si = new Intent(this, WidgetUpdateService.class);
		
		// The service gets a one-element id array, this widget's type and the "update" mode.
		si.putExtra("widget_ids", new int[] { app_widget_id });
		si.putExtra("type", widget_data.widget_type);
		si.putExtra("mode", "update");
		
		startService(si);
		
		Intent result_intent = new Intent();
		// Returning the widget id with RESULT_OK tells the host that configuration finished.
		result_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, app_widget_id);
		setResult(RESULT_OK, result_intent);
		finish();
	}
	
	@Override
    public boolean onPreferenceChange(Preference preference, Object new_value) {
		if (preference == pref_mode) {
			widget_data.is_gps = (Boolean)new_value;
			UpdatePreferenceState();
		}
		else if (preference == pref_select_day_format) {
			widget_data.day_format = (String)new_value;
			UpdatePreferenceState();
		}
		
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The member dialog opens only when no download is running and the member list has loaded;
		// otherwise the click does nothing.
		if (preference == pref_select_city) {
			if (bg_task == null) {
				if (add_wmo_member_list != null) {					
					// Dialog box
					search_memeber_dialog = new Dialog(this);
					search_memeber_dialog.setContentView(R.layout.search_dialog);
					search_memeber_dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					search_memeber_dialog.setTitle(translate.get("wmo_member"));
					search_memeber_dialog.setOnCancelListener(this);

					// The adapter gets a copy of the members only for its row count; getView reads
					// add_wmo_member_list directly by position.
					SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_member_list.toArray())), SEARCH_MEMBER); 
					listview_search_member = (ListView)search_memeber_dialog.findViewById(R.id.list_view);
					listview_search_member.setAdapter(saa);
					listview_search_member.setFastScrollEnabled(true);
					listview_search_member.setOnItemClickListener(this);

					search_memeber_dialog.show();				
				}
			}			
		}
 
		// Returning true marks the click as handled.
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private void UpdatePreferenceState() {
		// Preference - Update CheckBoxPreference
		String summary;
		// Location mode checks the box and disables city selection; manual mode unchecks it and
		// enables it, and the "[mode]" placeholder in the summary gets the matching text.
		if( widget_data.is_gps ) {
			summary = translate.get("pref_mode_summary").replace("[mode]", translate.get("mode_user_location"));
						
			pref_mode.setChecked(true);
			pref_mode.setSummary(summary);
			pref_select_city.setEnabled(false);
		}
		else if (!widget_data.is_gps) {
			summary = translate.get("pref_mode_summary").replace("[mode]", translate.get("mode_select_location"));
			
			pref_mode.setChecked(false);
			pref_mode.setSummary(summary);
			pref_select_city.setEnabled(true);
		}
		
		// Preference - Update Select City Preference summary
		summary = translate.get("pref_select_city_summary").replace("[city]", widget_data.city_name);
		pref_select_city.setSummary(summary);
		
		// Preference - Update Select Day Format Preference summary
		Date today = new Date();
		// Today's date is shown as a sample, e.g. on 5 March date_mmdd gives "(03/05)" and
		// date_ddmm gives "(05/03)".
		if (widget_data.day_format.equals("date_mmdd")) {
			String date = FormatHelper.FormatDate(today, "MM/dd");
			summary = String.format("(%s)", date);
		}
		else if (widget_data.day_format.equals("date_ddmm")) {
			String date = FormatHelper.FormatDate(today, "dd/MM");
			summary = String.format("(%s)", date);
		}
		else if (widget_data.day_format.equals("weekday")) {
			// Date.getDay returns 0 for Sunday through 6 for Saturday, so a Monday looks up the
			// key "day_of_week_1s".
			String weekday = days_translate.get(String.format("day_of_week_%ss", today.getDay()));
			summary = String.format("(%s)", weekday);
		}
		
		pref_select_day_format.setSummary(summary);
		pref_select_day_format.setValue(widget_data.day_format);
		
	}
	
	/**
	 * Runs on its own thread and talks to the UI only through ui_handler; the mode read at start
	 * decides which request it makes.
	 */
	private class BGTask implements Runnable {
		@Override
		public void run(){
			try {
				if (mode == FIRST_DOWNLOAD) {
					if (add_wmo_member_list == null) {
						HashMap<String, String> post_values = new HashMap<String, String>();
						// The posted language is the server's value for the app language, and the
						// URL comes from a string resource named from the language plus a suffix,
						// e.g. "en_get_all_wmo_member".
						post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
						
						String result = DownloadHelper.UploadString(ResourceHelper.GetResString(WidgetConfigScreen.this, 
								prefs.getString("lang", "en") + "_get_all_wmo_member"), post_values, "UTF8"); 
						
						// Parsed members and the name array built from them are kept for the whole
						// activity, so later runs skip this download.
						add_wmo_member_list = ProcessData.ProcessWMOMember(result);
						
						ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
						
						for (WMOMember tmp_member : add_wmo_member_list) {
							tmp_list.add(tmp_member.member_name);
						}
						
						add_wmo_member_array = new CharSequence[tmp_list.size()];
						add_wmo_member_array = tmp_list.toArray(add_wmo_member_array);
					}
				}
				else if (mode == QUERY_WMO_CITY) {
					HashMap<String, String> post_values = new HashMap<String, String>();
					// Asks for the cities of the member chosen in onItemClick, whose id is stored
					// in selected_mem_id before the thread starts.
					post_values.put("memID", selected_mem_id);
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					
					// Resource
					String result = DownloadHelper.UploadString(ResourceHelper.GetResString(WidgetConfigScreen.this, 
							prefs.getString("lang", "en") + "_get_all_city_by_wmo_member_id"), post_values, "UTF8"); 
					// The raw response is also saved to a local text file before parsing.
					FileHelper.SaveAllText(WidgetConfigScreen.this, "get_all_city_by_wmo_member_id.txt", result);
					
					add_wmo_city_list = ProcessData.ProcessWMOCityNameOnly(result);
					
					ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
					for (WMOCity tmp_city : add_wmo_city_list) {
						tmp_list.add(tmp_city.city_name);
					}
					
					add_wmo_city_array = new CharSequence[tmp_list.size()];
					add_wmo_city_array = tmp_list.toArray(add_wmo_city_array);
					
					// Sent only after add_wmo_city_list and add_wmo_city_array are filled. If
					// anything above throws, ERROR_DOWNLOAD is sent instead and no city dialog
					// appears.
					ui_handler.sendEmptyMessage(QUERY_WMO_CITY);
				}
	        } catch (Exception e) {
	        	e.getMessage();
	        	e.getMessage();
	        	// Any exception in either mode leads to the error toast shown by handleMessage.
	        	ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);
	        }
			
			
			// Completed/Abort
			bg_task = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
	/**
	 * Supplies the rows and fast-scroll sections for both search dialogs; the list passed to the
	 * superclass only sets the row count, while text comes from the activity's member or city list
	 * chosen by type.
	 */
	private class SearchArrayAdapter extends ArrayAdapter<Object> implements SectionIndexer {
		private LayoutInflater layout_inflator = getLayoutInflater();
		private ArrayList<String> section_list = new ArrayList<String>();
		private HashMap<String, Integer> position_list = new HashMap<String, Integer>();
		private int type;
		
		public SearchArrayAdapter(ArrayList<Object> count_list, int type) {
			super(WidgetConfigScreen.this, -1, count_list);
			
			this.type = type;
			
			if (type == SEARCH_MEMBER) {
				// Initialize list of 1st letter of WMO Members | Get the index of 1st letter of each WMO Members
				for (WMOMember member : add_wmo_member_list) {
					// Sections are first letters in list order, each mapped to the index of the
					// first entry with that letter; e.g. names "Algeria", "Angola", "Benin" give
					// sections "A" and "B" starting at 0 and 2.
					String first_char = String.valueOf(member.member_name.charAt(0));
					if (!section_list.contains(first_char)) {
						section_list.add(first_char);
						position_list.put(first_char, add_wmo_member_list.indexOf(member));
					}
				}
			}
			else if (type == SEARCH_CITY) {
				for (WMOCity city : add_wmo_city_list) {					
					String first_char = String.valueOf(city.city_name.charAt(0));
					if (!section_list.contains(first_char)) {
						section_list.add(first_char);
						position_list.put(first_char, add_wmo_city_list.indexOf(city));
					}
				}
			}
		}
		
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Inflates a new simple_list_item_1 row on each call and sets its text from the list
        	// entry at the same position.
        	View view = layout_inflator.inflate(android.R.layout.simple_list_item_1, null);
        	String txt = "";
        	
        	if (type == SEARCH_MEMBER) {
        		WMOMember wmo_member = add_wmo_member_list.get(position);
    			txt = wmo_member.member_name;        		
        	}
        	else if (type == SEARCH_CITY) {
        		WMOCity wmo_city = add_wmo_city_list.get(position);
    			txt = wmo_city.city_name;
        	}
			((TextView)view.findViewById(android.R.id.text1)).setText(txt);
			
            return view;
        }

		@Override
		public int getPositionForSection(int section) {
			// Turns a fast-scroll section index into the start position recorded in the
			// constructor.
			String key = section_list.get(section);
			return position_list.get(key);
		}

		@Override
		public int getSectionForPosition(int position) {			
			// Every position reports section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Returns the section letters as a String array for the fast-scroll overlay.
			String[] section_array = new String[section_list.size()];
			String[] section_array1 = section_list.toArray(section_array);
			return section_array1;
		}

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a member stores its id, switches mode before starting the city download, and
		// closes the member dialog; the city dialog appears later when the worker's message
		// arrives.
		if (parent == listview_search_member) {
			WMOMember selected_member = add_wmo_member_list.get(position);
			selected_mem_id = selected_member.mem_id;
			
			mode = QUERY_WMO_CITY;
			bg_task = new Thread(new BGTask());
			bg_task.start();
			
			search_memeber_dialog.dismiss();
			
		}
		else if (parent == listview_search_city) {
			// Choosing a city only updates widget_data and the summaries; nothing is saved until
			// back is pressed.
			WMOCity selected_city = add_wmo_city_list.get(position);
			widget_data.city_id = selected_city.city_id;
			widget_data.city_name = selected_city.city_name;
			
			UpdatePreferenceState();
			
			search_city_dialog.dismiss();
		}
	}

	/* Show the city selection dialog once the city list has been downloaded */
	@SuppressWarnings("deprecation")
	@Override
	public boolean handleMessage(Message msg) {
		
		// Runs on the UI thread because ui_handler was created there in onCreate; the city dialog
		// wraps its height while the member dialog fills the screen.
		if (msg.what == QUERY_WMO_CITY) {
			// Dialog box
			search_city_dialog = new Dialog(this);
			search_city_dialog.setContentView(R.layout.search_dialog);
			search_city_dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
			// The "[new_line]" placeholder in the error text is replaced by the app's line
			// separator.
			Toast.makeText(this, translate.get("error_download").replace("[new_line]", FormatHelper.new_line), Toast.LENGTH_LONG).show();
		}
		
		return false;
	}
	
	/* Pick the theme by screen size and density; GetDensity returns 4 (high) to 7 (xxxhigh) */
	private void SetTheme() {
		// Two specific device names skip this method, so they keep the default theme.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x"))
			return;
		
		// Order matters: xlarge is tested first, so the ">= LARGE" test below only catches large
		// screens with density 5 or more, and plain large comes after it. Normal screens pick a
		// theme by density 4 to 7 with a generic fallback, and any other size leaves the theme
		// unchanged.
		if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {	          
			setTheme(R.style.theme_my_world_weather_blue_xlarge);
		}
		else if (FormatHelper.GetScreenSize(this) >= Configuration.SCREENLAYOUT_SIZE_LARGE && FormatHelper.GetDensity(this) >= 5) {
			setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) {   
			setTheme(R.style.theme_my_world_weather_blue_large);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 7) {
			setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 6) {
			setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 5) {  
			setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 4) {  
			setTheme(R.style.theme_my_world_weather_blue_normal_high);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) { 
			setTheme(R.style.theme_my_world_weather_blue_normal);
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL) {   
			setTheme(R.style.theme_my_world_weather_blue_small);
		}
	}
	
	/* Adjust title text sizes by screen size and density */
	private void FormatScreen() {
		// Uses the same device check as SetTheme, so those devices keep the layout's title sizes.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x"))
			return;
		
		// Normal screens with density 5 to 7 get 18 sp and 16 sp titles; every other matched case
		// gets 16 sp and 14 sp.
		if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			FormatHelper.FormatTextSizeSP(txt_title_1, 16);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 14);												// TextView 2nd line			
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) { 
			FormatHelper.FormatTextSizeSP(txt_title_1, 16);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 14);												// TextView 2nd line			
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 7) {   
			FormatHelper.FormatTextSizeSP(txt_title_1, 18);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 16);												// TextView 2nd line			
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 6) {  
			FormatHelper.FormatTextSizeSP(txt_title_1, 18);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 16);												// TextView 2nd line			
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 5) {   
			FormatHelper.FormatTextSizeSP(txt_title_1, 18);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 16);												// TextView 2nd line
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 4) {
			FormatHelper.FormatTextSizeSP(txt_title_1, 16);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 14);												// TextView 2nd line			
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {  
			FormatHelper.FormatTextSizeSP(txt_title_1, 16);												// TextView 1st line
			FormatHelper.FormatTextSizeSP(txt_title_2, 14);												// TextView 2nd line
		}
		else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			FormatHelper.FormatTextSizeSP(txt_title_1, 16);	
			FormatHelper.FormatTextSizeSP(txt_title_2, 14);	
		}
	}
}
