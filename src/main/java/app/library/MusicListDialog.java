/*
 * Shows a dialog that lists the device's music and passes the chosen file path back to the hosting
 * activity. onCreateDialog queries the media store, turns each row into a MusicTrack and hands the
 * list to a MusicAdapter. Tapping a row's play button dismisses the dialog and gives the track's
 * path to the MusicSelectCallback that onAttach took from the activity. When the query finds
 * nothing, the empty text takes the list's place.
 */
package app.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.joanzapata.android.QuickAdapter;

import com.telmelio.djmusicmixer.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListDialog extends DialogFragment {

    public QuickAdapter<MusicTrack> adapter;
    public AlertDialog.Builder builder;
    public View dialogView;
    public List<MusicTrack> tracks;
    /**
     * Set in onAttach, which runs before onCreateDialog, and read by MusicPlayListener after it
     * dismisses the dialog.
     */
    public MusicSelectCallback listener;
    public TextView emptyText;
    public ListView listView;

    public MusicListDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.music_layout, null, false);
        emptyText = dialogView.findViewById(R.id.tvnoiteam);
        emptyText.setVisibility(View.GONE);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicListDialog.this.dismiss();
            }
        });
        listView = dialogView.findViewById(R.id.list);
        builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        // A null projection returns every column. The selection keeps entries whose IS_MUSIC value
        // is non-zero, and the sort order lists them by title, A to Z.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        tracks = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while never runs and tracks
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                // The title comes from DISPLAY_NAME and the path from DATA. getColumnIndexOrThrow
                // throws IllegalArgumentException if either column is absent.
                tracks.add(new MusicTrack(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))));
            }

            while (cursor.moveToNext());

        }
        // The cursor can be closed here because the adapter keeps only the copied MusicTrack
        // objects.
        cursor.close();

        adapter = new MusicAdapter(this, getActivity(), R.layout.list_music_layout);

        if (tracks.size() > 0) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        adapter.addAll(tracks);
        listView.setAdapter(adapter);

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The object returned by getActivity() must implement MusicSelectCallback, or this cast throws
        // ClassCastException.
        listener = (MusicSelectCallback) getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
