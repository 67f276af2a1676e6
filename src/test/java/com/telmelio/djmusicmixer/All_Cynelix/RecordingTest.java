/*
 * Checks microphone recording on three screens, and checks that leaving a screen mid-take releases
 * its recorder. checkRecord clicks the record button twice per take, to start and then to stop. It
 * checks the shadow recorder's state, audio source and output file, together with the button's
 * label and icon. A RecorderHolder lambda reads the activity's recorder field anew at each call.
 * The first test ends by opening the music list, which must count the takes just made.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.My_Music_Activity;
import com.telmelio.djmusicmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.util.regex.Pattern;

/** The record button on the sampler, the electric kit and a stage kit records the microphone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h400dp-land")
public class RecordingTest {

    @Before
    public void setUp() {
        DrumMenusTest.resetAds();
        // Marks shared external storage as mounted, since the music folder lives there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static File musicFolder() {
        // Recordings are expected in a DJMusic_Mixer folder under the public Music directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "DJMusic_Mixer");
    }

    static int imageOf(ImageView v) {
        // Gives the resource id that the icon's current drawable was built from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Two takes: each starts the recorder into its own file in the music folder, then stops and releases it; the first stays. */
    static void checkRecord(View button, ImageView icon, TextView label, RecorderHolder holder, String prefix)
            throws InterruptedException {
        File first = null;
        for (int take = 0; take < 2; take++) {
            button.performClick();
            // Read after the click through the holder, so the checks follow whatever recorder the
            // activity holds at this point.
            ShadowMediaRecorder shadow = shadowOf(holder.recorder());
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
            assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
            File out = new File(shadow.getOutputPath());
            assertEquals(musicFolder(), out.getParentFile());
            // Pattern.quote keeps the prefix literal, space and underscores included, so "ALL_
            // Drum_7.mp3" matches but a name with no digits before .mp3 does not.
            assertTrue(out.getName(), out.getName().matches(Pattern.quote(prefix) + "\\d+\\.mp3"));
            // The output file exists as soon as recording starts, before any stop.
            assertTrue(out.exists());
            assertEquals("Stop", label.getText().toString());
            assertEquals(R.drawable.record_stop, imageOf(icon));

            button.performClick();
            // The same shadow object is checked, so the recorder that started this take is the one
            // released.
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
            assertEquals("Start", label.getText().toString());
            assertEquals(R.drawable.recorder, imageOf(icon));
            if (first == null) {
                first = out;
                Thread.sleep(2); // takes a user starts apart
            } else {
                // The second take writes a new file and leaves the first one in place.
                assertNotEquals(first, out);
                assertTrue(first.exists());
            }
        }
    }

    interface RecorderHolder {
        /**
         * Read at each call, so callers see whichever recorder the activity's field holds at that
         * moment.
         */
        MediaRecorder recorder();
    }

    @Test
    public void recordsOnSamplerElectricKitAndStageKit() throws Exception {
        Drum_pad_Activity pad = Robolectric.buildActivity(Drum_pad_Activity.class).setup().get();
        checkRecord(pad.recordButton, pad.recordIcon, pad.recordLabel, () -> pad.recorder, "Cynelix_");

        Electric_drum_Activity kit = Robolectric.buildActivity(Electric_drum_Activity.class).setup().get();
        // The electric kit's record button is also its icon, so the same view is clicked and
        // checked for images.
        checkRecord(kit.recordButton, kit.recordButton, kit.recordLabel, () -> kit.recorder, "Main_ElectricDrum_");

        All_inner_drum_Stage_Activity stage = StageKitTest.openKit(2);
        checkRecord(stage.recordButton, stage.recordIcon, stage.recordLabel, () -> stage.recorder, "ALL_ Drum_");

        My_Music_Activity music = Robolectric.buildActivity(My_Music_Activity.class).setup().get();
        // Two takes on each of three screens give six files; the count assumes the folder started
        // empty.
        assertEquals(6, ((RecyclerView) music.findViewById(R.id.rv_music)).getAdapter().getItemCount());
    }

    static void checkLeave(ActivityController<?> screen, RecorderHolder holder) {
        // Taken before teardown, so the check covers the recorder that was running even if the
        // activity drops its field while leaving.
        MediaRecorder recorder = holder.recorder();
        // Runs the leave sequence pause, stop, destroy, in the order the system uses.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** Leaving a screen while it records stops the take and frees the microphone. */
    @Test
    public void leavingWhileRecordingReleasesTheRecorder() {
        ActivityController<Drum_pad_Activity> pad = Robolectric.buildActivity(Drum_pad_Activity.class).setup();
        // One click starts a take, which is still open when the screen is left.
        pad.get().recordButton.performClick();
        checkLeave(pad, () -> pad.get().recorder);

        ActivityController<Electric_drum_Activity> kit = Robolectric.buildActivity(Electric_drum_Activity.class).setup();
        kit.get().recordButton.performClick();
        checkLeave(kit, () -> kit.get().recorder);

        ActivityController<All_inner_drum_Stage_Activity> stage =
                Robolectric.buildActivity(All_inner_drum_Stage_Activity.class, StageKitTest.kitIntent(0)).setup();
        stage.get().recordButton.performClick();
        checkLeave(stage, () -> stage.get().recorder);
    }
}
