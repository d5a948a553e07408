package settings;

import android.os.AsyncTask;

import data.IconMapLoader;

import hko.my_world_weather.settings.WeatherIconLegendActivity;
import hko.vo.weather.WeatherTextBlock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the weather icon descriptions of the current language (the wxicon list) off the UI
 * thread and hands them to the legend screen.
 */
public final class IconLegendTask extends AsyncTask<Void, Void, List<WeatherTextBlock>> {
    public WeakReference<WeatherIconLegendActivity> activityRef;

    @Override
    protected List<WeatherTextBlock> doInBackground(Void... voids) {
        WeatherIconLegendActivity activity = activityRef.get();
        if (activity == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(IconMapLoader.loadIconMap(activity, activity.prefs.getLanguage(), false).values());
    }

    @Override
    protected void onPostExecute(List<WeatherTextBlock> items) {
        WeatherIconLegendActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.legendItems = items;
            activity.iconAdapter.notifyDataSetChanged();
        }
    }
}
