/*
 * Narrows the adapter's cities to those whose search tag matches the typed text, ranking strong
 * matches first. performFiltering runs on the Filter worker thread and reads allCities.
 * publishResults runs on the UI thread and replaces shownCities with the ranked list. Only cities
 * with a non-null search tag can ever match.
 */
package app.searchcity;

import android.widget.Filter;

import hko.vo.wmomember.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import util.StringUtils;

public final class CityFilter extends Filter {
    public final CityAdapter adapter;

    public CityFilter(CityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        // The query is lowercased before StringUtils.normalize, while the tag values below are
        // only lowercased.
        String string = StringUtils.normalize(charSequence.toString().toLowerCase());
        List linkedList = new LinkedList();
        List containsMatches = new LinkedList();
        // An exception for one city, such as a null value or English value, skips only that city.
        for (int i = 0; i < adapter.allCities.size(); i++) {
            try {
                CityAdapter adapter = this.adapter;
                City city = (City) adapter.allCities.get(i);
                if (city.getSearchTag() != null) {
                    String lowerCase = city.getSearchTag().getValue().toLowerCase();
                    String lowerEngValue = city.getSearchTag().getEngValue().toLowerCase();
                    // Example: the query "hon" is a prefix of "hong kong" and lands in the first
                    // list, while "kong" only matches by contains and lands in the second. The key
                    // test is exact equality, so "12" matches key 12 but not key 123.
                    if (lowerCase.startsWith(string) || lowerEngValue.startsWith(string) || String.valueOf(city.getSearchTag().getKey()).equals(string)) {
                        linkedList.add((City) adapter.allCities.get(i));
                    } else {
                        if (lowerCase.contains(string) || lowerEngValue.contains(string)) {
                            containsMatches.add((City) adapter.allCities.get(i));
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Prefix and key matches come first, followed by substring matches
        Collections.sort(linkedList, new CityNameComparator(0, this));
        // Both lists are ordered by city name with the activity's collator. Kinds 0 and 1 of
        // CityNameComparator compare identically, so sorting is within each rank only.
        Collections.sort(containsMatches, new CityNameComparator(1, this));
        ArrayList arrayList = new ArrayList(linkedList.size() + containsMatches.size());
        arrayList.addAll(linkedList);
        linkedList.clear();
        arrayList.addAll(containsMatches);
        containsMatches.clear();
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, android.widget.Filter.FilterResults filterResults) {
        try {
            // A result whose values are not a List leaves shownCities unchanged, but the adapter
            // is still told to redraw.
            if (filterResults != null && (filterResults.values instanceof List)) {
                adapter.shownCities.clear();
                adapter.shownCities.addAll((List) filterResults.values);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception unused) {
        }
    }
}
