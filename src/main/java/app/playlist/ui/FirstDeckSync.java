/*
 * While the first deck's looping flag stays set, spins checking player 0 and seeks back to the
 * loop start once playback reaches the loop end.
 */
package app.playlist.ui;

import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;

public class FirstDeckSync implements Runnable {

    public final Dj_Mixer_Activity activity;

    public FirstDeckSync(Dj_Mixer_Activity activity) {
        this.activity = activity;
    }

    public void run() {

        // Keeps the first deck inside its loop while looping is on.
        while (activity.deckOneLooping) {
            // The loop length is the loopLengths entry at the index of the label's shown text in
            // loopLabels.
            int lengthIndex = activity.loopLabels.indexOf(activity.deckOneLoopLabel.getText().toString());
            if (activity.deckOneLoopPoint + activity.loopLengths[lengthIndex] <= activity.players[0].getCurrentPosition()) {
                activity.players[0].seekTo(activity.deckOneLoopPoint);
            }
        }
    }

}
