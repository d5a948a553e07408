/*
 * Saves a bookmark list through one AppPreferences and reads it back through a second one on the
 * same application. The read-back list is then checked with IconMapLoader: whether a given city id
 * is bookmarked, and which cities the bookmarks resolve to in the bundled English member list.
 */
package app.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.IconMapLoader;

import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Bookmarks saved and read back: duplicates dropped, order kept, favourites listed in that order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookmarkTest {

    @Test
    public void bookmarksKeepOrderWithoutDuplicates() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // With nothing saved, the list comes back empty rather than null.
        assertEquals(new ArrayList<String>(), prefs.getBookmarkCities());

        // "193" is given twice. Only its first place is kept, which gives 193, 1, 10.
        prefs.saveBookmarkCities(new ArrayList<>(Arrays.asList("193", "1", "193", "10")));
        // a new instance reads what the first one stored
        AppPreferences reread = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("193", "1", "10"), reread.getBookmarkCities());
        assertTrue(IconMapLoader.isCityBookmarked(reread, 10));
        // 11 is not among the saved ids, so the check is false.
        assertFalse(IconMapLoader.isCityBookmarked(reread, 11));

        List<Member> members = IconMapLoader.loadCityList(RuntimeEnvironment.getApplication(), "en", false);
        List<City> favourites = IconMapLoader.getFavouriteCities(reread, members);
        // All three ids resolve, in bookmark order: 193 is London, 1 is Hong Kong, and 10 is a
        // city of member 2.
        assertEquals(3, favourites.size());
        assertEquals("London", favourites.get(0).getName());
        assertEquals("Hong Kong", favourites.get(1).getName());
        assertEquals(2, favourites.get(2).getMemberID());
    }
}
