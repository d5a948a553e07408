/*
 * Loads one city's present weather in the background and fills a map dialog with it. onPreExecute
 * shows loading indicators, doInBackground fetches and parses the data into the fragment's
 * currentWeather, and onPostExecute reads that field back to set the temperature, humidity and
 * icon. The fragment is held weakly, and each step does its work only while the fragment still has
 * an activity that is a BaseDrawerActivity. fragmentRef, cityId and dialog are plain fields, so
 * they must be set before execute.
 */
package app.weather;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.weather.page.CityWeatherBinder;

import androidx.fragment.app.FragmentActivity;

import config.AssetConfigUtils;

import localization.LocalStrings;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;
import hko.vo.weather.CityPresentWeather;

import java.lang.ref.WeakReference;

import util.StringUtils;

public final class CityWeatherLoadTask extends AsyncTask {
    public WeakReference fragmentRef;
    public String cityId;
    public Dialog dialog;

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        WeatherMapFragment weatherMapFragment = (WeatherMapFragment) this.fragmentRef.get();
        BaseDrawerActivity baseDrawerActivity = null;
        FragmentActivity activity = weatherMapFragment != null ? weatherMapFragment.getActivity() : null;
        if (activity instanceof BaseDrawerActivity) {
            baseDrawerActivity = (BaseDrawerActivity) activity;
        }
        if (baseDrawerActivity != null) {
            // The link template comes from the asset config under city_present_link. Its [id] and
            // [lang] placeholders are replaced, e.g. [id] with cityId "42" and [lang] with the
            // saved language.
            String link = AssetConfigUtils.getConfigString(baseDrawerActivity, "city_present_link");
            if (!StringUtils.isEmpty(link)) {
                link = link.replace("[id]", String.valueOf(this.cityId)).replace("[lang]", weatherMapFragment.preferences.getLanguage());
            }
            // The result travels through the fragment's currentWeather field rather than the
            // task's return value, which stays null; onPostExecute runs after this returns and
            // reads the field.
            weatherMapFragment.currentWeather = CityPresentWeather.create(weatherMapFragment.httpFetcher.fetchBody(link));
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        Dialog dialog = this.dialog;
        try {
            WeatherMapFragment weatherMapFragment = (WeatherMapFragment) this.fragmentRef.get();
            BaseDrawerActivity baseDrawerActivity = null;
            FragmentActivity activity = weatherMapFragment != null ? weatherMapFragment.getActivity() : null;
            if (activity instanceof BaseDrawerActivity) {
                baseDrawerActivity = (BaseDrawerActivity) activity;
            }
            if (baseDrawerActivity != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    if (weatherMapFragment.currentWeather != null) {
                        // Text and icon are set in separate try blocks, so a failure in one still
                        // lets the other run.
                        try {
                            TextView textView = (TextView) window.findViewById(R.id.txt_minmax_temp);
                            Double temperature = weatherMapFragment.currentWeather.getTemperature(weatherMapFragment.preferences);
                            Double rh = weatherMapFragment.currentWeather.getRh();
                            if (temperature != null && rh != null) {
                                // Values are truncated by intValue, e.g. temperature 23.7 with
                                // unit "°C" and humidity 81.9 give "23°C/81%". Nothing is written
                                // unless both values are present.
                                textView.setText(temperature.intValue() + weatherMapFragment.preferences.getTempUnit() + "/" + rh.intValue() + "%");
                            }
                        } catch (Exception unused) {
                        }
                        try {
                            ImageView imageView = (ImageView) window.findViewById(R.id.img_weather_icon);
                            LocalStrings strings = weatherMapFragment.strings;
                            CityPresentWeather cityPresentWeather = weatherMapFragment.currentWeather;
                            String iconName = CityWeatherBinder.getIconResourceName(cityPresentWeather.getIconId(), cityPresentWeather.getDayNightCode());
                            imageView.setImageResource(strings.getDrawableId(iconName));
                            // The content container becomes visible only after the icon was set
                            // without an exception.
                            dialog.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
                        } catch (Exception unused2) {
                        }
                    }
                    // The loading view hides even when no weather arrived, but only if the dialog
                    // has a window.
                    dialog.findViewById(R.id.loading_dialog).setVisibility(View.INVISIBLE);
                }
                // The activity's loading indicator is hidden even when the dialog has no window.
                baseDrawerActivity.hideLoadingOnUi();
            }
        } catch (Exception unused3) {
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        BaseDrawerActivity baseDrawerActivity;
        WeatherMapFragment weatherMapFragment = (WeatherMapFragment) this.fragmentRef.get();
        FragmentActivity activity = weatherMapFragment != null ? weatherMapFragment.getActivity() : null;
        if (activity instanceof BaseDrawerActivity) {
            baseDrawerActivity = (BaseDrawerActivity) activity;
        } else {
            baseDrawerActivity = null;
        }
        if (baseDrawerActivity != null) {
            baseDrawerActivity.showLoadingOnUi();
        }
        // The dialog's loading view is shown even when the fragment or its activity is gone.
        this.dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
    }
}
