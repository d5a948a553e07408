/*
 * Loads one city's present weather off the UI thread and writes it into an open city dialog.
 * onPreExecute shows the activity's loading indicator. doInBackground builds the link from a
 * config template and parses the fetched body. onPostExecute fills temperature, humidity and icon,
 * then swaps the dialog's spinner for its content. The fragment and activity are held weakly; when
 * either is gone at the end, the task only hides the indicator of the activity remembered at
 * start, if that activity is still reachable.
 */
package app.searchcity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import config.AssetConfigUtils;
import util.StringUtils;
import app.weather.page.CityWeatherBinder;
import app.weather2.AppPreferences;
import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;
import hko.vo.weather.CityPresentWeather;
import hko.vo.weather.WeatherTextBlock;

import java.lang.ref.WeakReference;

public final class CityPresentWeatherTask extends AsyncTask<Void, Void, Void> {

    public final WeakReference<CityMapFragment> fragmentRef;
    public final String cityIdText;
    public final Dialog dialog; // city dialog
    /**
     * Set only when onPreExecute found an activity; onPostExecute uses it to hide the indicator
     * when the fragment can no longer supply one.
     */
    private WeakReference<BaseDrawerActivity> loadingActivityRef;
    /**
     * Stays null when doInBackground found no activity; onPostExecute then skips the weather
     * fields but still reveals the content.
     */
    private CityPresentWeather presentWeather;

    public CityPresentWeatherTask(final CityMapFragment fragment, final String cityIdText, final Dialog dialog) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.cityIdText = cityIdText;
        this.dialog = dialog;
    }

    @Override
    public final void onPreExecute() {
        final CityMapFragment fragment = fragmentRef.get();
        final Activity context = fragment != null ? fragment.getActivity() : null;
        final BaseDrawerActivity activity = context instanceof BaseDrawerActivity ? (BaseDrawerActivity) context : null;
        if (activity != null) {
            loadingActivityRef = new WeakReference<>(activity);
            // Paired with hideLoadingOnUi in onPostExecute, both on its early exit for a missing
            // fragment and at its normal end.
            activity.showLoadingOnUi();
        }
    }

    @Override
    public final Void doInBackground(final Void... params) {
        final CityMapFragment fragment = fragmentRef.get();
        final Activity context = fragment != null ? fragment.getActivity() : null;
        final BaseDrawerActivity activity = context instanceof BaseDrawerActivity ? (BaseDrawerActivity) context : null;
        if (activity != null) {

            // The template comes from the app's asset config, and every occurrence of a
            // placeholder is replaced; with cityIdText "123", each "[id]" becomes "123".
            final String presentWeatherLinkOriginal = AssetConfigUtils.getConfigString(activity, "city_present_link");
            final String presentWeatherLink;
            // The [id] and [lang] placeholders are filled in; an empty template goes to fetchBody
            // unchanged.
            if (!StringUtils.isEmpty(presentWeatherLinkOriginal)) {
                presentWeatherLink = presentWeatherLinkOriginal //
                        .replace("[id]", String.valueOf(cityIdText)) //
                        .replace("[lang]", fragment.preferences.getLanguage());
            } else {
                presentWeatherLink = presentWeatherLinkOriginal;
            }
            // fetchBody runs here on the background thread; the parsed result is read back only on
            // the UI thread in onPostExecute.
            final CityPresentWeather presentWeather = CityPresentWeather.create(fragment.httpFetcher.fetchBody(presentWeatherLink));
            // The result is kept on this task, so each dialog shows its own city's weather.
            this.presentWeather = presentWeather;
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Void result) {
        final CityMapFragment fragment;
        final BaseDrawerActivity activity;
        try {
            fragment = fragmentRef.get();
            final Activity context = fragment != null ? fragment.getActivity() : null;
            activity = context instanceof BaseDrawerActivity ? (BaseDrawerActivity) context : null;
            // A missing fragment or activity ends here, before any dialog update; the loading
            // indicator of the activity seen at start is still hidden.
            if (fragment == null || activity == null) {
                final BaseDrawerActivity loadingActivity = loadingActivityRef != null ? loadingActivityRef.get() : null;
                if (loadingActivity != null) {
                    loadingActivity.hideLoadingOnUi();
                }
                return;
            }
        } catch (final Exception ignore) {
            return;
        }
        // Each later step that throws ends the method silently; the weather fields and the content
        // swap are guarded separately.
        final Window window;
        try {
            window = this.dialog != null ? this.dialog.getWindow() : null;
        } catch (final Exception ignore) {
            return;
        }
        if (window != null) {
            final AppPreferences appPreferences;
            try {
                // Both the temperature value and its unit string are taken through these
                // preferences.
                appPreferences = new AppPreferences(activity);
            } catch (final Exception ignore) {
                return;
            }
            try {
                final CityPresentWeather presentWeather = this.presentWeather;
                if (presentWeather != null) {
                    final TextView temperatureTextView = window.findViewById(R.id.txt_minmax_temp);
                    final Double temperature = presentWeather.getTemperature(appPreferences);
                    final Double humidity = presentWeather.getRh();
                    final String temperatureText;
                    // Present parts are joined, and intValue truncates toward zero: 23.7 degrees
                    // with 65.2% humidity gives 23, the unit, "/65%", and -0.6 degrees shows as 0.
                    // With neither value, the text is empty.
                    if (temperature != null && humidity != null) {
                        temperatureText = temperature.intValue() + appPreferences.getTempUnit() + "/" + humidity.intValue() + "%";
                    } else if (temperature != null) {
                        temperatureText = temperature.intValue() + appPreferences.getTempUnit();
                    } else if (humidity != null) {
                        temperatureText = humidity.intValue() + "%";
                    } else {
                        temperatureText = "";
                    }
                    temperatureTextView.setText(temperatureText);

                    final ImageView imgView = window.findViewById(R.id.img_weather_icon);
                    // The icon name combines the icon id with the day/night code, and the drawable
                    // is looked up by that name at run time.
                    final String iconResourceName = CityWeatherBinder.getIconResourceName(presentWeather.getIconId(), presentWeather.getDayNightCode());
                    imgView.setImageResource(AssetConfigUtils.getResourceId(activity, "drawable", iconResourceName));
                    try {
                        // A missing block or a failed lookup gives an empty content description
                        // rather than keeping an earlier one.
                        final WeatherTextBlock iconDescription = fragment.iconDescriptions.get(presentWeather.getIconId());
                        imgView.setContentDescription(iconDescription != null ? iconDescription.getFirstItem() : "");
                    } catch (final Exception ex) {
                        imgView.setContentDescription("");
                    }
                }
            } catch (final Exception ignore) {
            }
            try {
                // Reverses the loading state set when the dialog was built, so the content appears
                // even if the weather fields stayed blank.
                this.dialog.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
                this.dialog.findViewById(R.id.loading_dialog).setVisibility(View.INVISIBLE);
            } catch (final Exception ignore) {
                return;
            }
        }
        // Also reached when the dialog has no window, so the indicator clears in that case too.
        try {
            activity.hideLoadingOnUi();
        } catch (final Exception ignore) {
        }
    }
}
