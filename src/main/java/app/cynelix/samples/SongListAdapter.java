/*
 * Lists SongItem entries in a ListView, showing each title in a song_list_row. Each row is tagged
 * with its SongItem so a click handler can get the song back. The constructor does not set songs,
 * so it must be assigned before the list asks for its count.
 */
package app.cynelix.samples;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

import java.util.List;

/**
 * Adapter for song list.
 */
public class SongListAdapter extends BaseAdapter {

    public Context context;
    public List<SongItem> songs;

    public SongListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a row that is not being recycled is inflated, from the stored context. A reused row
        // just has its title and tag overwritten below.
        if (null == v) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.song_list_row, null);
        }

        SongItem song = songs.get(position);

        TextView title = v.findViewById(R.id.song_title);
        title.setText(song.title);

        v.setTag(song);

        return v;
    }
}
