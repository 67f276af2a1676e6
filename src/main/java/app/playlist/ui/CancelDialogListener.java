/*
 * Closes the given dialog on any click; the playlist details activity passed to the constructor is
 * not kept.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;

import com.telmelio.djmusicmixer.mixer.PlaylistDetailsActivity;

public class CancelDialogListener implements View.OnClickListener {


    public final Dialog dialog;

    public CancelDialogListener(PlaylistDetailsActivity activity, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
