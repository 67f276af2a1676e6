/*
 * Plays the pedal hi-hat sample when the bound view is clicked. The player is kept in a field of
 * the Electric beats activity and is rebuilt at the activity's volume on every click.
 */
package app.beats.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.R;

public class HiHatPedalListener implements View.OnClickListener {

    public final Electric_beats_Activity activity;

    public HiHatPedalListener(Electric_beats_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The previous pedal player, if any, is stopped and released before the field is
        // reassigned, so repeated taps never leave an older player sounding or unreleased.
        if (activity.hihatPedalPlayer != null) {
            activity.hihatPedalPlayer.stop();
            activity.hihatPedalPlayer.release();
        }
        activity.hihatPedalPlayer = MediaPlayer.create(activity, R.raw.ahhatpedal);
        activity.hihatPedalPlayer.setVolume(activity.volume, activity.volume);
        activity.hihatPedalPlayer.start();
    }
}
