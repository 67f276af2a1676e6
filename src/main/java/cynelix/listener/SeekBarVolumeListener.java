/*
 * Sets the music stream volume from the seek bar as the bar moves, while touch start and stop do
 * nothing.
 */
package cynelix.listener;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.telmelio.djmusicmixer.All_Cynelix.Electric_drum_Activity;

public class SeekBarVolumeListener implements SeekBar.OnSeekBarChangeListener {

    public final Electric_drum_Activity activity;

    public SeekBarVolumeListener(Electric_drum_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Volume is progress plus 20, so progress 0 sets 20 and progress 10 sets 30; fromUser is
        // ignored, so code-driven progress changes also set volume, and flag 0 asks for no volume
        // UI.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress + 20, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
