/*
 * Orders City objects by name using the activity's collator. The kind value only decides how the
 * collator is reached: 0 and 1 treat target as a CityFilter, and any other value treats it as a
 * MemberListAdapter. The comparison itself is the same in every case.
 */
package app.searchcity;

import hko.vo.wmomember.City;

import java.util.Comparator;

public final class CityNameComparator implements Comparator {

    /**
     * This must match target's type, or compare throws ClassCastException on its first call.
     */
    public final int kind;
    public final Object target;

    public CityNameComparator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object element1, Object element2) {
        switch (this.kind) {
            case 0: {
                City city1 = (City)element1;
                City city2 = (City)element2;
                CityFilter instance = (CityFilter)this.target;
                return instance.adapter.activity.collator.compare(city1.getName(), city2.getName());
            }
            case 1: {
                City city1 = (City)element1;
                City city2 = (City)element2;
                CityFilter instance = (CityFilter)this.target;
                return instance.adapter.activity.collator.compare(city1.getName(), city2.getName());
            }
            default: {
                City city1 = (City)element1;
                City city2 = (City)element2;
                // MemberListAdapter passes kind 2, which reaches this branch.
                MemberListAdapter instance = (MemberListAdapter)this.target;
                return instance.activity.collator.compare(city1.getName(), city2.getName());
            }
        }
    }
}
