/*
 * Drives four drum menu screens under Robolectric and checks where each of their buttons leads.
 * Each test resets AdManager's static fields, builds a screen with setup() and clicks its buttons.
 * Before reading which activity was started, it runs delayed main-looper work with idle(). The
 * last step presses back and expects the screen to finish. checkButtons pairs button ids with
 * expected screens by array index; the kit picker test does the same by hand because it checks a
 * started-for-result intent and its extra.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telmelio.djmusicmixer.Multi_drum.Acoustick_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Hiphop_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Kick_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Party_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Smart_drums_Activity;
import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.drum_pad.Ludwig_drum_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;

/** The drum hub, the instruments menu, the kit picker and the beat pads hub. */
@RunWith(RobolectricTestRunner.class)
public class DrumMenusTest {

    /**
     * AdManager keeps its state in static fields, so each test sets them back to one fixed start,
     * whatever an earlier test left.
     */
    static void resetAds() {
        AdManager.instance = null;
        AdManager.adShowStatus = 1;
        AdManager.interstitialCount = -1;
        AdManager.mainClickCount = 0;
        AdManager.innerClickCount = 0;
        AdManager.headerLogo = "off";
        AdManager.giftButton = "off";
    }

    /**
     * Moves the paused main looper ten seconds ahead and runs every task due in that window, so
     * work that a click posts with a delay has happened before the test looks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Taps each button and checks the screen started once the interstitial closed. */
    static void checkButtons(Activity menu, int[] ids, Class<?>[] screens) {
        ShadowActivity shadow = shadowOf(menu);
        for (int i = 0; i < ids.length; i++) {
            // Drops intents left from an earlier click, so this iteration only sees what its own
            // button started.
            shadow.clearNextStartedActivities();
            menu.findViewById(ids[i]).performClick();
            idle();
            // Robolectric returns null when nothing was started, so a dead button fails here with
            // a NullPointerException rather than an assertion message.
            Intent next = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    static void checkBackAfterAd(Activity screen) {
        screen.onBackPressed();
        idle();
        // Checked only after idle, so a finish that waits on delayed work after the back press
        // still counts.
        assertTrue(screen.isFinishing());
    }

    @Before
    public void setUp() {
        resetAds();
    }

    @Test
    public void hubAsksStorageAndMicThenOpensSamplerAndMenu() {
        All_Drum_Activity hub = Robolectric.buildActivity(All_Drum_Activity.class).setup().get();
        List<String> asked = Arrays.asList(shadowOf(hub).getLastRequestedPermission().requestedPermissions);
        // containsAll ignores order and any further permissions the hub asks for.
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)));
        checkButtons(hub, new int[]{R.id.cynelix1, R.id.more_instrument_btn},
                new Class<?>[]{Drum_pad_Activity.class, More_instrument_Activity.class});
        checkBackAfterAd(hub);
    }

    @Test
    public void menuOpensEachInstrument() {
        More_instrument_Activity menu = Robolectric.buildActivity(More_instrument_Activity.class).setup().get();
        checkButtons(menu, new int[]{R.id.electric_drum, R.id.ludwig_drum, R.id.all_elctric_drum, R.id.multi_drum},
                new Class<?>[]{Electric_drum_Activity.class, Ludwig_drum_Activity.class,
                        All_elctric_drum_Activity.class, Multi_drum_Activity.class});
        checkBackAfterAd(menu);
    }

    @Test
    public void kitPickerOpensEachKitWithItsIndex() {
        All_elctric_drum_Activity picker = Robolectric.buildActivity(All_elctric_drum_Activity.class).setup().get();
        int[] ids = {R.id.drum001, R.id.drum002, R.id.drum003, R.id.drum004, R.id.drum005, R.id.drum006};
        ShadowActivity shadow = shadowOf(picker);
        for (int kit = 0; kit < ids.length; kit++) {
            picker.findViewById(ids[kit]).performClick();
            idle();
            // Pops the oldest queued for-result start, so iteration k reads the intent from the
            // k-th click.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            assertEquals(All_inner_drum_Stage_Activity.class.getName(), next.intent.getComponent().getClassName());
            // The extra's key is the kit index as a string and its value is the index itself: kit
            // 4 puts extra "4" = 4, and the -1 default makes a missing extra fail.
            assertEquals(kit, next.intent.getIntExtra(String.valueOf(kit), -1));
        }
        checkBackAfterAd(picker);
    }

    @Test
    public void beatPadsHubOpensEachScreen() {
        Multi_drum_Activity hub = Robolectric.buildActivity(Multi_drum_Activity.class).setup().get();
        checkButtons(hub, new int[]{R.id.beat_pad1, R.id.beat_pad2, R.id.beat_pad3, R.id.beat_pad4, R.id.beat_pad5, R.id.beat_pad6},
                new Class<?>[]{Smart_drums_Activity.class, Electric_beats_Activity.class, Kick_beats_Activity.class,
                        Acoustick_beats_Activity.class, Hiphop_beats_Activity.class, Party_beats_Activity.class});
        checkBackAfterAd(hub);
    }
}
