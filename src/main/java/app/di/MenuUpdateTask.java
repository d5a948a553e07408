/*
 * Switches BaseDrawerActivity's refresh menu item between loading and idle. Starting marks
 * isLoading, shows the item and posts a task that inflates a progress bar as its action view.
 * Ending posts a task that clears the action view, hides the item when refreshMode is
 * progress_bar_only, and clears isLoading. The action-view changes always go through
 * runOnUiThread.
 */
package app.di;

import android.view.LayoutInflater;
import android.view.MenuItem;

import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;

/**
 * classId 0 ends loading, 1 starts it, 2 sets the progress bar view, and any other value clears
 * the action view. 2 and others need refreshItem non-null.
 */
public final class MenuUpdateTask implements Runnable {
    public final BaseDrawerActivity activity;
    public final int classId;

    public MenuUpdateTask(BaseDrawerActivity activity, int classId) { this.classId = classId; this.activity = activity; }

    @Override
    public final void run() {
        BaseDrawerActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                if (activity.refreshItem != null) {
                    // runOnUiThread runs at once on the UI thread and otherwise queues the task,
                    // so clearing the action view may happen after the visibility change below.
                    activity.runOnUiThread(new MenuUpdateTask(activity, 3));
                    if ("progress_bar_only".equals(activity.refreshMode)) {
                        activity.refreshItem.setVisible(false);
                    }
                }
                // Cleared even when there is no refresh item, so a later start is never blocked.
                activity.isLoading = Boolean.FALSE;
                return;
            }
            case 1: {
                // A second start while already loading does nothing, so only one progress bar is
                // inflated.
                if (!activity.isLoading) {
                    activity.isLoading = Boolean.TRUE;
                    MenuItem item = activity.refreshItem;
                    if (item != null) {
                        item.setVisible(true);
                        activity.runOnUiThread(new MenuUpdateTask(activity, 2));
                    }
                }
                return;
            }
            case 2:
                // The progress bar is inflated with no parent and becomes the item's action view.
                activity.refreshItem.setActionView(LayoutInflater.from(activity).inflate(R.layout.default_progress_bar, null));
                return;
            default:
                this.activity.refreshItem.setActionView(null);
                return;
        }
    }

}
