/*
 * Plays the closed hi-hat sample on each click through a player field on the Smart drums activity.
 * A new player is created on every click and set to the activity's volume on both channels.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Smart_drums_Activity;
import com.telmelio.djmusicmixer.R;

public class HiHatCListener implements View.OnClickListener {

    public final Smart_drums_Activity activity;

    public HiHatCListener(Smart_drums_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Releasing the previous player before reassigning the field keeps only one closed hi-hat
        // player alive at a time and cuts off the earlier hit.
        if (activity.hiHatClosedPlayer != null) {
            activity.hiHatClosedPlayer.stop();
            activity.hiHatClosedPlayer.release();
        }
        activity.hiHatClosedPlayer = MediaPlayer.create(activity, R.raw.hi_hatc);
        activity.hiHatClosedPlayer.setVolume(activity.volume, activity.volume);
        activity.hiHatClosedPlayer.start();
    }
}
