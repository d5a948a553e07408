/*
 * Adapts a list of CityWeatherPage objects to a ViewPager, using each page's pageView as the
 * object the pager tracks. Reads of the list are synchronized on the list itself. Because
 * getItemPosition always returns POSITION_NONE, a data-change notification makes the pager drop
 * and re-add every page.
 */
package app.di;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hko.my_world_weather.HomepageActivity;

import java.util.ArrayList;

import app.weather.page.CityWeatherPage;

public final class HomepagePagerAdapter extends PagerAdapter {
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

    public final CityWeatherPage getPageAt(int index) {
        synchronized (this.pages) {
            // Any index out of range, negative included, gives null instead of throwing.
            boolean valid = index >= 0 && index < this.pages.size();
            return valid ? (CityWeatherPage) this.pages.get(index) : null;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The position must be within the list, since a null page from getPageAt would throw on
        // this line.
        View pageView = getPageAt(position).pageView;
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so an identity comparison is enough.
        return view == object;
    }

    /**
     * A rebuild brings new page views, so every old one is dropped.
     */
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
