package app.library;

import android.content.Context;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

/**
 * Binds one MusicTrack per row. Only a play button is wired.
 */
public class MusicAdapter extends d.h.a.b_2<MusicTrack> {

    public final MusicListDialog dialog;

    public MusicAdapter(MusicListDialog dialog, Context context, int layoutResource) {
        super(context, layoutResource);
        this.dialog = dialog;
    }

    @Override
    public void b(d.h.a.a holder, MusicTrack item) {
        MusicTrack track = item;
        String text = track.title;
        ((TextView) holder.a(R.id.tv_name_music)).setText(text);
        // Reuses the btn_play_record id from the record row layout. A new listener is created per
        // bind.
        holder.a(R.id.btn_play_record).setOnClickListener(new MusicPlayListener(this, track));
    }
}
