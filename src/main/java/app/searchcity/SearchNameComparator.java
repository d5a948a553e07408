/*
 * Sorts Region objects (kind 0) or Member objects (any other kind) by name with the activity's
 * collator. DataLoadTask uses kind 0 for the region list and kind 1 for each region's member list.
 */
package app.searchcity;

import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.vo.wmomember.Member;
import hko.vo.wmomember.Region;

import java.util.Comparator;

public final class SearchNameComparator implements Comparator {

    public final int kind;
    public final SearchCityActivity activity;

    public SearchNameComparator(final SearchCityActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int compare(Object element1, Object element2) {
        // The elements must be the type the kind implies, or the casts throw ClassCastException.
        switch (this.kind) {
            case 0: {
                Region region1 = (Region) element1;
                Region region2 = (Region) element2;
                return this.activity.collator.compare(region1.getName(), region2.getName());
            }
            default: {
                Member member1 = (Member) element1;
                Member member2 = (Member) element2;
                return this.activity.collator.compare(member1.getName(), member2.getName());
            }
        }
    }
}
