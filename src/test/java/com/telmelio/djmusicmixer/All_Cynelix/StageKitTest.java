/*
 * Opens the six stage kits and checks touch handling, loading across focus changes and sequence
 * playback. A kit loads its drums on a background loader and its sounds into a SoundPool. openKit
 * waits for the drums, reports each sound resource as loaded to the shadow pool and idles the main
 * looper so the kit sees the loads. Touches go through a multi-pointer event builder. A drum is
 * hit inside its hitArea: the lower part gives the primary sound and the upper part the alternate.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.telmelio.djmusicmixer.Drums.Drum;
import com.telmelio.djmusicmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import app.cynelix.samples.SampleSlot;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The six stage kits: sounds load through DrumSoundPool, then touches play and animate drums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h400dp-land")
public class StageKitTest {

    @Before
    public void setUp() {
        DrumMenusTest.resetAds();
    }

    /** Opens kit k as its picker does, and waits until its drums and sounds are loaded. */
    static All_inner_drum_Stage_Activity openKit(int kit) throws Exception {
        All_inner_drum_Stage_Activity stage = Robolectric.buildActivity(All_inner_drum_Stage_Activity.class, kitIntent(kit))
                .setup().windowFocusChanged(true).get();
        // Polls every 10 ms for up to 500 rounds, about five seconds, for the drums the loader
        // sets; assertNotNull below fails if they never come.
        for (int t = 0; t < 500 && stage.drums == null; t++) {
            Thread.sleep(10);
        }
        // Runs work the loader posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(stage.drums);
        ShadowSoundPool pool = shadowOf(stage.soundEngine.pool);
        for (Drum d : stage.drums) {
            // The shadow pool does not finish loads on its own, so each resource is reported as
            // loaded: always the primary sound, and the alternate only when the drum has one, with
            // -1 marking none.
            pool.notifyResourceLoaded(d.primeSoundRes, true);
            if (d.altSoundRes != -1) {
                pool.notifyResourceLoaded(d.altSoundRes, true);
            }
        }
        // Delivers the load-complete callbacks so the kit can mark its drums loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return stage;
    }

    static Intent kitIntent(int kit) {
        // Both the activity's static field and the intent extra carry the kit index. The extra key
        // is the index as a string, as the picker sends it; for example, kit 3 carries "3" = 3.
        All_inner_drum_Stage_Activity.instrumentExtraKey = kit;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), All_inner_drum_Stage_Activity.class);
        return i.putExtra(String.valueOf(kit), kit);
    }

    /** Waits until the drum loaders started so far have run. */
    static void awaitLoaders() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails after five seconds rather than hanging if a loader never ends.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static List<ShadowSoundPool.Playback> played(All_inner_drum_Stage_Activity stage) {
        return ElectricDrumActivityTest.played(stage.soundEngine.pool);
    }

    static void touch(View v, int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow their index from 0 to n-1, so points[i] is pointer i.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta state, button state, x and y precision,
        // device id, edge flags, source and flags.
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A point in the lower part of the drum, which plays its primary sound. */
    static float[] on(Drum d) {
        // Two pixels above the bottom edge keeps the point inside the area, whose bottom edge
        // itself lies outside.
        return new float[]{d.hitArea.centerX(), d.hitArea.bottom - 2};
    }

    @Test
    public void eachKitPlaysTheTouchedDrumOnceLoaded() throws Exception {
        // Kit index k maps to layouts[k]: 0 basic, 1 concert, 2 double bass, 3 electric, 4 jazz, 5
        // africa.
        int[] layouts = {R.layout.drum_basic, R.layout.drum_concert, R.layout.drum_doublebass,
                R.layout.drum_electric, R.layout.drum_jazz, R.layout.drum_africa};
        for (int kit = 0; kit < 6; kit++) {
            All_inner_drum_Stage_Activity stage = openKit(kit);
            assertEquals(layouts[kit], stage.getLayoutId());
            assertTrue(stage.drumsLoaded);
            // The sequence player shares the kit's drums array, not a copy.
            assertSame(stage.drums, stage.sequencePlayer.drums);
            View touchView = stage.findViewById(R.id.touch_view);
            for (Drum d : stage.drums) {
                touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{on(d)});
                List<ShadowSoundPool.Playback> played = played(stage);
                // Only the newest playback is checked, since each hit adds to the same list across
                // the loop.
                assertEquals(d.primeSoundId, played.get(played.size() - 1).soundId);
                assertSame(stage.hitAnimation, d.getAnimation());
            }
        }
    }

    @Test
    public void upperPartPlaysAlternateAndSeveralFingersPlaySeveralDrums() throws Exception {
        All_inner_drum_Stage_Activity stage = openKit(0);
        View touchView = stage.findViewById(R.id.touch_view);
        Drum snare = stage.drums[1];
        Drum kick = stage.drums[0];
        Drum hihat = stage.drums[5];

        // Two pixels below the top edge falls in the upper part, which plays the alternate sound.
        touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{{snare.hitArea.centerX(), snare.hitArea.top + 2}});
        assertEquals(snare.altSoundId, played(stage).get(0).soundId);

        // Clears earlier playbacks so the indexes below count from zero.
        shadowOf(stage.soundEngine.pool).clearPlayed();
        touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{on(kick)});
        // ACTION_POINTER_DOWN with pointer index 1 shifted into bits 8 and up gives 5 | (1 << 8) =
        // 261: a second finger landing while the first stays down.
        touch(touchView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{on(kick), on(hihat)});
        List<ShadowSoundPool.Playback> played = played(stage);
        // Two playbacks, not three: the held kick did not sound again when the second finger
        // landed.
        assertEquals(2, played.size());
        assertEquals(kick.primeSoundId, played.get(0).soundId);
        assertEquals(hihat.primeSoundId, played.get(1).soundId);

        // A third finger fires alone; the two already held do not retrigger.
        touch(touchView, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{on(kick), on(hihat), on(snare)});
        assertEquals(3, played(stage).size());
        assertEquals(snare.primeSoundId, played(stage).get(2).soundId);
    }

    @Test
    public void focusChangeWhileSoundsLoadLoadsThemOnce() throws Exception {
        ActivityController<All_inner_drum_Stage_Activity> c =
                Robolectric.buildActivity(All_inner_drum_Stage_Activity.class, kitIntent(0)).setup().windowFocusChanged(true);
        All_inner_drum_Stage_Activity stage = c.get();
        awaitLoaders();
        Drum[] drums = stage.drums;

        // The notification shade opens before the pool has finished loading.
        c.windowFocusChanged(false);
        awaitLoaders();
        shadowOf(Looper.getMainLooper()).idle();
        // The focus loss did not build a new drums array.
        assertSame(drums, stage.drums);
        // The shadow pool's private map from sound id to resource gains an entry for each load, so
        // a size equal to soundCount means no sound was loaded twice.
        SparseIntArray loaded = ReflectionHelpers.getField(shadowOf(stage.soundEngine.pool), "idToRes");
        assertEquals(stage.soundCount, loaded.size());
    }

    @Test
    public void sequenceWithoutAnEndMarkerRewindsAfterItsLastSlot() throws Exception {
        All_inner_drum_Stage_Activity stage = openKit(0);
        SampleSlot slot = new SampleSlot();
        // A single slot with no delay, after which the player runs out of slots.
        slot.playNextAfterMs = 0;
        stage.sequencePlayer.slots = Collections.singletonList(slot);
        // Posts an empty message to the player's handler; idle then runs it and any follow-up
        // messages that are already due.
        stage.sequencePlayer.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A slot with only its delay set plays drums[0]'s primary sound.
        assertEquals(stage.drums[0].primeSoundId, played(stage).get(0).soundId);
        // After its last slot the player's index is back at 0.
        assertEquals(0, stage.sequencePlayer.currentIndex);
    }
}
