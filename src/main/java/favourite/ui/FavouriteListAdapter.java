/*
 * Lists activity.favourites in a ListView, inflating favourite_plain_item rows only when no
 * recycled view is offered and leaving all row content to FavouriteActivity.bindCityView.
 */
package favourite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hko.my_world_weather.R;
import hko.my_world_weather.favourite.FavouriteActivity;
import hko.vo.wmomember.City;

public final class FavouriteListAdapter extends BaseAdapter {

  public final FavouriteActivity activity;

  public FavouriteListAdapter(FavouriteActivity activity) {
    super();
    this.activity = activity;
  }

  public int getCount() {
    return activity.favourites.size();
  }

  public Object getItem(int position) {
    return activity.favourites.get(position);
  }

  /**
   * Position doubles as the id, so ids are not stable across changes to favourites.
   */
  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    FavouriteActivity activity = this.activity;
    final View v;
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater) activity.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      // attachToRoot is false because the ListView adds the returned row itself.
      v = vi.inflate(R.layout.favourite_plain_item, parent, false);
    } else {
      v = convertView;
    }
    City i = (City) activity.favourites.get(position);
    activity.bindCityView(v, i);
    return v;
  }
}
