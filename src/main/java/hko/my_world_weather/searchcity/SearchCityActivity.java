/*
 * Lets the user find a city. onCreate picks a collator for the app language, settles the mode
 * flag, wires a grouped region list, a filter list and a CityMapFragment, and hooks up the search
 * bar's focus, text and back handling. The mode flag comes from the launching intent first, then
 * from saved state, and otherwise defaults to 0. It is saved on exit, restored after recreation,
 * handed to the map fragment as an argument, and turns navigation off when it is 1. onStart starts
 * a DataLoadTask, and the menu toggles the same map type preference as the map info screen.
 */
package hko.my_world_weather.searchcity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import debug.DebugInjector;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;

import app.searchcity.CityAdapter;
import app.searchcity.CityMapFragment;
import app.searchcity.DataLoadTask;
import app.searchcity.RegionListAdapter;
import app.searchcity.SearchTextWatcher;

import app.weather2.WeatherUtils;

import hko.my_world_weather.R;
import hko.vo.appconfig.Language;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

import listener.FocusChangeListener;

import data.IconMapLoader;

public final class SearchCityActivity extends ActivityInjectorBase {
	public static final int defaultIndex = 0;
	public EditText searchBar;
	public ExpandableListView contentList;
	public Collator collator;
	public CityMapFragment mapFragment;
	public List searchTags;
	public List regions;
	public List members;
	public CityAdapter listAdapter;
	public ListView filterList;
	public View listContainer;
	public View dummyView;
	/**
	 * -1 means not set yet; onCreate raises it to at least 0.
	 */
	public int incomingModeFlag = -1;
	public OnBackPressedCallback backCallback;

	public SearchCityActivity() {
		super(11);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 14));
	}

	@Override
	public final boolean isNavigationEnabled() {
		// Navigation is off only in mode 1; modes 0 and any other value keep it on.
		return incomingModeFlag != 1;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (debugEnabled) {
			// Debug injection needs both the debug switch and dev mode. Any exception there is
			// swallowed, so the screen still opens.
			try {
				if (IconMapLoader.isDevModeActive(this)) {
					synchronized (DebugInjector.class) {
						DebugInjector.inject(this);
					}
				}
			} catch (Exception e) {
			}
		}

		this.setContentView(R.layout.city_search_layout);
		refreshMode = "progress_bar_only";
		// Sort order follows the selected app language, English if it cannot be resolved
		Collator languageCollator;
		try {
			List languages = WeatherUtils.loadLanguages(this);
			Language language = WeatherUtils.findLanguageById(prefs.getLanguage(), languages);
			// The ids "tc" and "zh" are matched without regard to case and map to the two Chinese
			// locales. Any other id builds a Locale from the language's own locale string.
			languageCollator = "tc".equalsIgnoreCase(language.getId()) ? Collator.getInstance(Locale.TRADITIONAL_CHINESE)
					: "zh".equalsIgnoreCase(language.getId()) ? Collator.getInstance(Locale.SIMPLIFIED_CHINESE)
					: Collator.getInstance(new Locale(language.getLocale()));
		} catch (Exception e) {
			languageCollator = Collator.getInstance(Locale.ENGLISH);
		}
		collator = languageCollator;

		Intent intent = getIntent();
		Bundle settingsBundle = intent != null ? intent.getExtras() : null;

		// Intent extras win over saved state, so a launch that carries the extra ignores any saved
		// value.
		if (settingsBundle != null && settingsBundle.containsKey("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag")) {
			incomingModeFlag = settingsBundle.getInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", -1);
		}else if (savedInstanceState != null && savedInstanceState.containsKey("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag")) {
			incomingModeFlag = savedInstanceState.getInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", -1);
		}

		// A missing or negative value becomes 0, so from here on the flag is never below 0.
		if (incomingModeFlag <= -1){
			incomingModeFlag = 0;
		}

		listContainer=findViewById(R.id.listview_container);
		searchBar = (EditText)findViewById(R.id.in_txt_search_bar);
		dummyView = findViewById(R.id.dummy_view);
		contentList = (ExpandableListView)findViewById(R.id.lw_search_content);
		filterList = (ListView)findViewById(R.id.listview_filter);
		mapFragment = new CityMapFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.map, mapFragment);
		fragmentTransaction.commit();

        Bundle bundle = new Bundle();
		// The map fragment receives the same flag under the same key through its arguments.
		bundle.putInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", incomingModeFlag);
		mapFragment.setArguments(bundle);

		contentList.setAdapter(new RegionListAdapter(this, this));

		listAdapter=new CityAdapter(this);
		filterList.setAdapter(listAdapter);
		// This runs before the listeners are attached, so the search bar starts without focus and
		// the keyboard stays hidden.
		initView();
		searchBar.setHint(strings.getString("search_hints_"));
		searchBar.setOnFocusChangeListener(new FocusChangeListener(2, this));
		searchBar.addTextChangedListener(new SearchTextWatcher(this));
		// Back with search text clears it, which brings the browse list back; otherwise it leaves.
		backCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (searchBar.getText().length() > 0) {
					searchBar.setText("");
					initView();
				} else {
					finish();
				}
			}
		};
		getOnBackPressedDispatcher().addCallback(this, backCallback);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, 1010, 100, strings.getString("map_info_change_map_type_")).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem){
		if (menuItem.getItemId() == 1010) {
			// This is the same toggle as on the map info screen, under the same key: a stored 1
			// becomes 2, and anything else becomes 1.
			int maptype= prefs.prefs.getInt(
					"hko.my_world_weather.mapinfo.maptype",
					1);
			if (maptype==1) {
				maptype=2;
			}else {
				maptype=1;
			}
			SharedPreferences.Editor editor = prefs.editor;
			editor.putInt(
					"hko.my_world_weather.mapinfo.maptype",
					maptype);
			editor.apply();

			if (mapFragment!=null) {
				mapFragment.setMapType(maptype);
			}
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public final void onSaveInstanceState(Bundle outdata){
		super.onSaveInstanceState(outdata);
		outdata.putInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", incomingModeFlag);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so it overwrites the flag chosen there. If the key is absent
		// it falls back to 0 rather than -1.
		incomingModeFlag = savedInstanceState.getInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", 0);
	}

	/**
	 * Takes the focus off the search bar (to the empty dummy view), so the keyboard stays down.
	 */
	public final void initView() {
		dummyView.requestFocus();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// A new task starts on every start, including a return from another screen, so the data is
		// loaded again each time.
		DataLoadTask task=new DataLoadTask(this);
		task.execute();	
	}
}
