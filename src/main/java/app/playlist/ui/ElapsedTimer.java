/*
 * Counts up a minutes:seconds clock held in the mixer activity on each countdown tick and writes
 * it to the elapsed label; finishing does nothing.
 */
package app.playlist.ui;

import android.os.CountDownTimer;

import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;

public class ElapsedTimer extends CountDownTimer {
    public final Dj_Mixer_Activity activity;

    public ElapsedTimer(Dj_Mixer_Activity activity, long inFuture, long countDownInterval) {
        super(inFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Each tick adds exactly one second, whatever tick interval was given to the constructor.
     */
    public void onTick(long millisUntilFinished) {
        activity.elapsedSeconds++;

        // Seconds reaching 60 reset to 0 and add a minute, and minutes reaching 60 wrap to 0, so
        // 59:59 becomes 00:00.
        if (activity.elapsedSeconds == 60) {
            activity.elapsedMinutes++;
            activity.elapsedSeconds = 0;

        }
        if (activity.elapsedMinutes == 60) {
            activity.elapsedMinutes = 0;

        }
        activity.elapsedTimeLabel.setText(String.format("%02d:%02d", activity.elapsedMinutes, activity.elapsedSeconds));
    }

    @Override
    public void onFinish() {
    }
}
