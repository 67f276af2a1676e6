/*
 * Toggles playback for one list row: tapping a row other than the playing one releases any current
 * MediaPlayer and starts a new one on that row's path, while tapping the playing row pauses it.
 * The activity's playingIndex marks the playing row, with -1 for none, and the adapter is
 * refreshed after every tap so rows redraw from it.
 */
package player;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.My_Music_Activity;

import java.io.IOException;

public class PlayClickListener implements View.OnClickListener {

    public final My_Music_Activity.MusicAdapter adapter;
    public final int position;

    public PlayClickListener(My_Music_Activity.MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.playingIndex != position) {
            try {
                // Cleared first so that, if anything below fails, no row stays marked as playing.
                adapter.activity.playingIndex = -1;
                try {
                    // The old player is stopped and released before a new one is made; a failure
                    // here is only printed and does not stop the new player from being created.
                    if (adapter.activity.mediaPlayer != null) {
                        adapter.activity.mediaPlayer.stop();
                        adapter.activity.mediaPlayer.reset();
                        adapter.activity.mediaPlayer.release();
                        adapter.activity.mediaPlayer = null;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                adapter.activity.mediaPlayer = new MediaPlayer();
                try {
                    adapter.activity.mediaPlayer.setDataSource(adapter.activity.paths.get(position));
                    // prepare() loads the file on the calling thread before start() is called.
                    adapter.activity.mediaPlayer.prepare();
                    adapter.activity.mediaPlayer.start();
                    // When the track ends, the mark is cleared and the list redrawn.
                    adapter.activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            adapter.activity.playingIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // The row is marked only once its file plays.
                    adapter.activity.playingIndex = position;
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    // A file that cannot be opened or prepared leaves the row unmarked and its
                    // player released, so the next tap starts afresh.
                    adapter.activity.mediaPlayer.release();
                    adapter.activity.mediaPlayer = null;
                }
            } catch (Exception e) {
            }
        }
        else {
            // Reached only when playingIndex equals this row, which is set only after a player
            // started; the player is paused rather than released, so it stays until another row is
            // tapped.
            adapter.activity.mediaPlayer.pause();
            adapter.activity.playingIndex = -1;
        }
        adapter.notifyDataSetChanged();
    }
}
