/*
 * Wraps media store calls for playlists. createPlaylist inserts a named row and returns the id
 * parsed from the new row's uri. addTracks takes such an id and appends members after the ones
 * already present.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.playlist.ui.model.MediaTrack;

import java.util.ArrayList;

/**
 * Creates media store playlists and adds songs to them.
 */
public class PlaylistHelper {

    /**
     * Creates a playlist with the given name and returns its id.
     */
    public static long createPlaylist(Activity activity, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // insert returns the new row's uri; if it ends in 12, parseId yields the id 12.
        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Appends the tracks to the end of the playlist.
     */
    public static void addTracks(Activity activity, ArrayList<MediaTrack> tracks, long playlistId, boolean showToast) {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Play order continues from the current member count: with 3 members, three new tracks get
        // orders 4, 5 and 6. If the query returns no cursor, the count stays 0 and numbering
        // starts at 1.
        int base = 0;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members._ID}, null, null, null);
        if (cursor != null) {
            base = cursor.getCount();
            cursor.close();
        }
        ContentValues[] rows = new ContentValues[tracks.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, tracks.get(i).id);
            rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i + 1);
        }
        // bulkInsert returns the number of rows actually added, which the toast reports as, for
        // example, "1 song" or "2 songs".
        int added = resolver.bulkInsert(uri, rows);
        if (showToast) {
            Toast.makeText(activity, added + (added == 1 ? " song" : " songs") + " added to the playlist", Toast.LENGTH_SHORT).show();
        }
    }
}
