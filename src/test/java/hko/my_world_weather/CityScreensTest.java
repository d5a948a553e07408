/*
 * Walks the city screens end to end, one activity at a time. Each screen is built from the intent
 * the previous one started: next() takes it from StartApp.nextStarted, checks its target class and
 * keeps the new controller in last for later lifecycle calls. favourites() and
 * searchFromFavourites() chain these steps from MainActivity through the homepage drawer, so each
 * test starts down the same path with the bookmarks it names. StartApp.settle() follows each step
 * that begins loading, and text() reads a TextView or the text inside a row.
 */
package hko.my_world_weather;

import static hko.my_world_weather.StartApp.returningUser;
import static hko.my_world_weather.StartApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.weather2.AppPreferences;

import hko.my_world_weather.favourite.FavouriteActivity;
import hko.my_world_weather.favourite.FavouriteEditActivity;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.my_world_weather.settings.WeatherIconLegendActivity;
import hko.my_world_weather.weather.CityWeatherActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * The city screens as a returning user reaches them (agreements accepted, intro done, cities
 * bookmarked, auto-locate off), against the stand-in data server: search, city detail, favourites
 * and deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {
    /**
     * Controller of the screen that next() built most recently. Tests use it to pause, stop and
     * resume that screen.
     */
    private ActivityController<? extends Activity> last;

    @Test
    public void searchBrowsesFiltersAndBookmarks() throws Exception {
        SearchCityActivity search = searchFromFavourites();
        ExpandableListView regions = (ExpandableListView) search.findViewById(R.id.lw_search_content);
        // Group 2 of the region list is Europe.
        assertEquals("Europe", text(regions.getExpandableListAdapter().getGroupView(2, false, null, regions)));
        // Child 1 of a region group is itself an ExpandableListView holding that region's members,
        // not a single row.
        ExpandableListView members = (ExpandableListView) regions.getExpandableListAdapter().getChildView(2, 1, false, null, regions);
        assertEquals("United Kingdom", text(members.getExpandableListAdapter().getGroupView(0, true, null, members)));
        assertEquals("Edinburgh", text(members.getExpandableListAdapter().getChildView(0, 0, false, null, members)));

        EditText bar = (EditText) search.findViewById(R.id.in_txt_search_bar);
        bar.requestFocus();
        ListView found = (ListView) search.findViewById(R.id.listview_filter);
        // The query uses i followed by a combining acute accent, while the list holds the
        // precomposed letter. The filter therefore has to treat both forms as equal for row 0 to
        // match.
        bar.setText("Brasi\u0301lia"); // typed with a combining accent, listed as "Brasília"
        StartApp.settle();
        assertEquals("Brasília", text(found.getAdapter().getView(0, null, found)));
        // A lower-case partial name must also match.
        bar.setText("edin");
        StartApp.settle();
        assertEquals(View.VISIBLE, found.getVisibility());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Edinburgh", text(row));
        // The add button appends city 194 after the existing bookmark "1".
        row.findViewById(R.id.btn_add).performClick();
        assertEquals(Arrays.asList("1", "194"), new AppPreferences(search).getBookmarkCities());
        // Tapping the row's text opens the detail screen, with the city id passed as an int extra.
        row.findViewById(R.id.txt_content).performClick();
        assertEquals(194, nextStarted().getIntExtra("CityWeatherActivity.city_id", 0));
    }

    @Test
    public void cityDetailShowsWeatherAndLinks() throws Exception {
        FavouriteActivity favourites = favourites("1");
        ListView list = (ListView) favourites.findViewById(R.id.lw_content_list);
        // Row 0 is the only bookmark, city 1.
        list.getAdapter().getView(0, null, list).performClick();
        CityWeatherActivity detail = next(CityWeatherActivity.class);
        assertEquals("Hong Kong", text(detail.findViewById(R.id.text_city_name)));
        // The temperature is an integer, possibly negative, followed by the unit text.
        assertTrue(text(detail.findViewById(R.id.txt_present_temperature)).matches("-?\\d+\\D+"));
        assertTrue(((ViewGroup) detail.findViewById(R.id.forecast_container)).getChildCount() > 0);
        assertTrue(text(detail.findViewById(R.id.txt_info_provider)).endsWith("Hong Kong weather service"));
        StartApp.settle(); // the climate chart and the provider logo come through Glide
        // These images are only set after settle, once the image loading has delivered them.
        assertTrue(((ImageView) detail.findViewById(R.id.img_30y_chart)).getDrawable() != null);
        assertTrue(((ImageView) detail.findViewById(R.id.img_info_provider)).getDrawable() != null);

        detail.findViewById(R.id.img_weather_icon).performClick();
        assertEquals(WeatherIconLegendActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The lower bar opens the provider's site as a view intent with its URI.
        detail.findViewById(R.id.lower_bar_container).performClick();
        assertEquals(Uri.parse("https://example.org"), nextStarted().getData());
    }

    @Test
    public void favouritesRefreshEditAndSave() throws Exception {
        FavouriteActivity favourites = favourites("1", "10");
        // leaving and coming back downloads every row's weather and caches it
        last.pause().stop().restart().start().resume();
        StartApp.settle();
        ListView list = (ListView) favourites.findViewById(R.id.lw_content_list);
        // Row 1 holds the second bookmark, "10", shown as Tokyo.
        View tokyo = list.getAdapter().getView(1, null, list);
        assertEquals("Tokyo", text(tokyo));
        assertTrue(text(tokyo.findViewById(R.id.txt_present_temperature)).trim().matches("-?\\d+\\D+"));

        // the auto-locate switch asks for location permission, then the nearest city to the position is shown
        ((CompoundButton) favourites.findViewById(R.id.switch_auto_locate)).setChecked(true);
        ShadowActivity.PermissionsRequest ask = shadowOf(favourites).getLastRequestedPermission();
        // The permissions are granted and a position is simulated before the result is delivered,
        // so the screen can read a location as soon as the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Near 35.6, 139.7 the nearest listed city is Tokyo, id "10".
        here.setLatitude(35.6);
        here.setLongitude(139.7);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) favourites.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Both zeros are PackageManager.PERMISSION_GRANTED.
        favourites.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {0, 0});
        StartApp.settle();
        assertEquals("10", new AppPreferences(favourites).getAutoLocateCid());
        assertEquals("Tokyo", text(favourites.findViewById(R.id.auto_locate_city_item)));

        // Selecting menu item 987565 starts FavouriteEditActivity, as next() asserts.
        favourites.onOptionsItemSelected(new RoboMenuItem(987565));
        FavouriteEditActivity edit = next(FavouriteEditActivity.class);
        ListView rows = (ListView) edit.findViewById(R.id.lw_dslistview);
        // Removing row 0 drops bookmark "1".
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_remove).performClick();
        // The stored list is read only after pause, the point by which the edit screen's change
        // must be saved: only "10" remains.
        last.pause();
        assertEquals(Arrays.asList("10"), new AppPreferences(edit).getBookmarkCities());
        // The add row opens the city search.
        edit.findViewById(R.id.city_add_layout).performClick();
        assertEquals(SearchCityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheCityElseTheApp() throws Exception {
        returningUser("1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weatherapp://city?CityID=10"));
        // URLSchemeActivity finishes at once after handing the link on to the detail screen for
        // city 10.
        assertTrue(Robolectric.buildActivity(URLSchemeActivity.class, link).setup().get().isFinishing());
        CityWeatherActivity detail = next(CityWeatherActivity.class);
        assertEquals("Tokyo", text(detail.findViewById(R.id.text_city_name)));
        // The add button on the detail screen appends "10" after the existing bookmark.
        detail.findViewById(R.id.img_add_button).performClick();
        assertEquals(Arrays.asList("1", "10"), new AppPreferences(detail).getBookmarkCities());

        // A link with the key written as cityid and a value that is not a number opens
        // MainActivity instead of a city.
        assertTrue(Robolectric.buildActivity(URLSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("weatherapp://city?cityid=x"))).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Start as a returning user: MainActivity, then the homepage; then the drawer's Favourites row. */
    private FavouriteActivity favourites(String... bookmarks) throws Exception {
        // Seeds the returning user before MainActivity is built, so MainActivity forwards to the
        // homepage.
        returningUser(bookmarks);
        Robolectric.buildActivity(MainActivity.class).setup();
        HomepageActivity homepage = next(HomepageActivity.class);
        ListView drawer = (ListView) homepage.findViewById(R.id.left_drawer_listview);
        // Drawer row 1 is Favourites, as DrawerTest checks.
        drawer.getAdapter().getView(1, null, drawer).performClick();
        return next(FavouriteActivity.class);
    }

    private SearchCityActivity searchFromFavourites() throws Exception {
        // The path to the search screen runs from favourites with bookmark "1", through the edit
        // screen's add row.
        favourites("1").onOptionsItemSelected(new RoboMenuItem(987565));
        next(FavouriteEditActivity.class).findViewById(R.id.city_add_layout).performClick();
        return next(SearchCityActivity.class);
    }


    /** The screen the last one started, as the system would start it; its controller stays in last. */
    private <T extends Activity> T next(Class<T> screen) throws Exception {
        // The class is checked before building, so a wrong navigation fails here rather than later
        // as a missing view.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        last = controller;
        StartApp.settle();
        return controller.get();
    }

    private static String text(View view) {
        // A TextView is read directly. Otherwise R.id.txt_content is used if present, else
        // R.id.txt_header_name. A view with neither ends in a NullPointerException.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(R.id.txt_content) != null
                ? view.findViewById(R.id.txt_content) : view.findViewById(R.id.txt_header_name))).getText().toString();
    }
}
