package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import config.AssetConfigUtils;

import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The member list (E8) of a language read into members and their cities, then looked up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconMapLoaderTest {

    private static final String LIST = "{\"member\":{"
            + "\"0\":{\"memId\":2,\"memName\":\"Hong Kong, China\",\"ra\":\"2\",\"city\":["
            + "{\"cityId\":1,\"cityName\":\"Hong Kong\",\"cityLatitude\":\"22.3\",\"cityLongitude\":\"114.2\","
            + "\"isCapital\":false,\"isDep\":false}]},"
            + "\"1\":{\"memId\":\"broken\"},"
            + "\"2\":{\"memId\":9,\"memName\":\"Switzerland\",\"ra\":6,\"city\":["
            + "{\"cityId\":44,\"cityName\":\"Geneva\",\"cityLatitude\":\"46.2\",\"cityLongitude\":\"6.1\"},"
            + "{\"cityId\":193,\"cityName\":\"Bern\",\"cityLatitude\":\"46.9\",\"cityLongitude\":\"7.4\"}]}}}";

    @Test
    public void memberListGivesMembersAndCities() {
        Context context = RuntimeEnvironment.getApplication();
        AssetConfigUtils.writeFile(context, "wmo_member_list_fr", LIST);

        List<Member> members = IconMapLoader.loadCityList(context, "fr", false);
        // the member that fails to parse is skipped
        assertEquals(2, members.size());
        assertEquals("Switzerland", members.get(1).getName());
        assertEquals(2, members.get(1).getCityList().size());
        assertSame(members, IconMapLoader.loadCityList(context, "fr", false));

        City bern = IconMapLoader.findCity(193, members);
        assertEquals("Bern", bern.getName());
        assertEquals(9, bern.getMemberID());
        assertEquals("Switzerland", IconMapLoader.findMember(bern.getMemberID(), members).getName());
        assertNull(IconMapLoader.findCity(7, members));

        // forced reload reads the stored list again
        AssetConfigUtils.writeFile(context, "wmo_member_list_fr", "{\"member\":{\"0\":{\"memId\":3}}}");
        assertEquals(1, IconMapLoader.loadCityList(context, "fr", true).size());
    }
}
