/*
 * While the second deck's looping flag stays set, spins checking player 1 and seeks back to the
 * loop start once playback reaches the loop end.
 */
package app.playlist.ui;

import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;

public class SecondDeckSync implements Runnable {

    public final Dj_Mixer_Activity activity;

    public SecondDeckSync(Dj_Mixer_Activity activity) {
        this.activity = activity;
    }

    public void run() {

        // Keeps the second deck inside its loop while looping is on.
        while (activity.deckTwoLooping) {
            // The loop length is the loopLengths entry at the index of the label's shown text in
            // loopLabels.
            int lengthIndex = activity.loopLabels.indexOf(activity.deckTwoLoopLabel.getText().toString());
            if (activity.deckTwoLoopPoint + activity.loopLengths[lengthIndex] <= activity.players[1].getCurrentPosition()) {
                activity.players[1].seekTo(activity.deckTwoLoopPoint);
            }
        }
    }
}
