/*
 * Handles a click in one of two ways chosen by mode. Mode 0 appends the activity's current city id
 * to the saved bookmark list, flags the home page for a UI refresh, hides the clicked view and
 * shows a confirmation toast. Any other mode opens the member's web address in whatever activity
 * can view it.
 */
package app.weather.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.ArrayList;

public final class CityActionListener implements View.OnClickListener {
	public final int mode;
	public final CityWeatherActivity activity;
	public CityActionListener(CityWeatherActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (this.mode) {
		case 0:
			ArrayList<String> allBKCities = this.activity.prefs.getBookmarkCities();
			allBKCities.add(String.valueOf(this.activity.cityId));
			this.activity.prefs.saveBookmarkCities(allBKCities);
			// Marks the home page UI as needing a refresh now that the bookmark list has changed.
			this.activity.prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
	
			view.setVisibility(View.GONE);

			Toast.makeText(this.activity, this.activity.strings.getString("general_added_"), Toast.LENGTH_LONG).show();
			break;
		default:
			// Opens the member's website, assuming https when no scheme is given
			try {
				String url = this.activity.cityState.member.getUrl();
				String target = !url.startsWith("https://") && !url.startsWith("http://") ? "https://".concat(url)
						: url;
				this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
			} catch (Exception e) {
				// ignored: no URL or no activity to handle it
			}
			break;
		}
	}

}
