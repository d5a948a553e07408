/*
 * Drives the drawer toggle for a drawer activity. It picks a ToggleDelegate from the host
 * activity's type, builds an ArrowDrawable from that delegate's context and keeps the delegate's
 * default home icon. setSlideOffset maps the drawer's slide offset onto the arrow's progress and
 * flips the arrow at the fully open and fully closed ends, invalidating it only when a value
 * changes. setIndicator forwards to the delegate after first marking spinning when the home button
 * is not visible.
 */
package app.di;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.drawerlayout.widget.DrawerLayout;

import app.compat.ActivityDelegate;
import app.compat.ActivityToggleDelegate;
import app.compat.FragmentActivityBase;
import app.compat.ToggleDelegate;
import app.compat.ToggleDelegateOwner;
import app.drawable.ArrowDrawable;
import app.drawer.DrawerCallbacks;
import app.holder.CallbackHolder;

import hko.my_world_weather.BaseDrawerActivity;

public final class DrawerToggleHelper implements DrawerCallbacks {
    public boolean open;
    public boolean spinning;
    public final ToggleDelegate toggle;
    public final BaseDrawerActivity activity;
    public final ArrowDrawable drawerArrow;
    public final DrawerLayout drawer;
    public final Drawable homeIcon;

    /**
     * Two activities are passed: the first is stored, the second only decides which delegate is
     * built.
     */
    public DrawerToggleHelper(BaseDrawerActivity activity, Activity activity2, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.open = true;
        this.spinning = false;
        if (activity2 instanceof ToggleDelegateOwner) {
            // Hosts that implement ToggleDelegateOwner have their existing delegate wrapped; any
            // other activity goes into a CallbackHolder with the constant 13.
            this.toggle = new ActivityToggleDelegate((ActivityDelegate)((FragmentActivityBase)((ToggleDelegateOwner)activity2)).getDelegate());
        } else {
            this.toggle = new CallbackHolder(13, (Object)activity2);
        }
        this.drawer = drawerLayout;
        // The delegate has to be set first, because its context builds the arrow and its default
        // icon is read on the next line.
        this.drawerArrow = new ArrowDrawable(this.toggle.getContext());
        this.homeIcon = this.toggle.getDefaultIcon();
    }

    public final void setIndicator(Drawable drawable, int n) {
        // spinning only goes from false to true here; no method of this class sets it back.
        if (!this.spinning && !this.toggle.isHomeVisible()) {
            this.spinning = true;
        }
        this.toggle.setIndicator(drawable, n);
    }

    public final void setSlideOffset(float offset) {
        ArrowDrawable arrow = this.drawerArrow;
        // The comparisons are exact: offset 1.0 sets flipped and progress 1.0, offset 0.5 changes
        // only progress and keeps the last flip, and offset 0.0 clears flipped.
        if (offset == 1.0f) {
            if (!arrow.flipped) {
                arrow.flipped = true;
                arrow.invalidateSelf();
            }
        } else if (offset == 0.0f && arrow.flipped) {
            arrow.flipped = false;
            arrow.invalidateSelf();
        }
        if (arrow.progress != offset) {
            arrow.progress = offset;
            arrow.invalidateSelf();
        }
    }

}
