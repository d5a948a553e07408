/*
 * Serves FavouriteActivity as two callbacks. As a permission result callback it receives a map
 * from permission to granted flag and asks the activity to fetch the location when coarse or fine
 * access was granted. As an RxJava Consumer it receives the resulting LocationResult, picks the
 * nearest city from the city list, stores it as currentCity and in preferences, and refreshes the
 * auto-located entry.
 */
package favourite.ui;

import android.Manifest;

import hko.my_world_weather.favourite.FavouriteActivity;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.model.LatLng;

import location.LocationResult;

import java.util.List;
import java.util.Map;

import data.IconMapLoader;

import io.reactivex.rxjava3.functions.Consumer;

import app.weather2.WeatherUtils;

public final class LocationResultHandler implements ActivityResultCallback, Consumer {

  public final FavouriteActivity activity;

  public LocationResultHandler(FavouriteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onActivityResult(Object result) {
    final Map<String, Boolean> grants = (Map<String, Boolean>) result;
    FavouriteActivity activity = this.activity;
    // An absent permission counts as denied; the null checks keep the later unboxing in the ||
    // test from throwing.
    Boolean accessFine1 = false, accessCoarse1 = false;
    if (grants.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
      accessCoarse1 = grants.get(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    if (grants.get(Manifest.permission.ACCESS_FINE_LOCATION) != null) {
      accessFine1 = grants.get(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    final Boolean accessCoarse = accessCoarse1, accessFine = accessFine1;
    if (accessCoarse || accessFine) {
      activity.fetchLocation();
    }
  }

  @Override
  public void accept(Object result) {
    LocationResult lr = (LocationResult) result;
    FavouriteActivity activity = this.activity;
    LatLng location = lr.getLocation();
    // Without a location nothing changes and the previously stored city stays in place.
    if (location != null) {
      List<Member> members = IconMapLoader.loadCityList(activity, activity.prefs.getLanguage(), false);
      City nearestCity = WeatherUtils.findNearestCity(members, location);
      activity.currentCity = nearestCity;

      // remember the nearest city as the auto-located one
      activity.prefs.putString("hko.my_world_weather.auto_locate_cid", String.valueOf(nearestCity.getId()));
      activity.refreshAutoLocate(members);
    }
  }
}
