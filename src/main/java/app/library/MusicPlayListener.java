/*
 * Handles a click on a track row. It closes the owning music dialog first, then passes the track's
 * file path to that dialog's MusicSelectCallback.
 */
package app.library;

import android.view.View;

public class MusicPlayListener implements View.OnClickListener {

    public final MusicTrack track;
    public final MusicAdapter adapter;

    public MusicPlayListener(MusicAdapter adapter, MusicTrack track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.dialog.listener.onMusicSelected(track.path);
    }
}
