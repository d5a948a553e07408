/*
 * Seeds a returning user's preferences, grants both location permissions and simulates a GPS
 * position, then starts MainActivity and builds the homepage from the intent it starts. The single
 * test works through one homepage in order: the located city's page and the bookmark's, the
 * detail-forecast toggle, the lower bar on scroll, a refresh at a new position, the second page's
 * provider link, and a rebuild set off by the refresh flag. The prefs field and the last simulated
 * position carry over from step to step.
 */
package hko.my_world_weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.weather.page.CityWeatherPage;
import app.weather2.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The homepage of a returning user with auto-locate on, a bookmark and Fahrenheit, against the
 * stand-in data server: the located city's page and the bookmark's, the detail-forecast toggle,
 * the lower bar sliding away on scroll, refresh at a new place, the provider link and the rebuild
 * another screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    /**
     * Written before the activities start and read after they act, always through the application
     * context.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void pagesOfTheLocatedCityAndTheBookmarksAndWhatTheyDo() throws Exception {
        ActivityController<HomepageActivity> controller = startAt(35.69, 139.69);
        HomepageActivity homepage = controller.get();
        // Two pages: the located city first, then the single bookmark.
        assertEquals(2, homepage.pagerAdapter.getCount());
        // The seeded id "1" was replaced by "10", the city nearest 35.69, 139.69, so the located
        // city comes from the position.
        assertEquals("10", prefs.getAutoLocateCid());
        assertPage(homepage, 0, "Tokyo");
        assertPage(homepage, 1, "London");

        ViewGroup forecast = (ViewGroup) page(homepage, 0).findViewById(R.id.forecast_container);
        // Tapping the forecast switches to detail mode and stores that choice.
        forecast.performClick();
        assertTrue(prefs.prefs.getBoolean("hko.my_world_weather.is_homepage_detail_forecast", false));
        assertEquals(View.VISIBLE, forecast.getChildAt(1).findViewById(R.id.detail_mode_container).getVisibility());

        // scrolling down slides the lower bar away; back at the top it returns
        ScrollView scroll = (ScrollView) page(homepage, 0).findViewById(R.id.scrollview);
        View lowerBar = homepage.findViewById(R.id.lower_bar_container);
        // Scrolling 400 pixels down must hide the bar, once the frames have run the animation.
        scroll.scrollTo(0, 400);
        DrawerTest.showFrames(homepage);
        assertEquals(0, lowerBar.getHeight());
        scroll.scrollTo(0, 0);
        DrawerTest.showFrames(homepage);
        assertTrue(lowerBar.getHeight() > 0);

        // Moving to 48.86, 2.35 and selecting toolbar item 56789001 must rebuild the first page,
        // which now shows Paris.
        locate(48.86, 2.35);
        homepage.onOptionsItemSelected(homepage.mToolbar.getMenu().findItem(56789001));
        StartApp.settle();
        assertEquals("Paris", text(page(homepage, 0), R.id.text_city_name));

        // Page 1 is London, whose lower bar opens its provider's site.
        homepage.viewPager.setCurrentItem(1);
        homepage.findViewById(R.id.lower_bar_container).performClick();
        Intent site = shadowOf(homepage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://www.metoffice.gov.uk"), site.getData());

        // Adding "1" after "193" and raising the refresh flag, then resuming, must rebuild the
        // pages: three now, with Hong Kong last.
        prefs.saveBookmarkCities(new ArrayList<>(Arrays.asList("193", "1")));
        prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", true);
        controller.pause().resume();
        StartApp.settle();
        assertEquals(3, homepage.pagerAdapter.getCount());
        assertEquals("Hong Kong", text(page(homepage, 2), R.id.text_city_name));
        // The rebuild clears the flag. The default here is true, so a missing key would also fail
        // the check.
        assertFalse(prefs.prefs.getBoolean("hko.my_world_weather.is_homepage_ui_refresh", true));
    }

    /** A returning user (auto-locate on, London bookmarked, Fahrenheit) at the given place starts the app. */
    private ActivityController<HomepageActivity> startAt(double latitude, double longitude) throws Exception {
        prefs.putBoolean("hko.my_world_weather.is_disclaimer_agree", true);
        prefs.putBoolean("hko.my_world_weather.is_pravicy_agree", true);
        prefs.putBoolean("hko.my_world_weather.is_intro_needed", false);
        // Seeding "1" means that "10" after start-up can only have come from the simulated
        // position.
        prefs.putString("hko.my_world_weather.auto_locate_cid", "1");
        prefs.putString("hko.my_world_weather.temp_unit", "\u2109");
        prefs.saveBookmarkCities(new ArrayList<>(Arrays.asList("193")));
        // Both location permissions are granted before start-up, so no permission request stands
        // in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(latitude, longitude);
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's started intent is taken from the application's shadow, then used to build
        // the homepage.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class, next).setup();
        StartApp.settle();
        return controller;
    }

    private static void locate(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
    }

    /** The page shows the city, its present weather and forecast days in Fahrenheit, and its climate chart. */
    private static void assertPage(HomepageActivity homepage, int index, String city) {
        View page = page(homepage, index);
        assertEquals(city, text(page, R.id.text_city_name));
        assertTrue(text(page, R.id.txt_present_temperature).matches("-?\\d+\u2109"));
        ViewGroup days = (ViewGroup) page.findViewById(R.id.forecast_container);
        assertTrue(days.getChildCount() > 0);
        // Child 1 of the forecast container is expected to be a day row with its temperature in
        // Fahrenheit.
        assertTrue(text(days.getChildAt(1), R.id.text_forecast_temp).endsWith("\u2109"));
        // The chart is expected to be loaded by the time startAt has settled.
        assertNotNull(((ImageView) page.findViewById(R.id.img_30y_chart)).getDrawable());
    }

    private static View page(HomepageActivity homepage, int index) {
        // The page's view is taken from the adapter by index, whether or not the pager shows that
        // page.
        CityWeatherPage page = homepage.pagerAdapter.getPageAt(index);
        return page.pageView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
