/*
 * Handles the create button of a name dialog. It reads the typed name and checks the media store
 * for a playlist that already uses it. Only when none exists does it create the playlist, add the
 * one track to it and close the dialog.
 */
package app.playlist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.playlist.ui.model.MediaTrack;

import java.util.ArrayList;
import java.util.Collections;

public class CreatePlaylistListener implements View.OnClickListener {

    public final EditText nameInput;
    public final Activity activity;
    public final MediaTrack mediaTrack;
    public final Dialog dialog;

    public CreatePlaylistListener(EditText nameInput, Activity activity, MediaTrack mediaTrack, Dialog dialog) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.mediaTrack = mediaTrack;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed, so a name made only of spaces counts as empty and gets
        // the toast instead.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(activity, "Enter Your Playlist Name", Toast.LENGTH_LONG).show();
        } else {

            // First check if it already exists.
            boolean exists = false;
            ContentResolver resolver = activity.getContentResolver();
            String selection = MediaStore.Audio.Playlists.NAME + "=?";
            String[] values = new String[]{name};
            // An empty projection is enough, as only the row count matters; if the query returns
            // null, exists stays false and creation goes ahead.
            Cursor cursor = resolver.query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{},
                    selection, values, null);
            if (cursor != null) {
                exists = (cursor.getCount() != 0);
                cursor.close();
            }
            // When the name is taken nothing happens: no toast is shown, and the dialog stays open
            // for another name.
            if (!exists) {
                try {
                    // createPlaylist is evaluated as an argument before addTracks runs, and the
                    // value it returns is the playlist the one-element list is added to.
                    PlaylistHelper.addTracks(activity,
                            new ArrayList<MediaTrack>(Collections.singleton(mediaTrack)),
                            PlaylistHelper.createPlaylist(activity, name),
                            true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Could not add the song to the playlist", Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed even when adding failed; the toast above tells the user.
                dialog.dismiss();
            }
        }

    }
}
