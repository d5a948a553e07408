/*
 * Collapses the homepage's lower bar container to zero height once its hide animation ends, so the
 * bar stops taking up layout space.
 */
package hko.my_world_weather;

import android.view.ViewGroup;
import android.view.animation.Animation;

public final class LowerBarHideListener implements Animation.AnimationListener {
    public final HomepageActivity activity;

    public LowerBarHideListener(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ViewGroup viewGroup = activity.findViewById(R.id.lower_bar_container);
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // Passing the params back through setLayoutParams requests a new layout; changing the
        // height field alone would not.
        layoutParams.height = 0;
        viewGroup.setLayoutParams(layoutParams);
    }
}
