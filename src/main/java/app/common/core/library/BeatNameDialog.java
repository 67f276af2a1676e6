/*
 * Shows a dark-themed dialog with one name field: Save passes the text to the host's
 * onPathSelected, and Cancel only closes. onAttach sets the listener before onCreateDialog runs,
 * so it is ready by the time Save can be tapped.
 */
package app.common.core.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.telmelio.djmusicmixer.R;

import app.library.PathCallback;

/**
 * Asks for a name for the recorded beat and hands it to the host's PathCallback.
 */
public class BeatNameDialog extends DialogFragment {

    public View dialogView;
    public EditText nameText;
    public PathCallback listener;

    public BeatNameDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog builder supplies the container for
        // the view.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.beat_name_layout, null, false);
        nameText = dialogView.findViewById(R.id.et_beat_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ludwig_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is passed exactly as typed, so an empty or blank name still reaches the
                // listener.
                listener.onPathSelected(nameText.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.ludwig_cancel, null);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PathCallback, as with the sibling dialogs.
        listener = (PathCallback) getActivity();
    }
}
