/*
 * Region headers show each region's name. Each child row is a new nested ExpandedListView backed
 * by a MemberListAdapter for one member, so expanding a region shows its members, and each member
 * expands to its cities. All counts and names are read from activity.regions on every call, so the
 * adapter reflects whatever list the load task last assigned.
 */
package app.searchcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.vo.wmomember.Member;
import hko.vo.wmomember.Region;

import java.util.List;

/**
 * Top level of the browse list: one group per region in activity.regions and one child per
 * member of that region. Counts are zero until the load task sets the list.
 */
public final class RegionListAdapter extends BaseExpandableListAdapter {
    public final SearchCityActivity activity;
    public final Context context;

    public RegionListAdapter(SearchCityActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final Object getChild(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public final long getChildId(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int i, int childPosition, boolean z, View view, ViewGroup viewGroup) {
        // A new nested list and adapter are built on every bind, with no reuse of the old view, so
        // each bind also re-sorts that member's cities.
        ExpandedListView expandedListView = new ExpandedListView(activity);
        List<Region> list = activity.regions;
        if (list != null) {
            // Indices follow the region and member order that DataLoadTask sorted, and the member
            // is passed by id, not by object.
            expandedListView.setAdapter(new MemberListAdapter(activity, context, list.get(i).getMemberList().get(childPosition).getId()));
        }
        // A null indicator removes the expand arrow from the nested list.
        expandedListView.setGroupIndicator(null);
        return expandedListView;
    }

    @Override
    public final int getChildrenCount(int i) {
        List<Region> list = activity.regions;
        if (list == null) {
            return 0;
        }
        // The child count is the size of region i's member list.
        return list.get(i).getMemberList().size();
    }

    @Override
    public final Object getGroup(int i) {
        return i;
    }

    @Override
    public final int getGroupCount() {
        List<Region> list = activity.regions;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final long getGroupId(int i) {
        return i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Region headers use search_table_header, while member headers inside use
            // search_table_l2_header.
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.search_table_header, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.txt_header_name);
        List<Region> list = activity.regions;
        if (list != null) {
            textView.setText(list.get(i).getName());
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // The ids are positions, which match the same rows only while activity.regions keeps its
        // order.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int i, int childPosition) {
        return true;
    }
}
