/*
 * Opens the homepage as a returning user, opens its drawer with the home button and clicks each
 * menu row in turn. For each row it checks the label and the screen it starts; row 0 is the screen
 * already shown, so it must only close the drawer and start nothing. Settings and About are then
 * built directly, and the disclaimer screen must keep its drawer locked closed even when home is
 * pressed. showFrames runs the main looper and draws the window so drawer animations end before
 * isDrawerOpen is read; HomepageTest uses it for the lower bar too.
 */
package hko.my_world_weather;

import static hko.my_world_weather.StartApp.returningUser;
import static hko.my_world_weather.StartApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import hko.my_world_weather.favourite.FavouriteActivity;
import hko.my_world_weather.mapinfo.MapInfoActivity;
import hko.my_world_weather.settings.SettingAboutActivity;
import hko.my_world_weather.settings.SettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The drawer menu (appconfig/menu.txt): each row opens its screen, the current screen's row only
 * closes the drawer, and the disclaimer's drawer is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachRowOpensItsScreenTheCurrentOneClosesTheDrawerLockedOnTheDisclaimer() throws Exception {
        returningUser();
        // With returningUser seeded, MainActivity starts the homepage, whose intent is taken next.
        Robolectric.buildActivity(MainActivity.class).setup();
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, nextStarted()).setup().get();
        // The home button opens the drawer.
        homepage.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Frames must be drawn first, or the drawer would still be mid-animation when checked.
        showFrames(homepage);
        assertTrue(homepage.drawerLayout.isDrawerOpen(GravityCompat.START));

        ListView menu = (ListView) homepage.findViewById(R.id.left_drawer_listview);
        String[] names = {"Weather", "Favourites", "Map", "Settings", "About"};
        Class<?>[] screens = {HomepageActivity.class, FavouriteActivity.class, MapInfoActivity.class, SettingActivity.class, SettingAboutActivity.class};
        // names and screens are parallel arrays indexed by row.
        for (int i = 0; i < names.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.text_menu_item_name)).getText().toString());
            row.performClick();
            if (i == 0) { // the current screen's row
                showFrames(homepage);
                assertFalse(homepage.drawerLayout.isDrawerOpen(GravityCompat.START));
                // A null from nextStarted means no screen was started.
                assertNull(nextStarted());
            } else {
                assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            }
        }
        // Settings and About are also built on their own, so any failure while creating them fails
        // the test.
        Robolectric.buildActivity(SettingActivity.class).setup();
        Robolectric.buildActivity(SettingAboutActivity.class).setup();

        DisclaimerAgreementActivity disclaimer = Robolectric.buildActivity(DisclaimerAgreementActivity.class).setup().get();
        // The drawer is locked closed as soon as the disclaimer screen is set up.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, disclaimer.drawerLayout.getDrawerLockMode(GravityCompat.START));
        // Home must not open a locked drawer, and it starts nothing either.
        disclaimer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        showFrames(disclaimer);
        assertFalse(disclaimer.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(nextStarted());
    }

    /** Animations (the drawer, the homepage's lower bar) move as the display draws frames: one second of them. */
    static void showFrames(Activity activity) {
        // A 480 by 800 bitmap gives the window something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms make up the second. Each step runs the main-looper tasks that are due
        // and then draws, which lets animations driven by drawing advance.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
