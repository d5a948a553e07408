/*
 * Shows the favourite-city list, with an optional auto-locate row above it that a switch backed by
 * prefs turns on and off. onCreate sets up the list adapter and the icon-description map. Each
 * onStart reloads the city list for the current language, resolves the favourites and the stored
 * auto-locate city, and redraws the auto-locate row through refreshAutoLocate and bindCityView. On
 * every start after the first, it also runs FavouriteLoadTask for the located city and then for
 * all favourites. Turning the switch on either requests location permission or calls
 * fetchLocation, and both results go to a LocationResultHandler.
 */
package hko.my_world_weather.favourite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.di.ActivityInjectorBase;
import app.weather.page.CityWeatherBinder;
import app.weather2.WeatherUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import data.IconMapLoader;

import inject.InjectionListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import favourite.ui.FavouriteClickListener;
import favourite.ui.FavouriteListAdapter;
import favourite.ui.FavouriteLoadTask;
import favourite.ui.LocationResultHandler;

import com.google.android.gms.maps.model.LatLng;

import hko.my_world_weather.R;
import hko.vo.weather.CityForecast;
import hko.vo.weather.CityForecastClimate;
import hko.vo.weather.CityForecastClimateMonth;
import hko.vo.weather.CityForecastDay;
import hko.vo.weather.CityPresentWeather;
import hko.vo.weather.WeatherTextBlock;
import hko.vo.wmomember.City;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import location.LocationProvider;

import util.StringUtils;

import config.AssetConfigUtils;

public final class FavouriteActivity extends ActivityInjectorBase implements
		CompoundButton.OnCheckedChangeListener {
	public static final int DEFAULT_MODE = 0;
	/**
	 * Registered in the constructor, which meets the AndroidX rule that result launchers be
	 * registered before the activity reaches STARTED; onCheckedChanged launches it with both
	 * location permissions.
	 */
	public final ActivityResultLauncher permissionLauncher;

	public FavouriteListAdapter adapter;
	public ArrayList favourites;
	public City currentCity;

	public SwitchCompat autoLocateSwitch;
	public LinkedHashMap iconDescriptions;
	/**
	 * Stays true until the end of the first onStart, so that start skips the FavouriteLoadTask
	 * runs and only later starts start them.
	 */
	public boolean firstResume;
	public LocationProvider locationProvider;

	public FavouriteActivity() {
		super(8);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 11));
		firstResume = true;
		permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationResultHandler(this));
	}

	/**
	 * Picks the auto-locate city in one of three ways. If both location permissions are denied, it
	 * uses currentCity. Otherwise it uses the city in cl nearest the passive provider's last known
	 * fix, or the city with the stored auto-locate id when there is no fix.
	 */
	public final void refreshAutoLocate(List cl) {
		autoLocateSwitch = ((SwitchCompat) findViewById(R.id.switch_auto_locate));
		// The saved state is applied before this activity is attached as listener, so on the first
		// call restoring it does not run onCheckedChanged and rewrite prefs.
		autoLocateSwitch.setChecked(prefs.isAutoLocate());
		autoLocateSwitch.setOnCheckedChangeListener(this);

		View autoLocateCityItem = findViewById(R.id.auto_locate_city_item);
		City autoLocateCity = null;

		if (prefs.isAutoLocate()) {
			autoLocateCityItem.setVisibility(View.VISIBLE);
			// This listener points at currentCity; bindCityView replaces it with one for
			// autoLocateCity whenever a city is found.
			autoLocateCityItem.setOnClickListener(new FavouriteClickListener(
					this, currentCity, 0));
			// The passive last known location is read only when at least one of coarse or fine is
			// granted; with both denied, the stored city is shown as is.
			if (ContextCompat.checkSelfPermission(this,
					"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							"android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

				autoLocateCity = currentCity;

			} else {
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Location location = locationManager
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if (location != null) {
					LatLng loc = new LatLng(
							location.getLatitude(), location.getLongitude());
					autoLocateCity = WeatherUtils.findNearestCity(cl, loc);
				} else {
					// Integer.parseInt throws if the stored auto-locate id is not numeric.
					autoLocateCity = IconMapLoader.findCity(Integer
							.parseInt(prefs.getAutoLocateCid()), cl);
				}
			}
			// When no city matches, the row keeps whatever name and weather it showed before.
			if (autoLocateCity != null) {
				bindCityView(autoLocateCityItem, autoLocateCity);
			}
		} else {
			autoLocateCityItem.setVisibility(View.GONE);

		}

		TextView followMeTextView = (TextView) findViewById(R.id.txt_follow_me);
		followMeTextView.setText(strings.getString("app_follow_me_"));

	}

	/**
	 * Asks for a single high-accuracy fix and subscribes and observes on the main thread, so
	 * LocationResultHandler can touch views directly. The subscription is kept in the shared
	 * destroyTasks composite so it can be disposed with the activity's other tasks.
	 */
	public final void fetchLocation() {
		CompositeDisposable compositeDisposable = destroyTasks;
		LocationRequest locationRequest = new LocationRequest();
		locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
		Observable locationUpdates = locationProvider
				.requestLocation(locationRequest)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread());
		Disposable observer = locationUpdates.subscribe(new LocationResultHandler(this));
		compositeDisposable.add(observer);

	}

	/**
	 * Fills one row with the city's name, a temperature and an icon from locally stored text. It
	 * first uses "present_<id>.txt". If that parses but has no temperature, it falls back to
	 * "forecast_<id>", read as a day forecast or else as monthly climate. If the present text is
	 * empty, both temperature and icon are cleared. The early returns leave the temperature and
	 * icon views untouched.
	 */
	public final void bindCityView(View cityView, final City city) {
		((TextView) cityView.findViewById(R.id.txt_content)).setText(city
				.getName());
		cityView.setOnClickListener(new FavouriteClickListener(this, city, 0));
		String presentJson = AssetConfigUtils.readFile(this,
				"present_" + city.getId() + ".txt");
		String tempUnit = prefs.getTempUnit();
		String temp = "";
		int iconId = 0;
		CityPresentWeather weatherReport = null;
		if (!StringUtils.isEmpty(presentJson)) {
			weatherReport = CityPresentWeather.create(presentJson);
			// Present temperature is truncated to an int, e.g. 27.8 becomes "27", and the icon
			// name comes from the report's icon id and day/night code.
			if (weatherReport != null && weatherReport.getTemperature() != null) {
				temp = weatherReport.getTemperature(prefs).intValue()
						+ "";
				iconId = AssetConfigUtils.getResourceId(this, "drawable",
						CityWeatherBinder.getIconResourceName(weatherReport
								.getIconId(), weatherReport.getDayNightCode()));

			} else {
				String forcastString = AssetConfigUtils.readFile(this,
						"forecast_" + city.getId());
				if (!StringUtils.isEmpty(forcastString)) {
					// 9 day forecast weather data
					CityForecast cf = CityWeatherBinder
							.parseCityForecast(forcastString);
					if (cf == null)
						return;

					/*
					 * Show max temperature in the range of 0600-1759, minimum
					 * temperature in the range of 1800-0559
					 */
					if ((cf.getDayForecastList().size() >= 1)
							&& (((cf.getDayForecastList()
									.get(0)).getMaxTemperature() != null) || ((cf
									.getDayForecastList().get(0))
									.getMinTemperature() != null))) {
						// Defaults to the current time, so if the issue date fails to parse, the
						// hour check below uses the device clock instead.
						Calendar reportCal = Calendar.getInstance();
						@SuppressLint("SimpleDateFormat")
						DateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US);
						Date date = null;
						try {
							date = format.parse(cf.getIssueDate());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (date != null) {
							reportCal.setTime(date);
						}

						iconId = AssetConfigUtils
								.getResourceId(
										this,
										"drawable",
										CityWeatherBinder.iconNameFromCode((cf
												.getDayForecastList().get(0))
												.getWeatherIcon()));

						// With only one bound present, that bound is shown. With both, the issue
						// hour picks between them: issued at 14:30 shows the maximum, while 18:00
						// or 05:59 shows the minimum.
						if (StringUtils.isEmpty(((cf
								.getDayForecastList().get(0)).getMaxTemperature()))) {
							// Step 1.1 MaxTemp is null
							CityForecastDay day0 = (cf
									.getDayForecastList().get(0));
							temp = day0.getMinTemperature(tempUnit);

						} else if (StringUtils.isEmpty(((cf
								.getDayForecastList().get(0))
								.getMinTemperature()))) {
							// Step 1.2 MinTempterature is null

							CityForecastDay day0 = (cf
									.getDayForecastList().get(0));
							temp = day0.getMaxTemperature(tempUnit);

						} else {// Step 2
								// Both Max and Min are available
							if ((reportCal.get(Calendar.HOUR_OF_DAY) >= 6)
									&& (reportCal.get(Calendar.HOUR_OF_DAY) < 18)) {
								CityForecastDay day0 = (cf
										.getDayForecastList().get(0));
								temp = day0.getMaxTemperature(tempUnit);
							} else {
								CityForecastDay day0 = (cf
										.getDayForecastList().get(0));
								temp = day0.getMinTemperature(tempUnit);
							}
						}
					} else {

						// 9 day climate weather data
						CityForecastClimate cc = CityWeatherBinder
								.parseCityClimate(forcastString);
						// Calendar.MONTH is zero-based, so the list needs 12 entries: in March
						// (MONTH 2) the third entry is used. Here the current hour, not an issue
						// time, picks max between 06:00 and 17:59.
						if (cc == null || cc.getMonthList().size() < 12)
							return;
						Calendar now = Calendar.getInstance();
						CityForecastClimateMonth month = cc
								.getMonthList().get(now.get(Calendar.MONTH));
						if ((now.get(Calendar.HOUR_OF_DAY) >= 6)
								&& (now.get(Calendar.HOUR_OF_DAY) < 18)) {

							temp = month.getMaxTemperature(tempUnit);
						} else {
							temp = month.getMinTemperature(tempUnit);
						}
					}
				} else {
					return;
				}
			}
		}
		TextView temperatureTextView = (TextView) cityView
				.findViewById(R.id.txt_present_temperature);
		// The unit suffix is shown on screen, while the content description uses the unit's full
		// name for screen readers.
		if (!StringUtils.isEmpty(temp)) {
			temperatureTextView.setText(StringUtils.padLeft(4, temp
					+ prefs.getTempUnit(), " "));
			try {
				temperatureTextView.setContentDescription(temp
						+ WeatherUtils.getTempUnitFullName(this));
			} catch (Exception ioe) {
			}
		} else {
			temperatureTextView.setText(null);// if no temperature, set null
												// string
		}

		try {
			ImageView imgWeatherIcon = (ImageView) cityView
					.findViewById(R.id.img_weather_icon);
			if (iconId == 0) {
				imgWeatherIcon.setImageBitmap(null);
			} else {
				imgWeatherIcon.setImageResource(iconId);
				try {
					WeatherTextBlock inforceBlock = null;
					// Only the present report's icon id is looked up, so forecast and climate
					// icons get an empty content description.
					if (weatherReport != null) {
						inforceBlock = (WeatherTextBlock) iconDescriptions
								.get(weatherReport.getIconId());
					}
					String iconName = (inforceBlock == null) ? "" : inforceBlock
							.getFirstItem();
					imgWeatherIcon.setContentDescription(iconName);
				} catch (Exception ioe) {
					imgWeatherIcon.setContentDescription("");
				}

			}
		} catch (Exception ioe) {

		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_layout);
		// Only the adapter's backing fields are created here; onStart fills favourites and
		// currentCity from prefs before anything is bound.
		refreshMode = "progress_bar_only";
		// Keyed by the present report's icon id and used in bindCityView for the icon's content
		// description.
		iconDescriptions = IconMapLoader.loadIconMap(this,
				prefs.getLanguage());
		currentCity = new City();
		favourites = new ArrayList();
		adapter = new FavouriteListAdapter(this);
		ListView favListView = (ListView) findViewById(R.id.lw_content_list);
		favListView.setAdapter(adapter);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// This id matches the one given to the menu item in onPrepareOptionsMenu; super is still
		// called after starting the edit screen.
		case 987565: // edit menu item
			Intent intent = new Intent(this, FavouriteEditActivity.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps the edit item from being added again each time the menu is
		// prepared.
		menu.clear();
		MenuItem item = menu.add(Menu.NONE, 987565,
				100, strings.getString("edit_"));
		item.setIcon(R.drawable.ic_menu_edit);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onStart() {
		super.onStart();
		List cl = IconMapLoader.loadCityList(this,
				prefs.getLanguage(), false);
		favourites = IconMapLoader.getFavouriteCities(prefs, cl);
		// currentCity must be set before refreshAutoLocate, which uses it for the click listener
		// and as the fallback city.
		currentCity = IconMapLoader.findCity(Integer
				.parseInt(prefs.getAutoLocateCid()), cl);
		refreshAutoLocate(cl);
		adapter.notifyDataSetChanged();

		// After returning from another screen, data is reloaded for the located city first and
		// then for the whole favourite list, each in its own task.
		if (!firstResume) {
			City[] favList = {currentCity};
			new FavouriteLoadTask(this, favList).execute();
			City[] favListArray = (City[]) favourites
					.toArray(new City[favourites.size()]);
			new FavouriteLoadTask(this, favListArray).execute();
		}
		firstResume = false;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Clears the widget data source and flags the homepage for refresh, so both pick up the
		// new location mode.
		prefs.setAutoLocate(isChecked);
		prefs.putString("hko.widget.data_source", null);
		prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
		View autoLocateCityItem = findViewById(R.id.auto_locate_city_item);

		if (prefs.isAutoLocate()) {
			autoLocateCityItem.setVisibility(View.VISIBLE);
			// Permission is requested only when both coarse and fine are denied; with either
			// granted, a fresh fix is fetched at once. Turning the switch off only hides the row.
			if (ContextCompat.checkSelfPermission(this,
					"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							"android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

				this.permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
			} else {
				fetchLocation();
			}

		} else {
			autoLocateCityItem.setVisibility(View.GONE);
		}
	}

}
