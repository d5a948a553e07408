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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The WMO lists of a language read into members, cities, regions and weather texts, then looked up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconMapLoaderTest {

    @Test
    public void memberListGivesMembersAndCities() {
        Context context = RuntimeEnvironment.getApplication();

        // nothing stored yet: the bundled list wmomember/country_en.txt
        List<Member> members = IconMapLoader.loadCityList(context, "en", false);
        assertEquals(8, members.size());
        assertSame(members, IconMapLoader.loadCityList(context, "en", false));
        City london = IconMapLoader.findCity(193, members);
        assertEquals("London", london.getName());
        assertEquals(3, london.getMemberID());
        assertEquals("United Kingdom", IconMapLoader.findMember(london.getMemberID(), members).getName());
        assertNull(IconMapLoader.findCity(7, members));

        // a language without a bundled list gets the English one
        assertEquals(8, IconMapLoader.loadCityList(context, "de", false).size());
        assertEquals("Asia", IconMapLoader.loadRegions(context, "de", false).get(1).getName());
        assertEquals("Fog", IconMapLoader.loadIconMap(context, "de").get("16").getFirstItem());

        // the list the background refresh stored wins; a member that fails to parse is skipped
        AssetConfigUtils.writeFile(context, "wmo_member_list_de", "{\"member\":{"
                + "\"0\":{\"memId\":9,\"memName\":\"Schweiz\",\"city\":[{\"cityId\":44,\"cityName\":\"Genf\"}]},"
                + "\"1\":{\"memId\":\"x\"}}}");
        List<Member> stored = IconMapLoader.loadCityList(context, "de", true);
        assertEquals(1, stored.size());
        assertEquals("Genf", IconMapLoader.findCity(44, stored).getName());
    }
}
