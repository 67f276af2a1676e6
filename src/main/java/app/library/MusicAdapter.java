/*
 * Binds each MusicTrack to one list row. The row shows the track title, and its play button gets a
 * MusicPlayListener that holds this adapter and the track.
 */
package app.library;

import android.content.Context;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import com.telmelio.djmusicmixer.R;

public class MusicAdapter extends QuickAdapter<MusicTrack> {

    public final MusicListDialog dialog;

    public MusicAdapter(MusicListDialog dialog, Context context, int layoutResource) {
        super(context, layoutResource);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseAdapterHelper holder, MusicTrack track) {
        ((TextView) holder.getView(R.id.tv_name_music)).setText(track.title);
        // A new listener is set on every bind, so a recycled row view plays the track it currently
        // shows.
        holder.getView(R.id.btn_play_record).setOnClickListener(new MusicPlayListener(this, track));
    }
}
