/*
 * Plays the atom3 sample each time the bound view is clicked. The player lives in a field on the
 * Electric beats activity, so each click replaces the previous player, and the activity's volume
 * is applied to both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class Atom3Listener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public Atom3Listener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The old player is stopped and released first so that a hit still ringing is cut off and
        // its resources are freed before the field is overwritten.
        if (activity.atom3Player != null) {
            activity.atom3Player.stop();
            activity.atom3Player.release();
        }
        activity.atom3Player = MediaPlayer.create(activity, R.raw.atom3);
        activity.atom3Player.setVolume(activity.volume, activity.volume);
        activity.atom3Player.start();
    }
}
