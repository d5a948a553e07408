/*
 * List adapter that shows one row per MapDisplayOption, labelled with the option's name in the
 * language saved in the MapInfoActivity's preferences.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hko.my_world_weather.R;
import hko.my_world_weather.mapinfo.MapInfoActivity;
import hko.vo.mapinfo.MapDisplayOption;

import java.lang.ref.WeakReference;
import java.util.List;

public final class MapDisplayOptionAdapter extends BaseAdapter {
    public final MapInfoActivity activity;
    public final LayoutInflater inflater;
    public final List options;

    public MapDisplayOptionAdapter(MapInfoActivity mapInfoActivity, Activity activity, List list) {
        this.activity = mapInfoActivity;
        this.options = list;
        // The inflater is taken from the given activity once, at construction.
        this.inflater = LayoutInflater.from((Context) new WeakReference(activity).get());
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.options.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.options.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Ids are just positions, so an id is not stable if the list changes order.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is replaced. The name is re-read from prefs
        // on every bind, so a language change shows as rows are redrawn.
        if (view == null) {
            view = this.inflater.inflate(R.layout.mapinfo_option_panel_item, null);
        }
        ((TextView) view.findViewById(R.id.txt_option_name)).setText(((MapDisplayOption) this.options.get(i)).getName(this.activity.prefs.getLanguage()));
        return view;
    }
}
