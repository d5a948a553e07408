package hko.my_world_weather.mapinfo;

import static hko.my_world_weather.StartApp.returningUser;
import static hko.my_world_weather.StartApp.nextStarted;
import static hko.my_world_weather.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.weather.CityClusterRenderer;
import app.weather.CityMarkerItem;
import app.weather.SatelliteTileProvider;
import app.weather.WeatherMapFragment;
import app.weather2.AppPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.MainActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.weather.CityWeatherActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Map screen, opened from the drawer by a returning user: every city's present weather as
 * clustered icons, the satellite layer with its time, the saved map type, and a city's dialog
 * whose buttons open its detail and bookmark it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapInfoTest {

    @Test
    public void mapShowsPresentWeatherSatelliteAndCityDialog() throws Exception {
        AppPreferences prefs = returningUser("1");

        Robolectric.buildActivity(MainActivity.class).setup();
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, nextStarted()).setup().get();
        ListView menu = (ListView) homepage.findViewById(R.id.left_drawer_listview);
        menu.getAdapter().getView(2, null, menu).performClick();
        MapInfoActivity mapInfo = Robolectric.buildActivity(MapInfoActivity.class, nextStarted()).setup().get();
        settle();

        // Present weather: the 14 cities of the data server, clustered into markers with icons.
        WeatherMapFragment fragment = mapInfo.mapFragment;
        GoogleMap map = fragment.googleMap;
        assertEquals(14, fragment.clusterManager.getAlgorithm().getItems().size());
        assertFalse(map.getMarkers().isEmpty());

        // Satellite: the option list switches layers; the tiles come from the last update time.
        ListView options = (ListView) mapInfo.findViewById(R.id.cb_map_options_list);
        assertEquals("Satellite images", ((TextView) options.getAdapter().getView(1, null, options).findViewById(R.id.txt_option_name)).getText().toString());
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        settle();
        assertEquals(1, map.getTileOverlays().size());
        assertEquals("https://localhost:8443/satellite/20240612/0200/4/1/2.png",
                ((com.google.android.gms.maps.model.UrlTileProvider) map.getTileOverlays().get(0).getOptions().getTileProvider()).getTileUrl(0, 5, 4).toString());
        // Without a satellite time (its download failed) a tile is blank instead of an error.
        assertNull(new SatelliteTileProvider(fragment, null).getTileUrl(0, 5, 4));
        TextView updateTime = (TextView) mapInfo.findViewById(R.id.update_time);
        assertEquals(View.VISIBLE, updateTime.getVisibility());
        assertTrue(updateTime.getText().toString().startsWith("2024-06-12 02:00"));

        // Map type: the menu toggle switches to satellite imagery and keeps it.
        mapInfo.onOptionsItemSelected(new RoboMenuItem(1010));
        assertEquals(2, map.getMapType());
        assertEquals(2, prefs.prefs.getInt("hko.my_world_weather.mapinfo.maptype", 1));

        // A city: back to present weather, tap a city's marker, the dialog shows its weather.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        settle();
        Marker city = null;
        for (Marker marker : map.getMarkers()) {
            Object item = ((CityClusterRenderer) fragment.clusterManager.getRenderer()).getClusterItem(marker);
            if (item != null && ((CityMarkerItem) item).city.getId() != 1) {
                city = marker;
            }
        }
        map.clickMarker(city);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_container).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_minmax_temp)).getText().toString().endsWith("%"));
        dialog.findViewById(R.id.btn_detail).performClick();
        assertEquals(CityWeatherActivity.class.getName(), nextStarted().getComponent().getClassName());
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals(2, prefs.getBookmarkCities().size());
    }
}
