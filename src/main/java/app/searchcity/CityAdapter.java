/*
 * Builds one flat list of every city from the activity's members, stamping each city with its
 * member id and with the search tag whose key equals the city id. A list view then shows the
 * shownCities subset. CityFilter rebuilds that subset from allCities on each query. Each row
 * carries a name and an add button, both wired to CityClickListener, and the button is hidden for
 * cities already bookmarked.
 */
package app.searchcity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;
import hko.vo.wmomember.SearchTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * allCities holds every city of every member in activity.members. shownCities is the
 * displayed subset that getCount, getItem and getView index.
 */
public final class CityAdapter extends BaseAdapter implements Filterable {
    public final SearchCityActivity activity;
    public final ArrayList allCities;
    /**
     * The filter keeps a reference back to this adapter and reads and replaces its city lists, so
     * the two share state.
     */
    public final CityFilter filter = new CityFilter(this);
    public final ArrayList shownCities;

    public CityAdapter(SearchCityActivity activity) {
        this.activity = activity;
        ArrayList arrayList = (ArrayList) activity.searchTags;
        // Tags are indexed by getKey(), and a later tag with the same key replaces an earlier one.
        // Null tags are skipped, and an exception while iterating keeps only the tags added before
        // it.
        HashMap hashMap = new HashMap();
        if (arrayList != null) {
            try {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SearchTag searchTag = (SearchTag) it.next();
                    if (searchTag != null) {
                        hashMap.put(searchTag.getKey(), searchTag);
                    }
                }
            } catch (Exception unused) {
            }
        }
        this.allCities = new ArrayList();
        List<Member> memberList = activity.members;
        if (memberList != null) {
            for (Member member : memberList) {
                Iterator cityIterator = member.getCityList().iterator();
                while (cityIterator.hasNext()) {
                    City city = (City) cityIterator.next();
                    city.setMemberID(member.getId());
                    this.allCities.add(city);
                    // A city with no tag of equal key gets a null tag, and CityFilter skips such
                    // cities, so they appear only in the unfiltered list.
                    city.setSearchTag((SearchTag) hashMap.get(city.getId()));
                }
            }
        }
        // The list is a separate copy, so clearing and refilling it during filtering never alters
        // allCities. It starts with every city in member order.
        this.shownCities = new ArrayList(this.allCities);
    }

    @Override
    public final int getCount() {
        return this.shownCities.size();
    }

    @Override
    public final android.widget.Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int i) {
        return this.shownCities.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so the same id names a different city after a filter
        // reorders the list.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row may still hold another city's text, listeners and button visibility,
            // so every one of them is set again below.
            view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.search_table_content, viewGroup, false);
        }
        SearchCityActivity activity = this.activity;
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText(((City) this.shownCities.get(i)).getName());
        // The listener captures this row's city id and member id at bind time, so a later click
        // acts on that city.
        textView.setOnClickListener(new CityClickListener(activity, ((City) this.shownCities.get(i)).getId().intValue(), ((City) this.shownCities.get(i)).getMemberID()));
        View addButton = view.findViewById(R.id.btn_add);
        addButton.setContentDescription(activity.strings.getString("search_dialog_add_"));
        // Bookmarks are numeric strings; an entry equal to this city's id hides the add button.
        addButton.setVisibility(View.VISIBLE);
        // The bookmark list is read from preferences on every row bind, so a row reflects what was
        // saved when it was drawn.
        Iterator it = this.activity.prefs.getBookmarkCities().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (Integer.parseInt((String) it.next()) == ((City) this.shownCities.get(i)).getId().intValue()) {
                addButton.setVisibility(View.INVISIBLE);
                break;
            }
        }
        // The name and the button use the same listener class, which tells them apart by the
        // clicked view's id.
        addButton.setOnClickListener(new CityClickListener(activity, ((City) this.shownCities.get(i)).getId().intValue(), ((City) this.shownCities.get(i)).getMemberID()));
        return view;
    }
}
