/*
 * Plays the second snare sample on each click, storing the player on the Electric beats activity.
 * A new player is created each time and set to the activity's volume for both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Snare2Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Snare2Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check covers the first click. Later clicks stop and release the previous player
        // so that taps restart the snare instead of overlapping.
        if (activity.snare2Player != null) {
            activity.snare2Player.stop();
            activity.snare2Player.release();
        }
        activity.snare2Player = MediaPlayer.create(activity, R.raw.asnare2);
        activity.snare2Player.setVolume(activity.volume, activity.volume);
        activity.snare2Player.start();
    }
}
