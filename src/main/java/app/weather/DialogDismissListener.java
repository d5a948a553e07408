/*
 * Click listener that closes a dialog. Every type value, including ones outside 0 to 2, takes the
 * same path: the dialog is cancelled only if it is showing, and a click on a hidden dialog does
 * nothing.
 */
package app.weather;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog, as
        // standard Dialog behaviour.
        switch (this.type) {
            case 0:
                Dialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.cancel();
                    return;
                }
                return;
            case 1:
                Dialog dialog2 = this.dialog;
                if (dialog2.isShowing()) {
                    dialog2.cancel();
                    return;
                }
                return;
            case 2:
                Dialog dialog3 = this.dialog;
                if (dialog3.isShowing()) {
                    dialog3.cancel();
                    return;
                }
                return;
            default:
                Dialog dialog4 = this.dialog;
                if (dialog4.isShowing()) {
                    dialog4.cancel();
                    return;
                }
                return;
        }
    }
}
