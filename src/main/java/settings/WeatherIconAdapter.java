/*
 * Feeds the legend list from the activity's legendItems, which the loader task sets before calling
 * notifyDataSetChanged on this adapter. Until then the count is zero. Each row shows the drawable
 * named "i" plus the block label, and the titles are built from the activity's localized strings.
 */
package settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import config.AssetConfigUtils;

import hko.my_world_weather.R;
import hko.my_world_weather.settings.WeatherIconLegendActivity;
import hko.vo.weather.WeatherTextBlock;

/**
 * One row per weather icon of the legend: the icon, its number and its descriptions (day and
 * night when the icon has two).
 */
public final class WeatherIconAdapter extends BaseAdapter {
    public final WeatherIconLegendActivity activity;
    public final LayoutInflater inflater;

    public WeatherIconAdapter(WeatherIconLegendActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list before the load finishes gives an empty list rather than a crash.
        return activity.legendItems == null ? 0 : activity.legendItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.legendItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, so every field below is set again on
        // each call and no stale text remains.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.wxicon_legend_list_item, parent, false);
        WeatherTextBlock block = (WeatherTextBlock) getItem(position);
        ((ImageView) view.findViewById(R.id.img_icon)).setImageResource(AssetConfigUtils.getResourceId(activity, "drawable", "i" + block.label));
        ((TextView) view.findViewById(R.id.txt_icon_title)).setText(activity.strings.getString("icon_") + " " + block.label);
        ((TextView) view.findViewById(R.id.txt_desc_title)).setText(activity.strings.getString("wxicon_desc_"));
        // With one item the text is that item alone. With two or more, item 0 is labelled daytime
        // and item 1 nighttime, giving for example "Daytime: A" then a new line "Nighttime: B".
        // Items past the second are not shown.
        String desc = block.getFirstItem();
        if (block.items.size() > 1) {
            desc = activity.strings.getString("daytime_") + ": " + desc + "\n"
                    + activity.strings.getString("nighttime_") + ": " + block.items.get(1);
        }
        ((TextView) view.findViewById(R.id.txt_desc)).setText(desc);
        return view;
    }
}
