/*
 * Forwards each scroll-position change of a ScrollView to one optional listener, passing only the
 * new and old vertical offsets.
 */
package customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.scroll.ScrollListener;

/**
 * ScrollView that tells a listener of each change of its scroll position.
 */
public class MeasuredScrollView extends ScrollView {
    public ScrollListener scrollListener;

    public MeasuredScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling goes unreported; a later setter call replaces the
        // listener.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, t, oldt);
        }
    }
}
