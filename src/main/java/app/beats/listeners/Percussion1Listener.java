/*
 * Plays the first percussion sample on each click, storing the player on the Electric beats
 * activity. A fresh player is created for every click and set to the activity's volume on both
 * channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Percussion1Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Percussion1Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only an existing player is stopped and released. The null check covers the very first
        // click, and releasing keeps earlier hits from lingering after the field is overwritten.
        if (activity.percussion1Player != null) {
            activity.percussion1Player.stop();
            activity.percussion1Player.release();
        }
        activity.percussion1Player = MediaPlayer.create(activity, R.raw.apercussion1);
        activity.percussion1Player.setVolume(activity.volume, activity.volume);
        activity.percussion1Player.start();
    }
}
