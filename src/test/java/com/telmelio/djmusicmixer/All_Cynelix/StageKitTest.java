package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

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
        All_inner_drum_Stage_Activity.instrumentExtraKey = kit;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), All_inner_drum_Stage_Activity.class);
        i.putExtra(String.valueOf(kit), kit);
        All_inner_drum_Stage_Activity stage = Robolectric.buildActivity(All_inner_drum_Stage_Activity.class, i)
                .setup().windowFocusChanged(true).get();
        for (int t = 0; t < 500 && stage.drums == null; t++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(stage.drums);
        ShadowSoundPool pool = shadowOf(stage.soundEngine.pool);
        for (Drum d : stage.drums) {
            pool.notifyResourceLoaded(d.primeSoundRes, true);
            if (d.altSoundRes != -1) {
                pool.notifyResourceLoaded(d.altSoundRes, true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return stage;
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
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A point in the lower part of the drum, which plays its primary sound. */
    static float[] on(Drum d) {
        return new float[]{d.hitArea.centerX(), d.hitArea.bottom - 2};
    }

    @Test
    public void eachKitPlaysTheTouchedDrumOnceLoaded() throws Exception {
        int[] layouts = {R.layout.drum_basic, R.layout.drum_concert, R.layout.drum_doublebass,
                R.layout.drum_electric, R.layout.drum_jazz, R.layout.drum_africa};
        for (int kit = 0; kit < 6; kit++) {
            All_inner_drum_Stage_Activity stage = openKit(kit);
            assertEquals(layouts[kit], stage.getLayoutId());
            assertTrue(stage.drumsLoaded);
            assertSame(stage.drums, stage.sampleBank.drums);
            View touchView = stage.findViewById(R.id.touch_view);
            for (Drum d : stage.drums) {
                touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{on(d)});
                List<ShadowSoundPool.Playback> played = played(stage);
                assertEquals(d.primeTone, played.get(played.size() - 1).soundId);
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

        touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{{snare.hitArea.centerX(), snare.hitArea.top + 2}});
        assertEquals(snare.altTone, played(stage).get(0).soundId);

        shadowOf(stage.soundEngine.pool).clearPlayed();
        touch(touchView, MotionEvent.ACTION_DOWN, new float[][]{on(kick)});
        touch(touchView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{on(kick), on(hihat)});
        List<ShadowSoundPool.Playback> played = played(stage);
        assertEquals(2, played.size());
        assertEquals(kick.primeTone, played.get(0).soundId);
        assertEquals(hihat.primeTone, played.get(1).soundId);
    }
}
