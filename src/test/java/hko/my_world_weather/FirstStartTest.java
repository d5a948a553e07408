/*
 * Follows a fresh start from MainActivity through the disclaimer, privacy and intro screens to the
 * homepage. Each screen is built from the intent the previous one started, taken with
 * StartApp.nextStarted. The intro's controller is kept because the test returns to it after the
 * city search finishes, and pausing then resuming it plays that return before OK is pressed.
 */
package hko.my_world_weather;

import static hko.my_world_weather.StartApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hko.my_world_weather.searchcity.SearchCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * First start: accept the disclaimer and the privacy statement, pick a city by hand in the intro,
 * and the homepage shows that city's forecast from the data server.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartLeadsToTheChosenCitysForecast() throws Exception {
        // No preferences are seeded, so MainActivity starts the disclaimer screen first.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity disclaimer = Robolectric.buildActivity(DisclaimerAgreementActivity.class, nextStarted()).setup().get();
        // Accepting the disclaimer leads to the privacy statement, and accepting that leads to the
        // intro.
        disclaimer.findViewById(R.id.button_accept).performClick();

        Activity privacy = Robolectric.buildActivity(PrivacyAgreementActivity.class, nextStarted()).setup().get();
        privacy.findViewById(R.id.button_accept).performClick();

        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup();
        // Choosing a city by hand opens the search screen.
        intro.get().findViewById(R.id.button_manual_select).performClick();
        Intent search = nextStarted();
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());

        Activity searchCity = Robolectric.buildActivity(SearchCityActivity.class, search).setup().get();
        ((EditText) searchCity.findViewById(R.id.in_txt_search_bar)).setText("Hong Kong");
        // settle lets the filter produce its results before row 0 is read.
        StartApp.settle();
        ListView results = (ListView) searchCity.findViewById(R.id.listview_filter);
        // Adding the first result bookmarks it, and the search screen must finish right away.
        results.getAdapter().getView(0, null, results).findViewById(R.id.btn_add).performClick();
        assertTrue(searchCity.isFinishing());

        // The intro goes through pause and resume, as when the search screen above it closes.
        intro.pause().resume();
        intro.get().findViewById(R.id.button_ok).performClick();
        Activity homepage = Robolectric.buildActivity(HomepageActivity.class, nextStarted()).setup().get();
        StartApp.settle();

        ViewPager pager = (ViewPager) homepage.findViewById(R.id.pager);
        // There is exactly one page, for the chosen city alone.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Hong Kong", ((TextView) pager.findViewById(R.id.text_city_name)).getText().toString());
        assertTrue(((ViewGroup) pager.findViewById(R.id.forecast_container)).getChildCount() > 0);
    }
}
