/*
 * Loads one city's forecast and present-weather JSON off the main thread, saves each response to a
 * file, then binds the parsed data into that city's homepage page. doInBackground fetches and
 * stores both bodies in fields. onPostExecute, on the main thread, parses those fields into the
 * CityWeatherPage, swaps the progress container for the pager, rebinds the view and optionally
 * asks the widgets to update. The activity is held through a weak reference, so a task that
 * finishes after the activity has been collected does nothing.
 */
package hko.my_world_weather;

import android.os.AsyncTask;
import android.view.View;

import config.AssetConfigUtils;

import customui.MeasuredScrollView;

import hko.vo.weather.CityPresentWeather;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import app.weather.page.CityWeatherBinder;
import app.weather.page.CityWeatherPage;

import app.di.HomepageCallbacks;

import widget.service.BaseWidgetWorker;

public final class CityWeatherLoadTask extends AsyncTask {
    public final WeakReference activityRef;
    public final CityWeatherPage holder;
    public final Boolean updateWidget;
    /**
     * Written in doInBackground and read in onPostExecute; each stays null if the activity was
     * gone or a fetch threw before it was assigned.
     */
    public String forecastJson;
    public String presentJson;

    public CityWeatherLoadTask(HomepageActivity activity, CityWeatherPage cityWeatherPage, Boolean updateWidget) {
        this.activityRef = new WeakReference(activity);
        this.holder = cityWeatherPage;
        this.updateWidget = updateWidget;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        CityWeatherPage cityWeatherPage = this.holder;
        try {
            HomepageActivity homepageActivity = (HomepageActivity) this.activityRef.get();
            if (homepageActivity != null) {
                this.forecastJson = homepageActivity.apiClient.fetchBody(CityWeatherBinder.buildCityForecastUrl(homepageActivity, cityWeatherPage.cityInfo.getId()));
                AssetConfigUtils.writeFile(homepageActivity, "forecast_" + cityWeatherPage.cityInfo.getId(), this.forecastJson);
                String presentUrl = AssetConfigUtils.getConfigString(homepageActivity, "city_present_link");
                // The configured link's placeholders are filled in, e.g. "...?id=[id]&lang=[lang]"
                // with id 123 and language en becomes "...?id=123&lang=en"; Pattern.quote is
                // needed because replaceAll takes a regex, in which [lang] would be a character
                // class.
                if (!util.StringUtils.isEmpty(presentUrl)) {
                    presentUrl = presentUrl.replace("[id]", String.valueOf(cityWeatherPage.cityInfo.getId())).replaceAll(Pattern.quote("[lang]"), homepageActivity.prefs.getLanguage());
                }
                this.presentJson = homepageActivity.apiClient.fetchBody(presentUrl);
                AssetConfigUtils.writeFile(homepageActivity, "present_" + cityWeatherPage.cityInfo.getId() + ".txt", this.presentJson);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        HomepageActivity homepageActivity = (HomepageActivity) this.activityRef.get();
        if (homepageActivity != null) {
            this.holder.forecast = CityWeatherBinder.parseCityForecast(this.forecastJson);
            this.holder.presentWeather = CityPresentWeather.create(this.presentJson);
            this.holder.forecastClimate = CityWeatherBinder.parseCityClimate(this.forecastJson);
            // The progress container is hidden and the pager shown before binding, so the page
            // becomes visible with its new data.
            homepageActivity.findViewById(R.id.progressbar_container).setVisibility(View.INVISIBLE);
            homepageActivity.findViewById(R.id.pager).setVisibility(View.VISIBLE);
            CityWeatherBinder.bindCityView(homepageActivity, homepageActivity.requestManager, this.holder, homepageActivity.language, homepageActivity.layoutInflater, homepageActivity.prefs, homepageActivity.iconDescriptions);
            ((MeasuredScrollView) this.holder.pageView.findViewById(R.id.scrollview)).setOnScrollViewListener(new HomepageCallbacks(homepageActivity));
            homepageActivity.updateCurrentPage(homepageActivity.viewPager.getCurrentItem());
            homepageActivity.pageIndicator.refresh();
            if (this.updateWidget.booleanValue()) {
                BaseWidgetWorker.requestUpdate(homepageActivity);
            }
            // Ends the loading state that the homepage's refresh began.
            homepageActivity.hideLoadingOnUi();
        }
    }
}
