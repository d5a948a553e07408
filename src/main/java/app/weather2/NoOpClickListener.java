package app.weather2;

import android.content.DialogInterface;

/**
 * A DialogInterface.OnClickListener that does nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    /**
     * Used where a button needs a listener but no action; dismissal stays with the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
