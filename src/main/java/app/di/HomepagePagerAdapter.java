package app.di;

import hko.my_world_weather.HomepageActivity;

import java.util.ArrayList;

import app.pager.PagerAdapterBase;
import app.weather.page.CityWeatherPage;

/**
 * Every access to pages locks the list itself.
 */
public final class HomepagePagerAdapter extends PagerAdapterBase {
    public final HomepageActivity activity;
    public final ArrayList pages = new ArrayList();

    public HomepagePagerAdapter(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        synchronized (this.pages) {
            return this.pages.size();
        }
    }

    /**
     * Returns null rather than throwing for an index outside 0..size-1.
     */
    public final CityWeatherPage getPageAt(int index) {
        synchronized (this.pages) {
            boolean valid = index >= 0 && index < this.pages.size();
            return valid ? (CityWeatherPage) this.pages.get(index) : null;
        }
    }
}
