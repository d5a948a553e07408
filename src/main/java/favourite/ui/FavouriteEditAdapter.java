/*
 * Feeds the edit screen's list straight from activity.cityList, so every count, item and row
 * reflects the list's current contents. Each row shows the city name and a remove button wired to
 * a FavouriteClickListener with action 1, which edits cityList and calls notifyDataSetChanged on
 * the activity's editAdapter.
 */
package favourite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hko.my_world_weather.R;
import hko.my_world_weather.favourite.FavouriteEditActivity;
import hko.vo.wmomember.City;

public final class FavouriteEditAdapter extends BaseAdapter {

  public final LayoutInflater inflater;
  public final FavouriteEditActivity activity;

  public FavouriteEditAdapter(FavouriteEditActivity activity, FavouriteEditActivity context) {
    super();
    this.activity = activity;
    inflater = context.getLayoutInflater();
  }

  public int getCount() {
    return activity.cityList.size();
  }

  public Object getItem(int position) {
    return activity.cityList.get(position);
  }

  /**
   * The row position serves as the id, so ids shift whenever cities are removed or reordered.
   */
  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View v;
    if (convertView == null) {
      int id = R.layout.farvourite_list_item;
      v = inflater.inflate(id, parent, false);
    } else {
      v = convertView;
    }
    ((TextView) v.findViewById(R.id.txt_content)).setText(
        ((City) activity.cityList.get(position)).getName());
    final View removeButton = v.findViewById(R.id.btn_remove);
    // The listener is rebuilt on every bind so a recycled row removes the city it now shows, not
    // the one it was first made for.
    removeButton.setOnClickListener(
        new FavouriteClickListener(activity, (City) activity.cityList.get(position), 1));
    removeButton.setContentDescription(activity.strings.getString("general_remove_"));
    return v;
  }
}
