/*
 * Plays the first kick sample on each click, holding the player in a field of the Electric beats
 * activity. Every click creates a new player set to the activity's volume on both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Kick1Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Kick1Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null field means no kick has played yet. Otherwise the old player is stopped and
        // released so that only one exists at a time.
        if (activity.kick1Player != null) {
            activity.kick1Player.stop();
            activity.kick1Player.release();
        }
        activity.kick1Player = MediaPlayer.create(activity, R.raw.akick1);
        activity.kick1Player.setVolume(activity.volume, activity.volume);
        activity.kick1Player.start();
    }
}
