/*
 * Refreshes home-screen weather widgets in a background intent service. For each requested widget
 * id it loads the stored per-widget settings, fetches a forecast from the weather server, fills a
 * RemoteViews and pushes it through AppWidgetManager. onHandleIntent drives the work, calling
 * GetLayout, DownloadData and UpdateContent in that order for each widget. These calls share the
 * widget_datas map, the remote_views being built and the day-name table that DownloadData loads.
 * Stored entries not refreshed for more than three days are dropped, and the map is written back
 * to "widget.data" once a configured widget has been visited.
 */
package hko.my_world_weather;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RemoteViews;

import com.google.android.maps.GeoPoint;

import common.DownloadHelper;
import common.FormatHelper;
import common.LocationHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOForecastDay;
import data.WidgetData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WidgetUpdateService extends IntentService {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_editor;
	/**
	 * Localized nearby-city list, filled only on the GPS path of DownloadData and searched there
	 * to pick wmo_city.
	 */
	private ArrayList<WMOCity> wmo_city_list;
	private HashMap<String, String> translate;
	private HashMap<String, String> days_translate;
	private HashMap<String, String> server_lang_map;
	private String type;
	private String temp_type;
	private String mode;
	/**
	 * Per-widget settings and last forecast keyed by app widget id, read from "widget.data" at the
	 * start of each update run and written back at its end.
	 */
	private HashMap<Integer, WidgetData> widget_datas;
	private WMOCity wmo_city;
	/**
	 * Views for the widget being processed: onHandleIntent creates it from GetLayout's layout
	 * before DownloadData and UpdateContent run, and UpdateContent fills it.
	 */
	private RemoteViews remote_views;

	public WidgetUpdateService() {
		super("WidgetUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		type = intent.getExtras().getString("type");
		mode = intent.getExtras().getString("mode");

		// Ids come from the intent, not from AppWidgetManager, so only the listed widgets are
		// refreshed.
		int[] widget_ids = intent.getExtras().getIntArray("widget_ids");
		prefs = this.getSharedPreferences("my_world_weather", MODE_PRIVATE);
		prefs_editor = prefs.edit();
		AppWidgetManager widget_manager = AppWidgetManager.getInstance(this);
		// Only the "update" mode does work; any other mode returns without touching widgets or
		// stored data.
		if(mode.equals("update")) {
			widget_datas = WidgetData.ReadData(this, "widget.data");
			// Pruning runs before the loop, so a listed widget whose data is over three days old
			// finds no entry and is skipped rather than redrawn.
			CleanWidgetData();
			Boolean changes = false;
			for(int widget_id : widget_ids) {
				WidgetData widget_data = widget_datas.get(widget_id);
				// Widgets with no stored entry or an unfinished configuration are left as they are
				// and do not count as a change.
				if(widget_data != null && widget_data.config_ready) {
					int widget_layout = GetLayout(widget_id);
					// A fresh RemoteViews per widget keeps one widget's views from carrying into
					// the next.
					remote_views = new RemoteViews(getPackageName(), widget_layout);
					try {
						DownloadData(widget_id, intent);
						UpdateContent(widget_id, intent);
					}
					catch(Exception e) {
						/*
						 * On failure the widget is not pushed, so it keeps its previous content
						 */
						changes = true;
						continue;
					}
					// Set on failure too, so the data file is rewritten for every configured widget
					// that was visited.
					changes = true;
					// Pushed only after both steps succeed, so a partly filled view is never
					// shown.
					widget_manager.updateAppWidget(widget_id, remote_views);
				}
			}
			// When no configured widget was visited the file is not rewritten, so entries pruned
			// in this run stay on disk until a later run writes it.
			if(changes) {
				WidgetData.WriteData(this, "widget.data", widget_datas);
			}
		}
	}

	private void CleanWidgetData() {
		Calendar now = Calendar.getInstance();
		// Cutoff is three days before now; e.g. for a run at noon on day 10, an entry last updated
		// before noon on day 7 is dropped.
		now.add(Calendar.DAY_OF_YEAR, - 3);
		Date out_date = now.getTime();
		// Ids are collected first and removed afterwards because removing from a HashMap while
		// iterating its keySet would throw ConcurrentModificationException.
		ArrayList<Integer> remove_list = new ArrayList<Integer>();
		for(int widget_id : widget_datas.keySet()) {
			WidgetData wd = widget_datas.get(widget_id);
			// last_update_time is set only when UpdateContent draws a forecast, so a widget that
			// keeps failing ages out after three days.
			if(wd.last_update_time.before(out_date)) {
				remove_list.add(widget_id);
			}
		}
		for(int widget_id : remove_list) {
			widget_datas.remove(widget_id);
		}
	}

	/**
	 * Fills widget_data.wmo_forecast for one widget; any network or parse exception propagates so
	 * onHandleIntent can skip pushing that widget.
	 */
	private void DownloadData(int widget_id, Intent intent) throws Exception {
		if (widget_datas.containsKey(widget_id)) {
			WidgetData widget_data = widget_datas.get(widget_id);
			if (widget_data.config_ready) {
				// The day-name table is loaded here, before the GPS branch can return early,
				// because UpdateContent reads it for the weekday format.
				days_translate = ResourceHelper.GetText(this, "common/day_name", prefs.getString("lang", "en"));
				server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");
				if (widget_data.is_gps) {
					LocationManager location_manager = (LocationManager) getSystemService(LOCATION_SERVICE);
					String best_provider = location_manager.getBestProvider(new Criteria(), false);
					Location loc = location_manager.getLastKnownLocation(best_provider);
					// With no last known fix the method returns without error, so UpdateContent
					// redraws the forecast already stored for the widget, if any.
					if (loc == null) {
						return;
					}
					double lat = loc.getLatitude();
					double lon = loc.getLongitude();
					// Two points at angles 45 and 225, which are 180 apart, at the configured
					// distance (default 200) around the fix give the corners of the search box
					// sent as sLat/sLon and lLat/lLon.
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

					// The URL resource name is built from the language setting, e.g. "en" gives
					// "en_get_city_inform_near_by"; the server's language code comes from
					// server_lang_map.
					String result = DownloadHelper.UploadString(ResourceHelper.GetResString(this, prefs.getString("lang", "en") + "_get_city_inform_near_by"), post_values, "UTF8");
					wmo_city_list = ProcessData.ProcessWMOCity(result);

					// The same box is queried again in English, reusing post_values with only lang
					// replaced; these English names are what gets matched against the English
					// geocoder address.
					post_values.put("lang", "en");
					String eng_result = DownloadHelper.UploadString(ResourceHelper.GetResString(this, "en_get_city_inform_near_by"), post_values, "UTF8");
					ArrayList<WMOCity> eng_wmo_city_list = ProcessData.ProcessWMOCity(eng_result);

					// An empty city list leaves the widget's forecast, city id and name unchanged.
					if (wmo_city_list.size() > 0) {

						if (wmo_city_list.size() > 1) {
							Geocoder geocoder_en = new Geocoder(this, Locale.ENGLISH);
							List<Address> address_list = geocoder_en.getFromLocation(lat, lon, 1);
							// With no geocoder result an empty Address is used instead; its fields
							// are all null, nothing matches and the first city is taken.
							if (address_list == null || address_list.isEmpty()) {
								address_list = Collections.singletonList(new Address(Locale.ENGLISH));
							}
							boolean found = false;
							String admin_area = address_list.get(0).getAdminArea();
							String sub_admin_area = address_list.get(0).getSubAdminArea();
							String locality = address_list.get(0).getLocality();
							String sub_locality = address_list.get(0).getSubLocality();
							String country_name = address_list.get(0).getCountryName();

							// The first English city name matching the geocoded address decides the city
							for (WMOCity check_city : eng_wmo_city_list) {
								// && binds tighter than ||, so each null check guards only its own
								// contains; e.g. a sub-admin area "Foo County" matches a city
								// named "Foo". Cities are tried in the server's list order.
								if (country_name != null && country_name.contains(check_city.city_name) || admin_area != null && admin_area.contains(check_city.city_name) || sub_admin_area != null
										&& sub_admin_area.contains(check_city.city_name) || locality != null && locality.contains(check_city.city_name) || sub_locality != null
										&& sub_locality.contains(check_city.city_name)) {
									found = true;
									// The match is mapped back by city_id to the localized list so
									// the widget shows the city name in the user's language.
									for (WMOCity select_city : wmo_city_list) {
										if (select_city.city_id.equals(check_city.city_id)) {
											wmo_city = select_city;
											break;
										}
									}
									break;
								}
							}

							if (!found) {
								wmo_city = wmo_city_list.get(0);
							}
						} else {
							wmo_city = wmo_city_list.get(0);
						}

						// Forecast for the chosen city in the user's language; the city id and
						// name are saved so the title and later runs use them.
						HashMap<String, String> post_values1 = new HashMap<String, String>();
						post_values1.put("cityID", wmo_city.city_id);
						post_values1.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

						widget_data.wmo_forecast = ProcessData.ProcessWMOForecast(DownloadHelper.UploadString(ResourceHelper.GetResString(this, prefs.getString("lang", "en")
								+ "_get_city_forecast_by_city_id_1"), post_values1, "UTF8"));

						widget_data.city_id = wmo_city.city_id;
						widget_data.city_name = wmo_city.city_name;

					}
				}
				else {
					// Fixed-city widgets fetch the forecast for their saved city_id directly.
					HashMap<String, String> post_values = new HashMap<String, String>();
					post_values.put("cityID", widget_data.city_id);
					post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));
					String result = DownloadHelper.UploadString(ResourceHelper.GetResString(this, prefs.getString("lang", "en") + "_get_city_forecast_by_city_id_1"), post_values, "UTF8");
					widget_data.wmo_forecast = ProcessData.ProcessWMOForecast(result);
				}
			}

		}
	}

	/**
	 * Draws the stored forecast into remote_views; with no forecast it changes nothing and leaves
	 * last_update_time as it was.
	 */
	public void UpdateContent(int widget_id, Intent intent) throws Exception {
		if (widget_datas.containsKey(widget_id)) {
			WidgetData widget_data = widget_datas.get(widget_id);
			if (widget_data.config_ready) {
				if (widget_data.wmo_forecast != null) {
					// 4x1 and 4x1b show three days, 2x1 and any other type show one.
					int forecast_days = 1;
					// Stamped before drawing, so the entry counts as fresh for CleanWidgetData
					// even if a later step throws.
					widget_data.last_update_time = new Date();
					if (widget_data.widget_type.equals("4x1")) {
						forecast_days = 3;
					} else if (widget_data.widget_type.equals("4x1b")) {
						forecast_days = 3;
					} else if (widget_data.widget_type.equals("2x1")) {
						forecast_days = 1;
					}

					// 2x1 gets no logo image here and no splash-screen click below.
					if (!widget_data.widget_type.equals("2x1")) {
						remote_views.setImageViewResource(R.id.wmo_logo, R.drawable.logo_icon);
					}

					remote_views.setTextViewText(R.id.txt_title, widget_data.city_name);

					for (int i = 0; i < forecast_days; i++) {

						// View ids are looked up by name for each slot; for i = 0 the names are
						// "txt_day1", "img_day1", "txt_day1_low", "txt_day1_high" and
						// "txt_day1_low_high".
						int txt_day_id = ResourceHelper.GetResIDByName(this, "id", String.format("txt_day%s", i + 1));
						int img_day_id = ResourceHelper.GetResIDByName(this, "id", String.format("img_day%s", i + 1));
						int txt_day_low_id = ResourceHelper.GetResIDByName(this, "id", String.format("txt_day%s_low", i + 1));
						int txt_day_high_id = ResourceHelper.GetResIDByName(this, "id", String.format("txt_day%s_high", i + 1));
						int txt_day_low_high_id = ResourceHelper.GetResIDByName(this, "id", String.format("txt_day%s_low_high", i + 1));

						// Slots beyond the days the server returned get the "picna" image and dash
						// placeholders, e.g. a two-day forecast in a 4x1 fills slot 3 this way.
						if (widget_data.wmo_forecast.forecast_days.size() <= i) {
							int img_res_id = ResourceHelper.GetResIDByName(this, "drawable", "picna");
							remote_views.setImageViewResource(img_day_id, img_res_id);
							remote_views.setTextViewText(txt_day_id, "(-)");
							if (widget_data.widget_type.equals("4x1b")) {
								// Any degree_mode other than "c" shows Fahrenheit; 4x1b uses one
								// combined low/high view, the other types separate views.
								if (prefs.getString("settings.degree_mode", "c").equals("c")) {
									remote_views.setTextViewText(txt_day_low_high_id, "-°C/-°C");
								} else {
									remote_views.setTextViewText(txt_day_low_high_id, "-°F/-°F");
								}
							} else {
								if (prefs.getString("settings.degree_mode", "c").equals("c")) {
									remote_views.setTextViewText(txt_day_low_id, "-°C");
									remote_views.setTextViewText(txt_day_high_id, "-°C");
								} else {
									remote_views.setTextViewText(txt_day_low_id, "-°F");
									remote_views.setTextViewText(txt_day_high_id, "-°F");
								}
							}

						} else {
							WMOForecastDay wmo_forecast_day = widget_data.wmo_forecast.forecast_days.get(i);
							// The icon is the drawable named "pic" followed by the day's pic
							// value.
							int img_res_id = ResourceHelper.GetResIDByName(this, "drawable", String.format("pic%s", wmo_forecast_day.pic));
							String day_str = null;
							if (widget_data.day_format.equals("date_mmdd")) {
								day_str = FormatHelper.FormatDate(wmo_forecast_day.date, "MM/dd");
							} else if (widget_data.day_format.equals("date_ddmm")) {
								day_str = FormatHelper.FormatDate(wmo_forecast_day.date, "dd/MM");
							} else if (widget_data.day_format.equals("weekday")) {
								// The key uses Date.getDay(), where 0 is Sunday; e.g. a Wednesday
								// gives "day_of_week_3s".
								day_str = days_translate.get(String.format("day_of_week_%ss", wmo_forecast_day.date.getDay()));
							}

							remote_views.setTextViewText(txt_day_id, String.format("(%s)", day_str));
							remote_views.setImageViewResource(img_day_id, img_res_id);
							if (widget_data.widget_type.equals("4x1b")) {
								if (prefs.getString("settings.degree_mode", "c").equals("c")) {
									remote_views.setTextViewText(txt_day_low_high_id, String.format("%s°C/%s°C", wmo_forecast_day.min_temp_c, wmo_forecast_day.max_temp_c));
								} else {
									remote_views.setTextViewText(txt_day_low_high_id, String.format("%s°F/%s°F", wmo_forecast_day.min_temp_f, wmo_forecast_day.max_temp_f));
								}
							} else {
								if (prefs.getString("settings.degree_mode", "c").equals("c")) {
									remote_views.setTextViewText(txt_day_low_id, String.format("%s°C", wmo_forecast_day.min_temp_c));
									remote_views.setTextViewText(txt_day_high_id, String.format("%s°C", wmo_forecast_day.max_temp_c));
								} else {
									remote_views.setTextViewText(txt_day_low_id, String.format("%s°F", wmo_forecast_day.min_temp_f));
									remote_views.setTextViewText(txt_day_high_id, String.format("%s°F", wmo_forecast_day.max_temp_f));
								}
							}
						}
					}

					if (!widget_data.widget_type.equals("2x1")) {
						Intent in = new Intent(this, SplashScreen.class);
						// The widget id in the action keeps each widget's PendingIntent distinct:
						// with request code 0 and FLAG_UPDATE_CURRENT, intents differing only in
						// extras count as equal and would share one PendingIntent.
						in.setAction(String.format("widget.%s.open", widget_id));
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent pi = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
						remote_views.setOnClickPendingIntent(R.id.wmo_logo, pi);
					}

					// Tapping anywhere on the widget opens its configuration screen, with the
					// widget id passed as the standard app-widget extra.
					Intent in = new Intent(this, WidgetConfigScreen.class);
					in.setAction(String.format("widget.%s.config", widget_id));
					in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget_id);
					PendingIntent pi = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
					remote_views.setOnClickPendingIntent(R.id.root_layout, pi);
				}
			}
		}

	}

	// Density codes compared below are FormatHelper.GetDensity's own values
	private int GetLayout(int widget_id) {
		// Picks the layout from widget type, screen size class and density code; both XLARGE and
		// LARGE use the plain normal layout.
		WidgetData widget_data = widget_datas.get(widget_id);
		int widget_layout = 0;
		if (widget_data.widget_type.equals("4x1")) {
			if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				widget_layout = R.layout.widget_4x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				widget_layout = R.layout.widget_4x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 7) {
				widget_layout = R.layout.widget_4x1_normal_xxxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 6) {
				widget_layout = R.layout.widget_4x1_normal_xxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 5) {
				widget_layout = R.layout.widget_4x1_normal_xhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 4) {
				widget_layout = R.layout.widget_4x1_normal_high;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				widget_layout = R.layout.widget_4x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				widget_layout = R.layout.widget_4x1_small;
			}
			else {
				// Screen sizes other than the four handled fall back to the xhigh variant.
				widget_layout = R.layout.widget_4x1_normal_xhigh;
			}
		} else if (widget_data.widget_type.equals("4x1b")) {
			if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				widget_layout = R.layout.widget_4x1b_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				widget_layout = R.layout.widget_4x1b_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 7) {
				widget_layout = R.layout.widget_4x1b_normal_xxxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 6) {
				widget_layout = R.layout.widget_4x1b_normal_xxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 5) {
				widget_layout = R.layout.widget_4x1b_normal_xhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 4) {
				widget_layout = R.layout.widget_4x1b_normal_high;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				widget_layout = R.layout.widget_4x1b_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				widget_layout = R.layout.widget_4x1b_small;
			}
			else {
				widget_layout = R.layout.widget_4x1b_normal_xhigh;
			}
		} else if (widget_data.widget_type.equals("2x1")) {
			if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				widget_layout = R.layout.widget_2x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				widget_layout = R.layout.widget_2x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 7) {
				widget_layout = R.layout.widget_2x1_normal_xxxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 6) {
				widget_layout = R.layout.widget_2x1_normal_xxhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 5) {
				widget_layout = R.layout.widget_2x1_normal_xhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL && FormatHelper.GetDensity(this) == 4) {
				// For 2x1, code 4 uses the xhigh layout, as code 5 does.
				widget_layout = R.layout.widget_2x1_normal_xhigh;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				widget_layout = R.layout.widget_2x1_normal;
			}
			else if(FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				widget_layout = R.layout.widget_2x1_small;
			}
			else {
				widget_layout = R.layout.widget_2x1_normal_xhigh;
			}

		} else {
			// An unrecognized widget_type falls back to the 4x1 xhigh layout, and UpdateContent
			// fills one day slot for it.
			widget_layout = R.layout.widget_4x1_normal_xhigh;
		}
		return widget_layout;
	}
}
