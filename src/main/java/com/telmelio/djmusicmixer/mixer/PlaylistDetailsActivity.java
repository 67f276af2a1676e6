/*
 * Shows one playlist's tracks, read from the MediaStore playlist members table, in a list where
 * each row has its own remove button. onCreate reads the playlist id and name from the launching
 * intent and builds an adapter over the shared tracks list. It then calls refreshTracks, which
 * refills that list and notifies the adapter. Tapping a row ends the screen with RESULT_OK and the
 * track's path under "song_uri". The remove button opens a confirmation dialog whose confirm and
 * cancel handlers are separate listener classes, given this activity, the row position and the
 * dialog.
 */
package com.telmelio.djmusicmixer.mixer;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.Globals;
import com.telmelio.djmusicmixer.R;

import app.ads.AdManager;
import app.playlist.ui.CancelDialogListener;
import app.playlist.ui.RemoveTrackListener;
import app.playlist.ui.model.PlaylistTrack;

import java.util.ArrayList;

/**
 * The songs of one playlist. Tapping a song returns it as "song_uri"; its remove button asks
 * before taking it out of the playlist.
 */
public class PlaylistDetailsActivity extends AppCompatActivity {
    /**
     * Backing list for both the adapter and the click handlers. refreshTracks clears and refills
     * it in place, so the adapter keeps the same list object.
     */
    public final ArrayList<PlaylistTrack> tracks = new ArrayList<>();
    /**
     * Holds -1 when the intent carries no "playlist_id" extra, and refreshTracks passes whatever
     * value is here straight into the members query.
     */
    public long playlistId;
    public ArrayAdapter<PlaylistTrack> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_details);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");

        playlistId = getIntent().getLongExtra("playlist_id", -1);
        ((TextView) findViewById(R.id.tv_playlist_name)).setText(getIntent().getStringExtra("playlist_name"));

        ListView listView = findViewById(R.id.lv_playlist_tracks);
        listView.setEmptyView(findViewById(R.id.tv_playlist_empty));
        // Passing the text view id makes ArrayAdapter put toString() into tv_track_title, which
        // getView then overwrites with the track's title.
        adapter = new ArrayAdapter<PlaylistTrack>(this, R.layout.playlist_track_row, R.id.tv_track_title, tracks) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tv_track_title)).setText(tracks.get(position).title);
                // A fresh listener is set on every bind, so a recycled row removes the track at
                // its current position rather than the one it showed before.
                row.findViewById(R.id.tv_track_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveDialog(position);
                    }
                });
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The path comes from the DATA column that refreshTracks reads.
                data.putExtra("song_uri", tracks.get(position).path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // This must run after the adapter is created, because refreshTracks ends by calling
        // adapter.notifyDataSetChanged.
        refreshTracks();
    }

    /**
     * Reloads the playlist's members in play order.
     */
    public void refreshTracks() {
        tracks.clear();
        // The columns are read by index below: 0 is the member row id, 1 the audio id, 2 the title
        // and 3 the data path. Sorting by PLAY_ORDER gives the list its order.
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID,
                        MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.DATA},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // A null cursor leaves the list empty, so the empty view set in onCreate shows instead.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                tracks.add(new PlaylistTrack(cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                        playlistId, cursor.getLong(0)));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    public void showRemoveDialog(int position) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_track_dialog);
        ((TextView) dialog.findViewById(R.id.tv_remove_message)).setText("Remove \"" + tracks.get(position).title + "\" from this playlist?");
        // RemoveTrackListener receives the same position, so that position must still index tracks
        // when the button is pressed.
        dialog.findViewById(R.id.tv_remove_rkappzia).setOnClickListener(new RemoveTrackListener(this, position, dialog));
        dialog.findViewById(R.id.tv_remove_cancel).setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.show();
    }
}
