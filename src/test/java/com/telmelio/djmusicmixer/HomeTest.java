/*
 * Robolectric tests drive the home screen under different permission states. Before each test,
 * resetAds sets the static ad settings, creates a header logo file and marks external storage as
 * mounted. The first test grants every permission up front, checks that the header and native ad
 * containers have children, and checks that each home button starts its screen once the main
 * looper runs its delayed work. The other two tests delete the app folders first and check that
 * the folders appear only once permissions are granted, either before the screen is built or
 * through the permission result callback.
 */
package com.telmelio.djmusicmixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telmelio.djmusicmixer.All_Cynelix.All_Drum_Activity;
import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.ads.AdManager;
import app.onboarding.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The three permissions the home screen is expected to request, in this order, because the
     * request assertion compares the arrays element by element.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** Puts the ad statics the home flow reads back to their defaults, with no ad network. */
    static void resetAds(boolean header) throws Exception {
        // These fields are static, so values set by one test would otherwise carry into the next;
        // every test resets them here before building a screen.
        AdManager.instance = null;
        AdManager.adShowStatus = 1;
        AdManager.interstitialCount = -1;
        AdManager.mainClickCount = 0;
        AdManager.innerClickCount = 0;
        AdManager.singleAds = "off";
        AdManager.headerLogo = header ? "on" : "off";
        AdManager.giftButton = "off";
        // A real empty file backs the single header logo entry, so the list holds a path that
        // exists, paired with the one promo entry in headerUrls at index 0.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        logo.createNewFile();
        AdManager.headerLogos = new ArrayList<>(Arrays.asList(logo.getAbsolutePath()));
        AdManager.headerUrls = new ArrayList<>(Arrays.asList("com.example.promo"));
        // Marking storage as mounted lets code that checks the external storage state go on to its
        // folder work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, Music/ lies under the storage root (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Runs every main-looper task due within ten simulated seconds, so posted delays fire without
     * real waiting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Taps a home button and returns the screen it started once the interstitial closed. */
    static Intent open(Main_Screen home, int buttonId) {
        // Clearing earlier started intents makes getNextStartedActivity return only what this tap
        // started, so calls made in a row each check their own button.
        ShadowActivity shadow = shadowOf(home);
        shadow.clearNextStartedActivities();
        home.findViewById(buttonId).performClick();
        idle();
        Intent next = shadow.getNextStartedActivity();
        // Null means the click started nothing within the ten idled seconds.
        assertNotNull(next);
        return next;
    }

    @Before
    public void setUp() throws Exception {
        resetAds(true);
    }

    @Test
    public void homeButtonsOpenTheirScreensAfterTheInterstitial() {
        // Permissions are granted before the build, so the screen has no reason to ask and can go
        // straight to its home content.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Idling lets posted work run before the header and native containers are checked for
        // children.
        idle();

        View header = home.findViewById(R.id.rl_anim_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(((ViewGroup) header).getChildCount() > 0);
        assertTrue(((ViewGroup) home.findViewById(R.id.native_container)).getChildCount() > 0);

        // The three taps run one after another on the same screen; open clears started intents
        // each time, so every assertion sees only its own button's target.
        assertEquals(Dj_Mixer_Activity.class.getName(), open(home, R.id.djmixer).getComponent().getClassName());
        assertEquals(My_Music_Activity.class.getName(), open(home, R.id.mymusic).getComponent().getClassName());
        assertEquals(All_Drum_Activity.class.getName(), open(home, R.id.cynelix).getComponent().getClassName());
    }

    @Test
    public void permissionsAreAskedAndFoldersMadeOnceGranted() {
        // appDir is fixed at class load, under the storage root of the first test that read it.
        File app = new File(AppStorage.appDir);
        // tempDir is deleted before appDir because File.delete only removes an empty directory,
        // and the parent is then recreated, so only the app folders are missing.
        new File(AppStorage.tempDir).delete();
        app.delete();
        app.getParentFile().mkdirs();

        // Without granted permissions, the screen must ask for all three and must not create
        // folders yet.
        Main_Screen asked = Robolectric.buildActivity(Main_Screen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(new File(AppStorage.tempDir).exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Main_Screen granted = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // With all three granted, a fresh screen asks for nothing, and creating it alone makes
        // tempDir.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(new File(AppStorage.tempDir).isDirectory());
    }

    @Test
    public void foldersAreMadeWhenTheUserGrantsThePrompt() {
        // Same folder reset as the previous test: tempDir first, then appDir, then the parent is
        // recreated.
        File app = new File(AppStorage.appDir);
        new File(AppStorage.tempDir).delete();
        app.delete();
        app.getParentFile().mkdirs();

        // Built without permissions, so no folders exist yet.
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        assertFalse(new File(AppStorage.tempDir).exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int g = PackageManager.PERMISSION_GRANTED;
        // The shadow grant comes first so that any permission check made inside the callback
        // agrees with the three granted results passed in with request code 1.
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{g, g, g});
        assertTrue(new File(AppStorage.tempDir).isDirectory());
    }
}
