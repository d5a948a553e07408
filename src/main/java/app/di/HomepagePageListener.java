package app.di;

import app.pager.PageChangeListener;

import hko.my_world_weather.HomepageActivity;

/**
 * Forwards only page selection to HomepageActivity. Scroll and scroll-state events are ignored.
 */
public final class HomepagePageListener implements PageChangeListener {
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
    public final void onPageScrolled(float positionOffset, int positionOffsetPixels, int dimen) {
    }

}
