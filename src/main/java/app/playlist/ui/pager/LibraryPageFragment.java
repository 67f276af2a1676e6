/*
 * Lists one library page from the media store in a ListView, backed by parallel lists indexed by
 * row. names feeds the adapter, ids holds group or playlist ids, and tracks holds songs. load
 * refills all three from page and groupId on every resume and every navigation. showsTracks
 * decides whether the rows are songs, and that choice sets the add button, what a row tap does,
 * and whether the back label shows.
 */
package app.playlist.ui.pager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.mixer.PlaylistDetailsActivity;

import app.playlist.ui.PlaylistPicker;
import app.playlist.ui.model.MediaTrack;

import java.util.ArrayList;

/**
 * One page of the library: the playlists, all songs, or the albums, artists or genres. Tapping an
 * album, artist or genre lists its songs on the same page; tapping a song returns it to the
 * library's caller as "song_uri".
 */
public class LibraryPageFragment extends Fragment {
    /**
     * Page codes stored under "page" in the arguments; a value outside these five falls to the
     * genres query in load's group branch.
     */
    public static final int PLAYLISTS = 0, SONGS = 1, ALBUMS = 2, ARTISTS = 3, GENRES = 4;

    public int page;
    // The open album, artist or genre; -1 lists the groups themselves.
    public long groupId = -1;
    /**
     * Filled only while groups or playlists are listed, in step with names; it stays empty while
     * songs are shown.
     */
    public final ArrayList<Long> ids = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    /**
     * Filled only while songs are listed, so tracks.get(position) is valid only when showsTracks
     * is true.
     */
    public final ArrayList<MediaTrack> tracks = new ArrayList<>();
    public ListView listView;
    public TextView groupLabel;
    public ArrayAdapter<String> adapter;

    /**
     * Keeping the page in the arguments lets it survive the system recreating the fragment.
     */
    public static LibraryPageFragment newInstance(int page) {
        LibraryPageFragment fragment = new LibraryPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = getArguments().getInt("page");
        View view = inflater.inflate(R.layout.fragment_library_page, container, false);
        listView = view.findViewById(R.id.lv_library);
        listView.setEmptyView(view.findViewById(R.id.tv_library_empty));
        groupLabel = view.findViewById(R.id.tv_library_group);
        groupLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back label closes the open group and reloads the group list itself.
                groupId = -1;
                load();
            }
        });
        // The adapter holds the names list itself, so load changes the rows by refilling that list
        // and notifying, not by building a new adapter.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.library_row, R.id.tv_row_title, names) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                View add = row.findViewById(R.id.tv_row_add);
                // Songs can be added to a playlist; playlists and groups cannot.
                add.setVisibility(showsTracks() ? View.VISIBLE : View.GONE);
                // Rows are recycled, so the listener is set again on each bind to capture the
                // current position.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaylistPicker.showPlaylistPicker(getActivity(), tracks.get(position));
                    }
                });
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        return view;
    }

    // Only the selected page is resumed (FixedPagerAdapter), so a tab shows fresh rows each time.
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * The songs page always shows songs. Albums, artists and genres show songs once a group is
     * open. Playlists never do here, since a playlist opens in its own activity.
     */
    public boolean showsTracks() {
        return page == SONGS || (page != PLAYLISTS && groupId != -1);
    }

    public void onRowClick(int position) {
        Activity activity = getActivity();
        if (showsTracks()) {
            Intent data = new Intent();
            data.putExtra("song_uri", tracks.get(position).path);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (page == PLAYLISTS) {
            // Started from the activity with request code 1, so LibraryActivity passes the
            // picked track on.
            Intent intent = new Intent(activity, PlaylistDetailsActivity.class);
            intent.putExtra("playlist_id", ids.get(position));
            intent.putExtra("playlist_name", names.get(position));
            activity.startActivityForResult(intent, 1);
        } else {
            // Opening a group stores its id and puts a back mark before its name; load then lists
            // that group's songs.
            groupId = ids.get(position);
            groupLabel.setText("\u2039 " + names.get(position));
            load();
        }
    }

    /**
     * Reads this page's rows from the media store.
     */
    public void load() {
        // All three lists are cleared together so row positions stay aligned across them.
        ids.clear();
        names.clear();
        tracks.clear();
        // The back label shows only inside an open album, artist or genre, never on the songs
        // page.
        groupLabel.setVisibility(page != SONGS && showsTracks() ? View.VISIBLE : View.GONE);
        if (showsTracks()) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String idColumn = MediaStore.Audio.Media._ID;
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String[] args = null;
            if (page == ALBUMS) {
                // The album and artist filters replace the music-only filter, so they match every
                // audio row with that id.
                selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
                args = new String[]{String.valueOf(groupId)};
            } else if (page == ARTISTS) {
                selection = MediaStore.Audio.Media.ARTIST_ID + "=?";
                args = new String[]{String.valueOf(groupId)};
            } else if (page == GENRES) {
                // Genre members live in their own table, so the query goes to that genre's member
                // uri. AUDIO_ID replaces _ID there, so column 0 is still the song's audio id.
                uri = MediaStore.Audio.Genres.Members.getContentUri("external", groupId);
                idColumn = MediaStore.Audio.Genres.Members.AUDIO_ID;
                selection = null;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{idColumn, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                    selection, args, MediaStore.Audio.Media.TITLE);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    tracks.add(new MediaTrack(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
                    names.add(cursor.getString(1));
                }
                cursor.close();
            }
        } else {
            Uri uri;
            String nameColumn;
            if (page == PLAYLISTS) {
                uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                nameColumn = MediaStore.Audio.Playlists.NAME;
            } else if (page == ALBUMS) {
                uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                nameColumn = MediaStore.Audio.Albums.ALBUM;
            } else if (page == ARTISTS) {
                uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
                nameColumn = MediaStore.Audio.Artists.ARTIST;
            } else {
                uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
                nameColumn = MediaStore.Audio.Genres.NAME;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{"_id", nameColumn}, null, null, nameColumn);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    names.add(cursor.getString(1));
                }
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
