/*
 * Toggles whether the detailed daily forecast is shown. Each click flips a stored boolean
 * preference and then has CityWeatherBinder rebuild the page's daily forecast in the container,
 * using the held activity, inflater, language and preferences.
 */
package app.weather.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hko.my_world_weather.BaseDrawerActivity;
import hko.vo.appconfig.Language;

import java.util.LinkedHashMap;

import app.weather2.AppPreferences;

public final class DetailForecastToggleListener implements View.OnClickListener {
	public final AppPreferences preferences;
	public final BaseDrawerActivity host;
	public final CityWeatherPage page;
	public final LayoutInflater inflater;
	public final Language language;
	public final ViewGroup container;
	public DetailForecastToggleListener(AppPreferences preferences,
			BaseDrawerActivity host, CityWeatherPage page,
			LayoutInflater inflater, Language language, ViewGroup container,
			LinkedHashMap dialogMap) {
				this.preferences = preferences;
				this.host = host;
				this.page = page;
				this.inflater = inflater;
				this.language = language;
				this.container = container;
		}

	@Override
	public void onClick(View v) {
		// The stored value is read with a default of false, so when nothing is stored yet the
		// first click turns the detailed view on.
		preferences.putBoolean(
				"hko.my_world_weather.is_homepage_detail_forecast",
				!preferences.prefs.getBoolean(
						"hko.my_world_weather.is_homepage_detail_forecast", false));
		// The forecast is rebuilt only after the preference is written, so the new value is in
		// place when the binder is handed the preferences.
		CityWeatherBinder.populateDailyForecast(
				host, page, inflater, language, container, preferences);
	}
}
