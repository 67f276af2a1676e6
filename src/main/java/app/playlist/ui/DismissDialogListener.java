/*
 * Closes the dialog it was built with on any click; the playlist picker uses it for the name
 * dialog's cancel button.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
