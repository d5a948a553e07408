/*
 * Edits the favourite-city list: drag to reorder, or open city search to add one. onResume reloads
 * favourites from prefs into cityList and notifies the adapter. onPause writes cityList's ids back
 * in order and flags the homepage for refresh when the count or order differs. If loading failed,
 * onPause writes nothing.
 */
package hko.my_world_weather.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.di.ActivityInjectorBase;
import app.weather2.AppPreferences;

import inject.InjectionListener;

import com.mobeta.android.dslv.DragSortListView;

import data.IconMapLoader;

import favourite.ui.FavouriteEditAdapter;
import favourite.ui.FavouriteEditListener;

import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.vo.wmomember.City;

import java.util.ArrayList;

public final class FavouriteEditActivity extends ActivityInjectorBase {
	public FavouriteEditAdapter editAdapter;
	public ArrayList cityList;
	public DragSortListView sortListView;
	/**
	 * Set by onResume when loading throws, so onPause does not overwrite the saved bookmarks with
	 * the empty list put in its place.
	 */
	private boolean cityListLoadFailed;

	public FavouriteEditActivity() {
		super(9);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 12));
	}

	public void onAddButtonClick(View paramView) {
		startActivity(new Intent(this, SearchCityActivity.class));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_edit_layout);
		cityList = new ArrayList();
		editAdapter = new FavouriteEditAdapter(this, this);
		sortListView = ((DragSortListView) findViewById(R.id.lw_dslistview));
		sortListView.setAdapter(editAdapter);
		sortListView.setDropListener(new FavouriteEditListener(this));
		findViewById(R.id.city_add_layout).setContentDescription(
				strings.getString("general_add_"));
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (cityListLoadFailed) {
			return;
		}

		ArrayList origList = prefs.getBookmarkCities();
		ArrayList<String> newList = new ArrayList();
		// Ids are stored as strings so they compare against the saved list element by element
		// below.
		for (City c : (ArrayList<City>) cityList) {
			newList.add(String.valueOf(c.getId()));
		}

		// The current order is saved on every pause after a successful load, whether or not
		// anything changed.
		prefs.saveBookmarkCities(newList);

		// refresh the homepage when the saved city list or its order changed
		if (origList.size() == newList.size()) {
			// Same size but different order also counts as a change: saved ["10","20"] against new
			// ["20","10"] sets the flag at index 0, while the same order returns with no flag.
			for (int i = 0; i < origList.size(); i++) {
				if (!((String) origList.get(i)).equals(newList.get(i))) {
					prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
					return;
				}
			}
			return;
		}
		prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
	}

	@Override
	public final void onResume() {
		super.onResume();
		AppPreferences prefs = this.prefs;
		ArrayList list;
		// Reset on every resume so one failed load does not block saving after a later successful
		// one.
		cityListLoadFailed = false;
		try {
			list = IconMapLoader.getFavouriteCities(prefs,
					IconMapLoader.loadCityList(this, prefs.getLanguage(), false));
		} catch (Exception e) {
			cityListLoadFailed = true;
			list = new ArrayList();
		}
		cityList = list;
		editAdapter.notifyDataSetChanged();
	}
}
