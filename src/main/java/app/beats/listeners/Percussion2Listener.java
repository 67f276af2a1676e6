/*
 * Plays the second percussion sample on each click. The player lives in a field of the Electric
 * beats activity, so every click swaps in a new player at the activity's current volume.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Percussion2Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Percussion2Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The earlier player is stopped and released before reassignment so that a new tap
        // restarts the sound and the replaced player does not keep holding resources.
        if (activity.percussion2Player != null) {
            activity.percussion2Player.stop();
            activity.percussion2Player.release();
        }
        activity.percussion2Player = MediaPlayer.create(activity, R.raw.apercussion2);
        activity.percussion2Player.setVolume(activity.volume, activity.volume);
        activity.percussion2Player.start();
    }
}
