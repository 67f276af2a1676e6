/*
 * Plays the open hi-hat sample on each click, storing its player on the Electric beats activity.
 * Each click builds a fresh player at the activity's volume for left and right.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class HiHatOpenListener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public HiHatOpenListener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopping and releasing the earlier open hi-hat player first makes a rapid second tap
        // restart the sound instead of layering two copies.
        if (activity.hihatOpenPlayer != null) {
            activity.hihatOpenPlayer.stop();
            activity.hihatOpenPlayer.release();
        }
        activity.hihatOpenPlayer = MediaPlayer.create(activity, R.raw.ahhatopen);
        activity.hihatOpenPlayer.setVolume(activity.volume, activity.volume);
        activity.hihatOpenPlayer.start();
    }
}
