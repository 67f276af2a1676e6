/*
 * Plays the first snare sample on each click through a player field on the Electric beats
 * activity. Every click rebuilds the player and applies the activity's volume to both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Snare1Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Snare1Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopping and releasing the old snare player first cuts off a still-sounding hit and
        // frees it, so only the newest player remains in the field.
        if (activity.snare1Player != null) {
            activity.snare1Player.stop();
            activity.snare1Player.release();
        }
        activity.snare1Player = MediaPlayer.create(activity, R.raw.asnare1);
        activity.snare1Player.setVolume(activity.volume, activity.volume);
        activity.snare1Player.start();
    }
}
