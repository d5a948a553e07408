/*
 * Watches a view's layout and, when any edge moved, posts a runnable built from the layout manager
 * to run later on the view's message queue.
 */
package carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i3, int i4, int i5, int i6, int i7, int i10, int i11) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        // Unchanged bounds post nothing, so repeated identical layouts cause no extra work.
        if (i != i6 || i3 != i7 || i4 != i10 || i5 != i11) {
            view.post(new androidx.activity.d_2(16, carouselLayoutManager));
        }
    }
}
