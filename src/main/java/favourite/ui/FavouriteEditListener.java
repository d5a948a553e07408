package favourite.ui;

import hko.my_world_weather.favourite.FavouriteEditActivity;

import listener.ItemEventListener;

/**
 * Keeps a reference to the edit screen for item events.
 */
public final class FavouriteEditListener implements ItemEventListener {

  public final FavouriteEditActivity editActivity;

  public FavouriteEditListener(FavouriteEditActivity aActivity) {
    editActivity = aActivity;
  }
}
