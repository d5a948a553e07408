/*
 * Shows one member's cities as the children of a single group. The city list is sorted by name
 * when the adapter is constructed. Child rows behave like CityAdapter rows: the name and the add
 * button both use CityClickListener with the city id and member id, and the button is hidden for
 * bookmarked cities. A missing member or city list gives zero children and a header with no name
 * set.
 */
package app.searchcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import data.IconMapLoader;

/**
 * Second level of the browse list: a single group headed by one member, with that member's cities
 * as children. The member is found by id in activity.members.
 */
public final class MemberListAdapter extends BaseExpandableListAdapter {
    public final SearchCityActivity activity;
    public final Context context;
    public final Member member;

    public MemberListAdapter(SearchCityActivity activity, Context context, int memberId) {
        this.activity = activity;
        this.context = context;
        // IconMapLoader.findMember looks the id up in activity.members. A null result is handled
        // by getChildrenCount and getGroupView.
        Member findMemberById = IconMapLoader.findMember(memberId, activity.members);
        this.member = findMemberById;
        if (!(findMemberById == null || findMemberById.getCityList() == null)) {
            // The sort reorders the member's own city list in place, so the new order is visible
            // through every reference to that Member.
            Collections.sort(this.member.getCityList(), new CityNameComparator(2, this));
        }
    }

    @Override
    public Object getChild(int i, int childPosition) {
        // This returns the position rather than the City; getChildView reads the city from member
        // directly.
        return childPosition;
    }

    @Override
    public long getChildId(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int i, int childPosition, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            // This uses the same row layout as CityAdapter, so it has the same txt_content and
            // btn_add views.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.search_table_content, viewGroup, false);
        }
        SearchCityActivity searchCityActivity = this.activity;
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText(this.member.getCityList().get(childPosition).getName());
        // Every child in this adapter carries the same member id, the one found at construction.
        textView.setOnClickListener(new CityClickListener(searchCityActivity, this.member.getCityList().get(childPosition).getId().intValue(), this.member.getId()));
        View addButton = view.findViewById(R.id.btn_add);
        addButton.setContentDescription(searchCityActivity.strings.getString("search_dialog_add_"));
        addButton.setVisibility(View.VISIBLE);
        // The bookmark list is rescanned on every bind, so a row added elsewhere shows its button
        // hidden when next drawn.
        Iterator it = searchCityActivity.prefs.getBookmarkCities().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // Bookmark ids are numeric strings; Integer.parseInt throws on any that is not. A
            // match hides the add button.
            if (Integer.parseInt((String) it.next()) == this.member.getCityList().get(childPosition).getId().intValue()) {
                addButton.setVisibility(View.INVISIBLE);
                break;
            }
        }
        addButton.setOnClickListener(new CityClickListener(searchCityActivity, this.member.getCityList().get(childPosition).getId().intValue(), this.member.getId()));
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        if (this.member == null || this.member.getCityList() == null) {
            // With zero children, getChildView is never asked for a row, so its unchecked member
            // access is not reached.
            return 0;
        }
        return this.member.getCityList().size();
    }

    @Override
    public Object getGroup(int i) {
        return i;
    }

    @Override
    public int getGroupCount() {
        // The adapter has exactly one group, whose header is the member.
        return 1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The header uses the second-level layout, distinct from the region header in
            // RegionListAdapter.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.search_table_l2_header, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.txt_header_name);
        Member currentMember = this.member;
        if (currentMember != null) {
            textView.setText(currentMember.getName());
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which stay valid because the city order is fixed once sorted at
        // construction.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int childPosition) {
        return true;
    }
}
