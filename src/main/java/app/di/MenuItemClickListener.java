package app.di;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.DrawerMenuAdapter;
import hko.my_world_weather.HomepageActivity;
import hko.vo.AppMenuItem;

import localization.LocalStrings;
import util.StringUtils;
import app.weather.page.CityWeatherPage;
import app.weather2.WeatherUtils;

public final class MenuItemClickListener implements View.OnClickListener {
    public final Object payload;
    public final Object target;
    public final int classId;

    public MenuItemClickListener(Object target, int classId, Object payload) { this.classId = classId; this.target = target; this.payload = payload; }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        Object payload = this.payload;
        switch (this.classId) {
            case 0: {
                // The casts depend on classId: case 0 needs a DrawerMenuAdapter target and an
                // AppMenuItem payload, or a ClassCastException is thrown.
                BaseDrawerActivity activity = ((DrawerMenuAdapter) target).owner;
                AppMenuItem item = (AppMenuItem) payload;
                if (!StringUtils.isEmpty(item.getTargetClass())) {
                    try {
                        // A class name that cannot be loaded throws and is caught below, so the
                        // click does nothing.
                        Class targetClass = Class.forName(item.getTargetClass());
                        // already on the target screen: just close an open drawer
                        if (targetClass.isAssignableFrom(activity.getClass())) {
                            // At most one drawer is acted on. The end side is checked only when
                            // the start side gives false.
                            if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                                activity.drawerLayout.closeDrawer(Gravity.START);
                            } else {
                                if (activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                                    activity.drawerLayout.closeDrawer(Gravity.END);
                                }
                            }
                        } else {
                            // Reached only when the current activity is neither the target class
                            // nor a subclass of it, since isAssignableFrom also matches
                            // subclasses.
                            activity.startActivity(new Intent(activity, targetClass));
                        }
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 1: {
                CityWeatherPage page = (CityWeatherPage) payload;
                Context context = (HomepageActivity) target;
                try {
                    String url = page.member.getUrl();
                    if (!StringUtils.isEmpty(url)) {
                        String link = !url.startsWith("https://") && !url.startsWith("http://")
                                ? "https://".concat(url) : url;
                        // If no app can handle the view intent, the exception lands in the empty
                        // catch below.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                    }
                } catch (Exception e) {
                }
                return;
            }
            default: {
                // Here the payload must be LocalStrings and the target a BaseDrawerActivity.
                String description = ((LocalStrings) payload).getString("sun_beta_desc_");
                WeatherUtils.createMessageDialog((BaseDrawerActivity) target, description).show();
                return;
            }
        }
    }
}
