/*
 * Forwards ViewPager page selection to HomepageActivity.onPageSelected and ignores scroll and
 * scroll-state events.
 */
package app.di;

import androidx.viewpager.widget.ViewPager;

import hko.my_world_weather.HomepageActivity;

public final class HomepagePageListener implements ViewPager.OnPageChangeListener {
    public final HomepageActivity activity;

    public HomepagePageListener(HomepageActivity activity) { this.activity = activity; }

    @Override
    public final void onPageSelected(int position) {
        this.activity.onPageSelected(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
