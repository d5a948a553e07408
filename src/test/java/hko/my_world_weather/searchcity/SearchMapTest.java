/*
 * Reaches the search map in two ways. A returning user gets there through the drawer and the
 * favourites, edit and add screens. A first-run user gets there through the intro's manual pick.
 * Each hop builds the next activity from the intent the previous one queued, read once through
 * nextStarted. Both tests share tapCity, which clicks one city's own marker and returns the dialog
 * that opens; the dialog's buttons are then checked against the stored bookmarks and the started
 * intents.
 */
package hko.my_world_weather.searchcity;

import static hko.my_world_weather.StartApp.returningUser;
import static hko.my_world_weather.StartApp.nextStarted;
import static hko.my_world_weather.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.searchcity.CityMapFragment;
import app.searchcity.SearchCityItem;
import app.weather2.AppPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import hko.my_world_weather.DisclaimerAgreementActivity;
import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.IntroActivity;
import hko.my_world_weather.MainActivity;
import hko.my_world_weather.PrivacyAgreementActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.favourite.FavouriteActivity;
import hko.my_world_weather.favourite.FavouriteEditActivity;
import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The search screen's map: every city as a clustered marker; a tapped city's dialog shows its present
 * weather and opens its detail or bookmarks it; in the intro's pick mode it replaces the bookmarks and
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    @Test
    public void cityOnTheMapOpensItsDetailAndIsBookmarked() throws Exception {
        // One bookmark, city 1, so an added city can be seen appended after it.
        AppPreferences prefs = returningUser("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, nextStarted()).setup().get();
        ListView menu = (ListView) homepage.findViewById(R.id.left_drawer_listview);
        // Drawer position 1 opens the favourites list.
        menu.getAdapter().getView(1, null, menu).performClick();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, nextStarted()).setup().get();
        // Selecting this menu item queues FavouriteEditActivity, which is built next from that
        // intent.
        favourites.onOptionsItemSelected(new RoboMenuItem(987565));
        // Called with a null view; it starts SearchCityActivity, which is built next.
        Robolectric.buildActivity(FavouriteEditActivity.class, nextStarted()).setup().get().onAddButtonClick(null);
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, nextStarted()).setup().get();
        // Runs about three seconds of main-looper idling, thirty rounds of 100 ms, so the map and
        // its cities are loaded before tapCity counts them.
        settle();

        Dialog dialog = tapCity(search.mapFragment, 20);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_container).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_minmax_temp)).getText().toString().endsWith("%"));
        dialog.findViewById(R.id.btn_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(CityWeatherActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the city through this int extra, which reads as 0 when absent.
        assertEquals(20, detail.getIntExtra("CityWeatherActivity.city_id", 0));
        dialog.findViewById(R.id.btn_add).performClick();
        // Add appends the city after the existing bookmark, keeping their order.
        assertEquals(Arrays.asList("1", "20"), prefs.getBookmarkCities());
    }

    @Test
    public void pickModeReplacesTheBookmarksAndReturns() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Accepts both agreements so that the fresh app reaches the intro.
        Robolectric.buildActivity(DisclaimerAgreementActivity.class, nextStarted()).setup().get().findViewById(R.id.button_accept).performClick();
        Robolectric.buildActivity(PrivacyAgreementActivity.class, nextStarted()).setup().get().findViewById(R.id.button_accept).performClick();
        // Manual select opens the search screen in its pick mode.
        Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get().findViewById(R.id.button_manual_select).performClick();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, nextStarted()).setup().get();
        settle();

        Dialog dialog = tapCity(search.mapFragment, 20);
        // In pick mode the dialog hides its detail button, leaving only add.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_detail).getVisibility());
        dialog.findViewById(R.id.btn_add).performClick();
        // Read back through a new AppPreferences on the activity, the bookmarks hold only the
        // picked city.
        assertEquals(Arrays.asList("20"), new AppPreferences(search).getBookmarkCities());
        // Adding in pick mode also finishes the search screen, so the user goes back to the screen
        // that opened it.
        assertTrue(search.isFinishing());
    }

    /** Taps the marker of the city on the stand-in map (all cities clustered, the city alone). */
    private static Dialog tapCity(CityMapFragment fragment, int cityId) throws InterruptedException {
        GoogleMap map = fragment.googleMap;
        assertEquals(14, fragment.clusterManager.getAlgorithm().getItems().size());
        // Iterates over a copy, so a change to the map's markers during a click cannot break the
        // loop.
        for (Marker marker : new ArrayList<>(map.getMarkers())) {
            // The renderer gives null for a marker that stands for a cluster of several cities, so
            // only single-city markers are matched.
            Object item = ((DefaultClusterRenderer) fragment.clusterManager.getRenderer()).getClusterItem(marker);
            if (item != null && ((SearchCityItem) item).city.getId() == cityId) {
                map.clickMarker(marker);
            }
        }
        // The click's dialog loads the city's weather, and settle lets that weather arrive before
        // the caller checks the dialog's content.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
