package app.cynelix.samples;

import android.os.Handler;
import android.os.Message;

import com.telmelio.djmusicmixer.Drums.Drum;

import java.util.List;

/**
 * Steps through slots one message at a time. currentIndex holds the next slot to play and resets
 * to 0 after a slot whose delay is -1, or when it runs past the last slot.
 */
public class SequencePlayer {
    public List<SampleSlot> slots;
    public Drum drums[];
    public int currentIndex = 0;
    public DrumSoundPool drumSounds;


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            SampleSlot slot = null;
            try {
                slot = slots.get(currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
                // No slot at this index, so the sequence ends and rewinds to the first slot.
                currentIndex = 0;
                return;
            }

            try {
                // Stops this drum's previous stream first so it doesn't overlap its own restart.
                // Each step has its own try, so a failed stop still lets the play run.
                drumSounds.pool.stop(drums[slot.drumId].streamId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                drums[slot.drumId].streamId = drumSounds.play(slot.soundIndex == 0 ? drums[slot.drumId].primeSoundId : drums[slot.drumId].altSoundId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // a delay of -1 marks the last slot of the sequence
            long delay = slot.playNextAfterMs;
            if (delay == -1) {
                // Drops any pending step and rewinds, so the next start begins at the first slot.
                handler.removeMessages(0);
                currentIndex = 0;
            } else {
                // Queues the next step, then advances the index. A delay of 0 plays the next slot
                // straight away.
                handler.sendEmptyMessageDelayed(0, delay);
                currentIndex++;
            }

        }
    };


}
