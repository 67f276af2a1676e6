/*
 * Plays the crash02 sample on each click, keeping the player in a field of the Smart drums
 * activity so each click replaces the last player. Both channels take the activity's volume.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Smart_drums_Activity;
import com.telmelio.djmusicmixer.R;

public class Crash2Listener implements View.OnClickListener {

    public final Smart_drums_Activity activity;

    public Crash2Listener(Smart_drums_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check skips the first click, when no player exists yet. Later clicks stop and
        // release the previous hit before a new one starts.
        if (activity.crash02Player != null) {
            activity.crash02Player.stop();
            activity.crash02Player.release();
        }
        activity.crash02Player = MediaPlayer.create(activity, R.raw.crash02);
        activity.crash02Player.setVolume(activity.volume, activity.volume);
        activity.crash02Player.start();
    }
}
