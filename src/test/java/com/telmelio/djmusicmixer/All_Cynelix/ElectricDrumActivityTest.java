/*
 * Drives the electric kit's touch pads, power button and volume bar. played() reads the shadow
 * SoundPool's record of playbacks, touch() sends a single finger-down and colorOf() reads a
 * panel's plain color background. The main test replaces the loaded sound ids with 101 to 108 so
 * that each playback names its pad. It then checks that pads are silent until the power button is
 * clicked and silent again after a second click.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmelio.djmusicmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The electric kit: power, pads (sound, panel light, image swap) and the volume bar. */
@RunWith(RobolectricTestRunner.class)
public class ElectricDrumActivityTest {

    @Before
    public void setUp() {
        DrumMenusTest.resetAds();
    }

    static List<ShadowSoundPool.Playback> played(android.media.SoundPool pool) {
        // The playback list is a private field of ShadowSoundPool, read by reflection; it keeps
        // the pool's plays in order.
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    static void touch(View pad) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10); no up event follows.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        pad.dispatchTouchEvent(down);
        down.recycle();
    }

    static int colorOf(View v) {
        // Throws ClassCastException if a panel's background is not a plain ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void powerEnablesPadsThatPlayLightAndSwap() {
        Electric_drum_Activity kit = Robolectric.buildActivity(Electric_drum_Activity.class).setup().get();
        // Every ogg opened from the assets; the pool gives one id per sound, here set apart by name.
        int[] loaded = {kit.crash1Sound, kit.crash2Sound, kit.floorSound, kit.closeHatSound,
                kit.openHatSound, kit.rideSound, kit.splashSound, kit.tom1Sound};
        for (int id : loaded) {
            assertNotEquals(-1, id);
        }
        // Fixed ids make the pad behind each playback readable: pad p (0-based) must play 101 + p,
        // so pad3 plays 103, the floor sound.
        kit.crash1Sound = 101; kit.crash2Sound = 102; kit.floorSound = 103; kit.closeHatSound = 104;
        kit.openHatSound = 105; kit.rideSound = 106; kit.splashSound = 107; kit.tom1Sound = 108;
        View[] pads = {kit.pad1, kit.pad2, kit.pad3, kit.pad4, kit.pad5, kit.pad6, kit.pad7, kit.pad8};
        View[] panels = {kit.panel1, kit.panel2, kit.panel3, kit.panel4, kit.panel5, kit.panel6, kit.panel7, kit.panel8};
        // Pads 1 to 4 swap to electro1 through electro4, and pads 5 to 8 mirror them back down to
        // electro1.
        int[] images = {R.drawable.electro1, R.drawable.electro2, R.drawable.electro3, R.drawable.electro4,
                R.drawable.electro4, R.drawable.electro3, R.drawable.electro2, R.drawable.electro1};

        touch(kit.pad3);
        // Pads stay silent before the power button is clicked.
        assertTrue(played(kit.soundPool).isEmpty());

        kit.volumeButton.performClick();
        assertEquals(1, kit.padsEnabled);
        int pressed = ContextCompat.getColor(kit, R.color.btn_press);
        int white = ContextCompat.getColor(kit, R.color.white);
        for (int p = 0; p < 8; p++) {
            touch(pads[p]);
            List<ShadowSoundPool.Playback> played = played(kit.soundPool);
            assertEquals(p + 1, played.size());
            assertEquals(101 + p, played.get(p).soundId);
            for (int q = 0; q < 8; q++) {
                // Only the touched panel shows the pressed color, so touching a new pad turns the
                // previous one back to white.
                assertEquals(q == p ? pressed : white, colorOf(panels[q]));
            }
            assertEquals(images[p], pads[p].getTag());
            // The image is checked twice: once by the tag the activity sets and once by the
            // resource the new drawable came from.
            assertEquals(images[p], shadowOf(((android.widget.ImageView) pads[p]).getDrawable()).getCreatedFromResId());
        }

        kit.volumeButton.performClick();
        touch(kit.pad2);
        // A second click turns power off, so the count stays at the eight taps above.
        assertEquals(8, played(kit.soundPool).size());
    }

    @Test
    public void seekBarSetsMusicVolume() {
        Electric_drum_Activity kit = Robolectric.buildActivity(Electric_drum_Activity.class).setup().get();
        AudioManager audio = kit.audioManager;
        // The volume starts from zero, so a positive value can only come from the seek bar's
        // change; the exact step for progress 40 is not pinned.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        kit.volumeSeekBar.setProgress(40);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }
}
