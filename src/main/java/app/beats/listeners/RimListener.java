/*
 * Plays the rim sample on each click, holding the player in a field of the Smart drums activity.
 * Each click creates a new player at the activity's volume on both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Smart_drums_Activity;
import com.telmelio.djmusicmixer.R;

public class RimListener implements View.OnClickListener {

    public final Smart_drums_Activity activity;

    public RimListener(Smart_drums_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the first click the field is null and this is skipped. Afterwards the previous rim
        // player is stopped and freed before a new one starts.
        if (activity.rimPlayer != null) {
            activity.rimPlayer.stop();
            activity.rimPlayer.release();
        }
        activity.rimPlayer = MediaPlayer.create(activity, R.raw.rim);
        activity.rimPlayer.setVolume(activity.volume, activity.volume);
        activity.rimPlayer.start();
    }
}
