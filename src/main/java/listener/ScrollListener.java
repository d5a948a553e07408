package listener;

import customui.MeasuredScrollView;

import hko.my_world_weather.weather.CityWeatherActivity;

/**
 * Scrolling of the city weather page (kind 23), as the homepage's twin (HomepageCallbacks) does it:
 * the lower bar shows near the top, hides at the bottom and when scrolling down past 150.
 */
public final class ScrollListener implements app.scroll.ScrollListener {
    public final int kind;
    public final CityWeatherActivity activity;

    public ScrollListener(int kind, CityWeatherActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged(MeasuredScrollView scrollView, int scrollY, int oldScrollY) {
        if (scrollView.getChildCount() <= 0) {
            return;
        }
        int below = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollY + scrollView.getHeight());
        if (scrollY == 0 || (below > 0 && scrollY < 150)) {
            activity.showLowerBar();
        } else if (below <= 0 || (scrollY > oldScrollY && scrollY > 150)) {
            activity.hideLowerBar();
        }
    }
}
