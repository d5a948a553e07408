/*
 * Extends p0.b_2 saved state with a checked flag, written as an int after the superclass data (1
 * for true, 0 for false) and read back in the same order by the Parcel constructor.
 */
package material.button.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved view state that also keeps the checked flag. */
public final class CheckableSavedState extends p0.b_2 {

  public static final Parcelable.Creator<CheckableSavedState> CREATOR = new c5.e(5);

  public boolean checked;

  public CheckableSavedState(Parcelable superState) {
    super(superState);
  }

  public CheckableSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    if (loader == null) {
      loader = CheckableSavedState.class.getClassLoader();
    }

    checked = source.readInt() == 1;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(checked ? 1 : 0);
  }
}
