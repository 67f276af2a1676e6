/*
 * Plays the second kick sample when the bound view is clicked. The player is stored on the
 * Electric beats activity, so each click replaces the previous one at the activity's volume.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Kick2Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Kick2Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopping and releasing the previous player before creating a new one cuts off the
        // earlier kick and frees its resources, so taps do not stack.
        if (activity.kick2Player != null) {
            activity.kick2Player.stop();
            activity.kick2Player.release();
        }
        activity.kick2Player = MediaPlayer.create(activity, R.raw.akick2);
        activity.kick2Player.setVolume(activity.volume, activity.volume);
        activity.kick2Player.start();
    }
}
