package favourite.ui;

import com.mobeta.android.dslv.DragSortListView;

import hko.my_world_weather.favourite.FavouriteEditActivity;

/**
 * Moves a dragged city of the edit screen's list to where it was dropped.
 */
public final class FavouriteEditListener implements DragSortListView.DropListener {

  public final FavouriteEditActivity editActivity;

  public FavouriteEditListener(FavouriteEditActivity aActivity) {
    editActivity = aActivity;
  }

  @Override
  public void drop(int from, int to) {
    editActivity.cityList.add(to, editActivity.cityList.remove(from));
    editActivity.editAdapter.notifyDataSetChanged();
  }
}
