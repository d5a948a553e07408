/*
 * Saves a bottom sheet's peek height, state and three flags, copied from a BottomSheetBehavior,
 * after the base saved state. writeToParcel and the Parcel constructor must keep the same order:
 * base state, peekHeight, state, hideable, fitToContents, skipCollapsed. Booleans are stored as
 * the ints 1 or 0.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.ParcelCreator;
import app.view.SavedStateBase;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends SavedStateBase {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR =
            new ParcelCreator(4);
    public final int peekHeight;
    public final int state;
    public final boolean hideable;
    public final boolean fitToContents;
    public final boolean skipCollapsed;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classloader) {
        super(parcel, classloader);
        this.peekHeight = parcel.readInt();
        this.state = parcel.readInt();
        // Only exactly 1 reads as true; any other int reads as false.
        this.hideable = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    public BottomSheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        // The values are copied once, so later changes to the behavior do not reach this saved
        // state.
        this.peekHeight = bottomSheetBehavior.L;
        this.state = bottomSheetBehavior.e_2;
        this.hideable = bottomSheetBehavior.b;
        this.fitToContents = bottomSheetBehavior.I;
        this.skipCollapsed = bottomSheetBehavior.J;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // skipValue starts at 0 and becomes 1 only when skipCollapsed is set, matching the 1-or-0
        // encoding of the other flags.
        int skipValue = 0;
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.state);
        parcel.writeInt((this.hideable ? 1 : 0));
        parcel.writeInt((this.fitToContents ? 1 : 0));
        if (this.skipCollapsed) {
            skipValue = 1;
        }
        parcel.writeInt(skipValue);
        return;
    }
}
