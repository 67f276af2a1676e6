/*
 * Removes the track at the stored position from its playlist through the media store. It then has
 * the activity reload its tracks and closes the dialog.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.telmelio.djmusicmixer.mixer.PlaylistDetailsActivity;

import app.playlist.ui.model.PlaylistTrack;

import java.util.ArrayList;
import java.util.Collections;

public class RemoveTrackListener implements View.OnClickListener {

    public final PlaylistDetailsActivity activity;
    public final int position;
    public final Dialog dialog;

    public RemoveTrackListener(PlaylistDetailsActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only one track goes into the list, so ids has one element and the built clause is "_id
        // in (?)".
        ArrayList<PlaylistTrack> tracks = new ArrayList<>(Collections.singleton(activity.tracks.get(position)));
        // The members URI comes from the track's playlist id, and its memberId fills the _id
        // placeholder.
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", tracks.get(0).playlistId);
        final int size = tracks.size();
        final String[] ids = new String[size];
        for (int i = 0; i < size; ++i) {
            ids[i] = String.valueOf(tracks.get(i).memberId);
        }

        String where = "_id in (";
        for (String s : ids) {
            where = where + "?, ";
        }
        where = where.substring(0, where.length() - 2) + ")";

        try {
            activity.getContentResolver().delete(uri, where, ids);
            activity.getContentResolver().notifyChange(uri, null);
        } catch (SecurityException ignored) {
            // Left unchanged when the playlist may not be modified.
        }

        // The reload and dismiss also run when the delete was refused with a SecurityException.
        activity.refreshTracks();
        dialog.dismiss();
    }
}
