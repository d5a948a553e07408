/*
 * Handles three callbacks for HomepageActivity. As an Rx Consumer it takes a LocationResult, finds
 * the nearest city in the city list loaded for the current language, stores that city's id under
 * the auto-locate key and refreshes the pages. As a permission callback it calls
 * onLocationPermissionGranted when coarse or fine location was granted. As a scroll listener it
 * shows or hides the overlay from the scroll position, each change made while holding the
 * activity's overlayLock.
 */
package app.di;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import customui.MeasuredScrollView;

import hko.my_world_weather.HomepageActivity;
import hko.vo.wmomember.City;

import java.util.Map;

import io.reactivex.rxjava3.functions.Consumer;
import data.IconMapLoader;
import location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import app.scroll.ScrollListener;
import app.weather2.WeatherUtils;

public final class HomepageCallbacks implements Consumer, ActivityResultCallback, ScrollListener {
    public final HomepageActivity activity;

    public HomepageCallbacks(HomepageActivity activity) { this.activity = activity; }

    @Override
    public void accept(Object result) {
        LocationResult locationResult = (LocationResult) result;
        HomepageActivity activity = this.activity;
        LatLng location = locationResult.getLocation();
        City city;
        // A null location skips the lookup; a null city, whether from no location or no match,
        // leaves the stored id and the pages unchanged.
        if (location != null) {
            city = WeatherUtils.findNearestCity(IconMapLoader.loadCityList(activity, activity.prefs.getLanguage(), false), location);
        } else {
            city = null;
        }
        if (city != null) {
            // The id is saved as a string, and the refresh comes after the save so the pages can
            // read the new value.
            activity.prefs.putString("hko.my_world_weather.auto_locate_cid", String.valueOf(city.getId()));
            activity.refreshPages();
        }
    }

    @Override
    public void onActivityResult(Object result) {
        Map map = (Map) result;
        HomepageActivity activity = this.activity;
        // A missing key counts as denied, so a map holding neither permission returns early.
        Object denied = Boolean.FALSE;
        Object coarse = map.get("android.permission.ACCESS_COARSE_LOCATION");
        // either coarse or fine location access is enough
        if (!(Boolean) (coarse == null ? denied : coarse)) {
            Object fine = map.get("android.permission.ACCESS_FINE_LOCATION");
            if (!(Boolean) (fine != null ? fine : denied)) {
                return;
            }
        }
        activity.onLocationPermissionGranted();
    }

    @Override
    public void onScrollChanged(MeasuredScrollView scrollView, int scrollY, int oldScrollY) {
        HomepageActivity activity = this.activity;
        // Called only for its side effect: a null activity throws here, before any view is read.
        activity.getClass();
        View child;
        // Only the last child is measured; with no children the overlay is left as it is.
        if (scrollView.getChildCount() > 0) {
            child = scrollView.getChildAt(scrollView.getChildCount() - 1);
            // The rules are checked in order: at the top the overlay shows, at the bottom it
            // hides, below 150 it shows, and otherwise it hides only when scrolling down past 150.
            if (scrollY == 0) {
                synchronized (activity.overlayLock) {
                    activity.showOverlay();
                }
            }
            else {
                int bottom = child.getBottom();
                // Example: child bottom 2000, scrollY 1200 and view height 800 give 2000 - (1200 +
                // 800) = 0, so the end is reached and the overlay hides.
                bottom -= scrollY + scrollView.getHeight();
                if (bottom <= 0) {
                    synchronized (activity.overlayLock) {
                        activity.hideOverlay();
                    }
                }
                else if (scrollY < 150) {
                    synchronized (activity.overlayLock) {
                        activity.showOverlay();
                    }
                }
                else {
                    // Scrolling up at 150 or more leaves the overlay unchanged, and so does
                    // scrolling down at exactly 150.
                    if (scrollY > oldScrollY) {
                        if (scrollY > 150) {
                            synchronized (activity.overlayLock) {
                                activity.hideOverlay();
                            }
                        }
                    }
                }
            }
        }
    }

}
