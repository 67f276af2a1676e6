/*
 * Wraps a SoundPool that plays up to four streams at once on the music stream. As each sample
 * finishes loading, it counts the load on the drum stage activity reached through the callback.
 * Once the count reaches the target, it attaches the touch listener, hands the drums array to the
 * sequence player and sets drumsLoaded.
 */
package app.cynelix.samples;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telmelio.djmusicmixer.All_Cynelix.All_inner_drum_Stage_Activity;
import com.telmelio.djmusicmixer.R;

public class DrumSoundPool {
    public SoundPool pool;
    public Context context;
    public SoundCallback callback;

    public DrumSoundPool(Context context) {
        pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        this.context = context;
        pool.setOnLoadCompleteListener(loadListener);
    }

    public interface SoundCallback {

    }

    public SoundPool.OnLoadCompleteListener loadListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            if (callback != null) {
                // The callback must be the activity's DrumLoadCallback, because it is cast to
                // reach the activity. Any other implementation would throw here.
                All_inner_drum_Stage_Activity activity = ((All_inner_drum_Stage_Activity.DrumLoadCallback) callback).activity;
                // once the expected number of sounds is loaded, enable the pads
                if (++activity.loadedCount == activity.soundCount - 1) {
                    activity.findViewById(R.id.touch_view).setOnTouchListener(activity.touchListener);
                    activity.sequencePlayer.drums = activity.drums;
                    activity.drumsLoaded = true;
                }
            }
        }
    };

    public int play(int soundId) {
        // Uses 0.8 volume on both channels, priority 1, loop 0 so the sample plays once, and rate
        // 1.0 for normal speed. Returns the stream id, which callers keep so they can stop the
        // sound.
        return pool.play(soundId, 0.8f, 0.8f, 1, 0, 1.0f);
    }

}
