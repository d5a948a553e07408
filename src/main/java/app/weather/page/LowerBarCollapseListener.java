/*
 * Finishes collapsing the activity's lower bar: when the animation ends, the lower bar container's
 * layout height is set to zero. The start and repeat callbacks do nothing.
 */
package app.weather.page;

import android.view.ViewGroup;
import android.view.animation.Animation;

import hko.my_world_weather.R;
import hko.my_world_weather.weather.CityWeatherActivity;

public final class LowerBarCollapseListener implements Animation.AnimationListener{
	public final CityWeatherActivity activity;
	public LowerBarCollapseListener(CityWeatherActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {	
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.lower_bar_container);
		ViewGroup.LayoutParams params = container.getLayoutParams();
		// Setting the layout params again applies the zero height, because a view animation alone
		// does not change the laid-out size.
		params.height = 0;
		container.setLayoutParams(params);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
