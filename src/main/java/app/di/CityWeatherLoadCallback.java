/*
 * Consumes the CityConfig produced upstream and rebuilds the homepage pager. It creates
 * CityWeatherPage objects, each with a freshly inflated view, and attaches each page's City and
 * Member. When renderNow and loadDetails are both set, it starts a CityWeatherLoadTask per page on
 * the thread pool. Finally it swaps the adapter's page list under a lock and notifies the adapter.
 */
package app.di;

import android.os.AsyncTask;

import config.CityConfig;
import io.reactivex.rxjava3.functions.Consumer;
import hko.my_world_weather.CityWeatherLoadTask;
import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.R;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;
import data.IconMapLoader;
import app.weather.page.CityWeatherPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Builds the homepage city pages: an auto-located page first (when enabled or no favourites exist),
// then one page per stored city id, and hands them to the pager adapter.
public final class CityWeatherLoadCallback implements Consumer {
    public final HomepageActivity activity;
    public final List members;
    public final boolean autoLocate;
    public final boolean loadDetails;
    public final boolean renderNow;

    public CityWeatherLoadCallback(HomepageActivity activity, boolean autoLocate, List members, boolean loadDetails) {
        this.activity = activity;
        this.autoLocate = autoLocate;
        this.members = members;
        // Always true, so loadDetails alone decides whether load tasks start.
        this.renderNow = true;
        this.loadDetails = loadDetails;
    }

    @Override
    public final void accept(Object cityConfigObj) {
        HomepageActivity activity = this.activity;
        boolean autoLocate = this.autoLocate;
        List members = this.members;
        boolean renderNow = this.renderNow;
        boolean loadDetails = this.loadDetails;
        CityConfig cityConfig = (CityConfig) cityConfigObj;
        activity.getClass();
        LinkedList list = new LinkedList();
        ArrayList bookmarkCityIds = activity.prefs.getBookmarkCities();

        // The located page is also added when no ids are stored, so a user without favourites
        // still sees one page.
        if (autoLocate || bookmarkCityIds.isEmpty()) {
            City page0City = (City) cityConfig.city;
            if (page0City != null) {
                CityWeatherPage page = new CityWeatherPage();
                // The located page gets this fixed id, while stored pages use their parsed city
                // id.
                page.pageId = -99199;
                page.pageView = activity.layoutInflater.inflate(R.layout.city_detail_weather, null);
                page.cityInfo = page0City;

                // Find the member whose city list contains this city.
                int targetCid = page0City.getId().intValue();
                Member page0Member = null;
                if (members != null) {
                    try {
                        Iterator memberIt = members.iterator();
                        memberScan:
                        while (memberIt.hasNext()) {
                            Member member = (Member) memberIt.next();
                            if (member != null && member.getCityList() != null) {
                                Iterator cityIt = member.getCityList().iterator();
                                while (cityIt.hasNext()) {
                                    City c = (City) cityIt.next();
                                    if (c != null && c.getId() != null && c.getId().intValue() == targetCid) {
                                        page0Member = member;
                                        break memberScan;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                page.member = page0Member;
                list.add(page);

                // The located page always loads with TRUE as its flag.
                if (renderNow && loadDetails) {
                    new CityWeatherLoadTask(activity, page, Boolean.TRUE)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }

        // Each stored id becomes a page only if it parses and findCity resolves it. Any exception
        // skips just that id.
        for (int i2 = 0; i2 < bookmarkCityIds.size(); i2++) {
            try {
                String cidStr = (String) bookmarkCityIds.get(i2);
                CityWeatherPage page = new CityWeatherPage();
                page.pageId = Integer.parseInt(cidStr);
                page.pageView = activity.layoutInflater.inflate(R.layout.city_detail_weather, null);
                page.cityInfo = IconMapLoader.findCity(page.pageId, members);
                if (page.cityInfo != null) {
                    page.member = IconMapLoader.findMember(page.cityInfo.getMemberID(), members);
                    list.add(page);
                    if (renderNow && loadDetails) {
                        // The flag reads isAutoLocate() from prefs, not the autoLocate field, and
                        // uses the list index. For ids ["101","205"] with auto-locate off, 101
                        // gets TRUE and 205 gets FALSE. If "101" is skipped, neither page gets
                        // TRUE.
                        new CityWeatherLoadTask(activity, page,
                                Boolean.valueOf(!activity.prefs.isAutoLocate() && i2 == 0)).executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }
            } catch (Exception e2) {
            }
        }

        HomepagePagerAdapter pagerAdapter = activity.pagerAdapter;
        // Clearing and refilling inside one block on pages means code that locks the same list
        // sees either the old set or the new set.
        synchronized (pagerAdapter.pages) {
            pagerAdapter.pages.clear();
            pagerAdapter.pages.addAll(list);
        }
        // This call happens after the lock is released.
        pagerAdapter.notifyDataSetChanged();
    }
}
