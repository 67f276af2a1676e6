/*
 * Plays the closed hi-hat sample of the Electric beats activity on each click. The player is
 * stored on the activity, so each click replaces the one before it and uses the current volume.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class HiHatCloseListener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public HiHatCloseListener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the first click the field is still null and nothing is released. Later clicks stop
        // and free the old player so it does not keep playing or hold resources.
        if (activity.hihatClosePlayer != null) {
            activity.hihatClosePlayer.stop();
            activity.hihatClosePlayer.release();
        }
        activity.hihatClosePlayer = MediaPlayer.create(activity, R.raw.ahhatclose);
        activity.hihatClosePlayer.setVolume(activity.volume, activity.volume);
        activity.hihatClosePlayer.start();
    }
}
