package data;

import android.content.Context;
import android.provider.Settings;

import app.weather2.AppPreferences;

import config.AssetConfigUtils;

import hko.my_world_weather.R;

import hko.vo.appconfig.WXIconConfig;
import hko.vo.weather.WeatherTextBlock;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;
import hko.vo.wmomember.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringUtils;

/**
 * Loads the member, region and weather-icon lists of a language, and looks cities and members
 * up in them. Each list is read from the copy the background refresh stored
 * (wmo_member_list_<lang>, ...), else from the bundled asset of that language, else from the
 * English asset. Lists are kept per language; pass force = true to read them again.
 */
public final class IconMapLoader {

    private static final Map<String, List<Member>> members = new HashMap<>();
    private static final Map<String, List<Region>> regions = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, WeatherTextBlock>> iconMaps = new HashMap<>();

    private IconMapLoader() {
    }

    /**
     * Members of the language, each with its cities. Envelope {"member":{"0":{...},"1":{...}}};
     * a member that fails to parse is skipped.
     */
    public static synchronized List<Member> loadCityList(Context context, String lang, boolean force) {
        List<Member> list = members.get(lang);
        if (force || list == null || list.isEmpty()) {
            list = new ArrayList<>();
            try {
                JSONObject member = new JSONObject(readList(context, "wmo_member_list_", "wmomember/country_", lang))
                        .getJSONObject("member");
                for (int i = 0; i < member.length(); i++) {
                    if (member.has(String.valueOf(i))) {
                        Member m = Member.create(member.getJSONObject(String.valueOf(i)).toString());
                        if (m != null) {
                            list.add(m);
                        }
                    }
                }
            } catch (Exception e) {
                // the members read so far are kept
            }
            members.put(lang, list);
        }
        return list;
    }

    /**
     * Regions of the language. Envelope {"region":{"ra":[{...},...]}}.
     */
    public static synchronized List<Region> loadRegions(Context context, String lang, boolean force) {
        List<Region> list = regions.get(lang);
        if (force || list == null || list.isEmpty()) {
            list = new ArrayList<>();
            try {
                JSONArray ra = new JSONObject(readList(context, "wmo_region_list_", "wmomember/region_", lang))
                        .getJSONObject("region").getJSONArray("ra");
                for (int i = 0; i < ra.length(); i++) {
                    Region region = Region.create(ra.getJSONObject(i).toString());
                    if (region != null) {
                        list.add(region);
                    }
                }
            } catch (Exception e) {
                // the regions read so far are kept
            }
            regions.put(lang, list);
        }
        return list;
    }

    /**
     * Weather texts of the language keyed by icon id ("01", "21", ...).
     */
    public static synchronized LinkedHashMap<String, WeatherTextBlock> loadIconMap(Context context, String lang, boolean force) {
        LinkedHashMap<String, WeatherTextBlock> map = iconMaps.get(lang);
        if (force || map == null || map.isEmpty()) {
            map = new LinkedHashMap<>();
            WXIconConfig config = WXIconConfig.create(readList(context, "wmo_wxicon_list_", "appconfig/wxicon_", lang));
            if (config != null) {
                for (WeatherTextBlock block : config.wxIconList) {
                    map.put(block.label, block);
                }
            }
            iconMaps.put(lang, map);
        }
        return map;
    }

    public static LinkedHashMap<String, WeatherTextBlock> loadIconMap(Context context, String lang) {
        return loadIconMap(context, lang, false);
    }

    /**
     * The first city with that id in any member, with its memberID set to that member's id; null
     * if none.
     */
    public static City findCity(int cityId, List<Member> memberList) {
        if (memberList != null) {
            for (Member member : memberList) {
                if (member == null || member.getCityList() == null) {
                    continue;
                }
                for (City city : member.getCityList()) {
                    if (city != null && city.getId() == cityId) {
                        city.setMemberID(member.getId());
                        return city;
                    }
                }
            }
        }
        return null;
    }

    public static Member findMember(int memberId, List<Member> memberList) {
        if (memberList != null) {
            for (Member member : memberList) {
                if (member != null && member.getId() == memberId) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * The bookmarked cities in bookmark order; bookmarks matching no city are left out.
     */
    public static ArrayList<City> getFavouriteCities(AppPreferences preferences, List<Member> memberList) {
        ArrayList<City> cities = new ArrayList<>();
        for (String id : preferences.getBookmarkCities()) {
            try {
                City city = findCity(Integer.parseInt(id), memberList);
                if (city != null) {
                    cities.add(city);
                }
            } catch (NumberFormatException e) {
                // not a city id
            }
        }
        return cities;
    }

    public static boolean isCityBookmarked(AppPreferences preferences, int cityId) {
        return preferences.getBookmarkCities().contains(String.valueOf(cityId));
    }

    /**
     * Google Play services here are the stand-ins in stubs/java (maps, fused location), which
     * are always present.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        return true;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Whether the device's developer options are on.
     */
    public static boolean isDevModeActive(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * The stored list text of the language, else its asset, else the English asset.
     */
    private static String readList(Context context, String filePrefix, String assetPrefix, String lang) {
        String text = AssetConfigUtils.readFile(context, filePrefix + lang);
        if (StringUtils.isEmpty(text)) {
            text = AssetConfigUtils.readAssetText(context, assetPrefix + lang + ".txt");
        }
        if (StringUtils.isEmpty(text)) {
            text = AssetConfigUtils.readAssetText(context, assetPrefix + "en.txt");
        }
        return text;
    }
}
