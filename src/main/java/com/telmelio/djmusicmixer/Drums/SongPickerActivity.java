/*
 * Reads the media store's music rows, sorted by title, into SongListAdapter's list, then shows
 * them in a ListView. A tapped row's SongItem path goes back to the caller with RESULT_OK. The
 * list is built once in onCreate and not refreshed.
 */
package com.telmelio.djmusicmixer.Drums;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;

import app.cynelix.samples.SongItem;
import app.cynelix.samples.SongListAdapter;

import java.util.ArrayList;

/**
 * Lists the songs of the media store. A tap returns the song's file path in the String extra
 * "song_uri" (the beat screens hand it to MediaPlayer.setDataSource); back returns no result.
 */
public class SongPickerActivity extends AppCompatActivity {
    public SongListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_picker);
        adapter = new SongListAdapter(this);
        // The list is created before the query fills it, so an empty query shows an empty list.
        adapter.songs = new ArrayList<>();
        // IS_MUSIC != 0 leaves out ringtones, alarms and other non-music audio.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // moveToFirst is false on an empty result, so no rows are read.
        if (cursor.moveToFirst()) {
            do {
                SongItem song = new SongItem();
                song.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                // DATA is the file path column; this path is the value returned as "song_uri".
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                adapter.songs.add(song);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row is copied into the list.
        cursor.close();
        ListView list = findViewById(R.id.song_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The row's tag is cast to SongItem; its path is the result.
                data.putExtra("song_uri", ((SongItem) view.getTag()).path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
