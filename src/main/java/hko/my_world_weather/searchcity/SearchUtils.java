/*
 * Loads and searches data for city search: member, region, search-tag and weather-icon lists are
 * each read from a language-keyed internal file, falling back to a bundled asset named by the
 * passed code, then parsed from JSON. Member and region lists are also kept in the SearchListCache
 * singleton, so repeated calls with the same code reuse them. The other helpers look members,
 * cities and regions up by id and turn the bookmarked city ids kept in PrefController into City
 * objects.
 */
package hko.my_world_weather.searchcity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.LocalResourceReader;
import common.PrefController;

import hko.my_world_weather.CustomApplication;
import hko.my_world_weather.weather.WeatherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchListCache;
import unnamed.CacheKeyBuilder;

import vo.weather.WeatherIcon;
import vo.wmomember.City;
import vo.wmomember.Member;
import vo.wmomember.Region;
import vo.wmomember.SearchTag;

public class SearchUtils {
    /**
     * Returns the cached list only when the cached code is the same String object and the list is
     * non-empty. Otherwise it parses and caches; any parse failure ends in an empty list.
     */
    public static List<Member> readMember(Context context, String countryCode) {
        List<Member> membersList = new ArrayList<>();
        if (SearchListCache.getInstance().memberCountry == countryCode && SearchListCache.getInstance().memberList.size() > 0) {
            return SearchListCache.getInstance().memberList;
        }
        PrefController pref = new PrefController(context);
        // The internal file name depends on the language, while the asset fallback depends on
        // countryCode.
        String memCache = CacheKeyBuilder.buildKey("wmo_member_list_").append(pref.getLanguage()).toString();
        String jsonStr = LocalResourceReader.readInternalFile(context,memCache);
        if (StringUtils.isEmpty(jsonStr)) {
            // get Default local JSON
            jsonStr = LocalResourceReader.getAssetText(context, "wmomember/country_" + countryCode + ".txt");
        }

        JSONObject json = null;
        try {
            // On malformed JSON json stays null, and the exception handler of the next block then
            // leaves the list empty.
            json = new JSONObject(jsonStr);
        } catch (JSONException ex) {
            //do nothing
        }
        try {
            JSONObject member = json.getJSONObject("member");
            // Members sit under keys "0", "1" and so on inside "member", read up to the object's
            // key count: with keys 0, 1 and 3 the count is 3, so 0 and 1 are read, 2 is absent and
            // 3 is never reached. An entry that fails to map is dropped alone.
            for (int i = 0; i < member.length(); i++) {
                try {
                    if (member.has(String.valueOf(i))) {
                        membersList.add(CustomApplication.JSON_MAPPER.<Member>readValue(member.getJSONObject(String.valueOf(i)).toString(), Member.class));
                    }
                } catch (Exception ex) {
                    //do nothing
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
        // An empty result is cached too, but the size check above makes the next call read it
        // again.
        SearchListCache.getInstance().memberCountry = countryCode;
        SearchListCache.getInstance().memberList = membersList;
        return membersList;
    }

    /**
     * Unlike readMember, returns null on malformed JSON or on any entry that fails to map, and
     * updates the cache only after a full parse.
     */
    public static List<Region> readRegion(Context context, String countryCode) {
        if (SearchListCache.getInstance().regionCountry == countryCode && SearchListCache.getInstance().regionList.size() > 0) {
            return SearchListCache.getInstance().regionList;
        }
        List<Region> regionList = new ArrayList<>();
        // read the stored copy first
        PrefController pref = new PrefController(context);
        String memCache = CacheKeyBuilder.buildKey("wmo_region_list_").append(pref.getLanguage()).toString();
        String jsonStr = LocalResourceReader.readInternalFile(context,memCache);
        if (StringUtils.isEmpty(jsonStr)) {
            // Read local json data
            jsonStr = LocalResourceReader.getAssetText(context, "wmomember/region_" + countryCode + ".txt");
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException ex) {
            return null;
        }

        try {
            JSONObject region = json.getJSONObject("region");
            // Regions are read from the "ra" array inside the "region" object.
            JSONArray raArray = region.getJSONArray("ra");
            for (int i = 0; i < raArray.length(); i++) {
                regionList.add(CustomApplication.JSON_MAPPER.readValue(raArray.getJSONObject(i).toString(), Region.class));
            }
        } catch (Exception ex) {
            return null;
        }
        SearchListCache.getInstance().regionCountry = countryCode;
        SearchListCache.getInstance().regionList = regionList;
        return regionList;
    }

    /**
     * Linear scan that skips null entries and returns null when no region has the id.
     */
    public static Region getRegion(List<Region> regionList, int raID) {
        for (Region ra : regionList) {
            if (ra != null && ra.getId() == raID) {
                return ra;
            }
        }
        return null;
    }

    public static List<Member> getMemberListByRaID(final List<Member> allMemberList, final int raId) {
        ArrayList<Member> ret = new ArrayList<>();
        for (Member m : allMemberList) {
            // Member region ids are compared as text: raId 5 matches "5" but not "05".
            if (String.valueOf(raId).equals(m.getRaID())) {
                ret.add(m);
            }
        }
        return ret;
    }

    public static Member getMemberByMemberID(List<Member> allMemberList, int memberID) {
        for (Member m : allMemberList) {
            if (m.getId() == memberID) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the first member whose city list holds the id, or null.
     */
    public static Member getMemberByCityID(List<Member> allMemberList, int cityID) {
        for (Member member : allMemberList) {
            for (City city : member.getCityList()) {
                if (city.getId() == cityID) {
                    return member;
                }
            }
        }
        return null;
    }

    @Nullable
    public static City getCityFromMemberList(List<Member> allMemberList, int cityID) {

        if (allMemberList != null) {
            for (Member member : allMemberList) {
                for (City city : member.getCityList()) {
                    if (city.getId() == cityID) {
                        // Writes the owning member's id onto the City object itself before
                        // returning it.
                        city.setMemberID(member.getId());
                        return city;
                    }
                }
            }
        }
        return null;
    }

    public static City getCityByCityID(List<City> cityList, int cityID) {
        if (cityList != null) {
            for (City city : cityList) {
                if (city.getId() == cityID) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * Blank entries are skipped; ids are compared as decimal text.
     */
    public static boolean isCityBookmarked(PrefController prefControl, int cityID) {
        List<String> bookmarkCityList = prefControl.getBookmarkCityList();
        for (String c : bookmarkCityList) {
            if (StringUtils.isEmpty(c)) {
                continue;
            }
            if (c.equals(String.valueOf(cityID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not cached. Returns null when the text is not a JSON array; an entry whose "key" cannot be
     * read as an int, or that fails to map, is skipped.
     */
    public static List<SearchTag> readSearchTag(Context context, String countryCode) {
        List<SearchTag> searchTagList = new ArrayList<>();
        PrefController pref = new PrefController(context);
        String memCache = CacheKeyBuilder.buildKey("quicksearch_hints_list_").append(pref.getLanguage()).toString();
        String jsonStr = LocalResourceReader.readInternalFile(context,memCache);
        if (StringUtils.isEmpty(jsonStr)) {
            // get Default local JSON
            jsonStr = LocalResourceReader.getAssetText(context, "wmomember/search_" + countryCode + ".txt");
        }

        JSONArray searchArray = null;
        try {
            searchArray = new JSONArray(jsonStr);
        } catch (JSONException ex) {
            return null;
        }

        try {
            for (int i = 0; i < searchArray.length(); i++) {
                try {
                    JSONObject searchObj = searchArray.getJSONObject(i);
                    // skip entries without an integer key
                    try {
                        searchObj.getInt("key");
                    } catch (JSONException ex) {
                        continue;
                    }
                    SearchTag vo = CustomApplication.JSON_MAPPER.readValue(
                            searchObj.toString(), SearchTag.class);
                    searchTagList.add(vo);
                } catch (Exception err) {
                    //do nothing
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return searchTagList;

    }

    public static List<City> getBookmarkCityList(Context context, PrefController prefControl) {
        List<City> bookmarkCityList = new ArrayList<>();
        try {
            // The language is passed as readMember's code, so the asset fallback name is built
            // from the language; any failure gives an empty list.
            bookmarkCityList = getBookmarkCityList(prefControl, readMember(context, prefControl.getLanguage()));
        } catch (Exception ex) {
            // do nothing
        }
        return bookmarkCityList;
    }

    /**
     * Result follows bookmark order, each id matched against members until the first owning member
     * is found; ids with no match are skipped. A non-numeric id throws, which ends the scan and
     * returns the cities found so far.
     */
    public static List<City> getBookmarkCityList(PrefController prefControl, List<Member> allMemberList) {
        List<City> cityList = new ArrayList<>();
        try {
            List<String> bookmarkCityList = prefControl.getBookmarkCityList();
            for (String item : bookmarkCityList) {
                for (Member member : allMemberList) {
                    if (member == null) {
                        continue;
                    }
                    boolean breakMemberLoop = false;
                    for (City city : member.getCityList()) {
                        if (city.getId() == Integer.parseInt(item)) {
                            cityList.add(city);
                            breakMemberLoop = true;
                            break;
                        }
                    }
                    if (breakMemberLoop) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            //do nothing
        }
        return cityList;
    }

    /**
     * When tags share a key, the later one in the list replaces the earlier.
     */
    public static HashMap<Integer, SearchTag> getSearchTagMap(List<SearchTag> searchTagList) {
        HashMap<Integer, SearchTag> searchTagMap = new HashMap<>();

        for (SearchTag item : searchTagList) {
            searchTagMap.put(item.getKey(), item);
        }

        return searchTagMap;
    }

    /**
     * The internal file is keyed by language and the asset by countryCode; a parse failure leaves
     * the empty list in place.
     */
    @NonNull
    public static List<WeatherIcon> readWeatherIconList(Context context, String countryCode) {
        List<WeatherIcon> wxIconVOList = new ArrayList<>();
        // read the stored copy first
        PrefController pref = new PrefController(context);
        String memCache = CacheKeyBuilder.buildKey("wmo_wxicon_list_").append(pref.getLanguage()).toString();
        String wxIconStr = LocalResourceReader.readInternalFile(context,memCache);

        if (StringUtils.isEmpty(wxIconStr)) {
            wxIconStr = LocalResourceReader.getAssetText(context, "appconfig/wxicon_" + countryCode + ".txt");
        }
        try {
            wxIconVOList = WeatherUtils.parseWeathericonList(wxIconStr);
        } catch (Exception ex) {
            // ignore
        }
        return wxIconVOList;
    }

}
