package app.scroll;

import customui.MeasuredScrollView;

/**
 * Told by a MeasuredScrollView of each change of its vertical scroll position.
 */
public interface ScrollListener {
    void onScrollChanged(MeasuredScrollView scrollView, int scrollY, int oldScrollY);
}
