package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

/** The record button on the sampler, the electric kit and a stage kit records the microphone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h400dp-land")
public class RecordingTest {

    @Before
    public void setUp() {
        DrumMenusTest.resetAds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static File musicFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
    }

    static int imageOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps record twice: the recorder starts into the music folder, then stops. */
    static void checkRecord(View button, ImageView icon, TextView label, RecorderHolder holder, String name) {
        button.performClick();
        MediaRecorder recorder = holder.recorder();
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        File out = new File(shadow.getOutputPath());
        assertEquals(musicFolder(), out.getParentFile());
        assertEquals(name, out.getName());
        assertTrue(out.exists());
        assertEquals("Stop", label.getText().toString());
        assertEquals(R.drawable.record_stop, imageOf(icon));

        button.performClick();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadow.getState());
        assertEquals("Start", label.getText().toString());
        assertEquals(R.drawable.recorder, imageOf(icon));
    }

    interface RecorderHolder {
        MediaRecorder recorder();
    }

    @Test
    public void recordsOnSamplerElectricKitAndStageKit() throws Exception {
        Drum_pad_Activity pad = Robolectric.buildActivity(Drum_pad_Activity.class).setup().get();
        checkRecord(pad.recordButton, pad.recordIcon, pad.recordLabel, () -> pad.recorder, "Cynelix_.mp3");

        Electric_drum_Activity kit = Robolectric.buildActivity(Electric_drum_Activity.class).setup().get();
        checkRecord(kit.recordButton, kit.recordButton, kit.recordLabel, () -> kit.recorder, "Main_ElectricDrum_.mp3");

        All_inner_drum_Stage_Activity stage = StageKitTest.openKit(2);
        checkRecord(stage.recordButton, stage.recordIcon, stage.recordLabel, () -> stage.recorder, "ALL_ Drum_.mp3");
    }
}
