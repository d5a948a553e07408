/*
 * Redraws the pager's dots from scratch: refresh clears the container and adds one text dot per
 * adapter page, filled for the current item. HomepageActivity calls it after each page selection.
 */
package app.di;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots under the homepage pager (R.id.indicator): one per page, the current one filled.
 */
public final class HomepagePageIndicator {
    public final ViewPager pager;
    public final LinearLayout container;

    public HomepagePageIndicator(ViewPager pager, LinearLayout container) {
        this.pager = pager;
        this.container = container;
    }

    public final void refresh() {
        container.removeAllViews();
        // The pager must already have an adapter; with zero pages the container stays empty.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView dot = new TextView(container.getContext());
            dot.setText(i == pager.getCurrentItem() ? "\u25CF" : "\u25CB");
            dot.setPadding(4, 0, 4, 0);
            container.addView(dot);
        }
    }
}
