/*
 * Robolectric tests walk the onboarding screens: privacy consent, intro pages, skip, start,
 * continue, button choice, exit and thank-you. setUp calls the shared reset and config helpers,
 * then sends a sticky connectivity broadcast so that any screen registering for it receives it at
 * once. Each test builds one or more screens, taps their views, idles the main looper for timed
 * steps, and then checks the next started activity, stored preference flags, toasts and finishing
 * state. Some tests switch AdManager fields before tapping to take the other branch, such as going
 * straight past the continue or exit screen.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import static com.telmelio.djmusicmixer.MyActCommClass.StartTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.AdManager;
import app.onboarding.AppStorage;
import app.onboarding.ExploreAdapter;

/** The onboarding screens after the splash, each run through its own views. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws Exception {
        reset();
        storeConfig(config());
        // The system keeps this broadcast sticky; the more-apps lists fill when it arrives.
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean remembered(String key) {
        // An absent key reads as false, so the check fails for any screen that never stored its
        // flag.
        return app().getSharedPreferences("ForPrivacyScreen", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void privacyNeedsTheTickThenRemembersAndGoesOn() {
        Ad_PrivacyActivity privacy = Robolectric.buildActivity(Ad_PrivacyActivity.class).setup().get();
        Button button = privacy.findViewById(R.id.btnpolicy);
        assertFalse(button.isEnabled());
        ((CheckBox) privacy.findViewById(R.id.cbpolicy)).setChecked(true);
        assertEquals("Get Started", button.getText().toString());
        // The click must store the privacy flag and, within ten idled seconds, start the swipe
        // screen and finish this one.
        button.performClick();
        idle(10);
        assertTrue(remembered("privacy"));
        assertEquals(Ad_SwipeActivity.class.getName(), nextStartedClass());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void swipeStoresItsFlagAfterTheLastPage() {
        Ad_SwipeActivity swipe = Robolectric.buildActivity(Ad_SwipeActivity.class).setup().get();
        Button next = swipe.findViewById(R.id.btnNext);
        // Two Next taps reach the last page without storing anything; the third tap stores the
        // swipe flag and moves on.
        next.performClick();
        next.performClick();
        assertFalse(remembered("swipe"));
        assertEquals("Get Started", next.getText().toString());
        next.performClick();
        idle(10);
        assertTrue(remembered("swipe"));
        assertEquals(Ad_SkipSplashActivity.class.getName(), nextStartedClass());
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void skipGoesOnInAlternateModeToo() {
        // Storing 1 under the interstitial mode key takes the alternate ad path, which must still
        // lead to the start screen.
        AdManager.prefs.edit().putInt("app_howShowAdInterstitial", 1).commit();
        Ad_SkipSplashActivity skip = Robolectric.buildActivity(Ad_SkipSplashActivity.class).setup().get();
        skip.findViewById(R.id.llSkip).performClick();
        idle(10);
        assertEquals(Ad_StartActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void skipScreenListsMoreAppsSharesAndRates() {
        // With intMoreAdsView off, the list must still show three apps once the sticky broadcast
        // has arrived.
        AdManager.intMoreAdsView = "off";
        Ad_SkipSplashActivity skip = Robolectric.buildActivity(Ad_SkipSplashActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) skip.findViewById(R.id.rvApplist)).getAdapter().getItemCount());

        skip.findViewById(R.id.iv_moreapps).performClick();
        assertEquals(Ad_MoreActivity.class.getName(), nextStartedClass());

        skip.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser that wraps a SEND intent; its text must end with the app's store
        // id, and its stream must be a content URI.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telmelio.djmusicmixer"));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        skip.findViewById(R.id.iv_rate).performClick();
        // Rate opens the market details URI for the app's own package.
        assertEquals("market://details?id=com.telmelio.djmusicmixer", nextStarted().getDataString());
    }

    @Test
    public void startListsTheAppsAndLeadsToContinueOrTheButtonScreen() {
        Ad_StartActivity start = Robolectric.buildActivity(Ad_StartActivity.class).setup().get();
        // appAdapter and appRecyclerView are read straight from the activity's fields.
        assertTrue(start.appAdapter instanceof ExploreAdapter);
        assertEquals(3, start.appRecyclerView.getAdapter().getItemCount());

        start.findViewById(R.id.startBtn).performClick();
        idle(10);
        assertEquals(Ad_ContinueActivity.class.getName(), nextStartedClass());

        // With continueScreenView off, the same button goes straight to AllBtnActivity, and the
        // start screen stays open.
        AdManager.continueScreenView = "off";
        start.findViewById(R.id.startBtn).performClick();
        idle(10);
        assertEquals(AllBtnActivity.class.getName(), nextStartedClass());
        assertFalse(start.isFinishing());
    }

    @Test
    public void continueThenButtonScreensLeadToMainScreen() {
        Ad_ContinueActivity cont = Robolectric.buildActivity(Ad_ContinueActivity.class).setup().get();
        cont.findViewById(R.id.rateBtn).performClick();
        assertEquals("market://details?id=com.telmelio.djmusicmixer", nextStarted().getDataString());
        cont.findViewById(R.id.ownappBtn).performClick();
        // The own-app button opens a store page for a promoted package id under com.example.
        assertTrue(nextStarted().getDataString().contains("id=com.example."));
        cont.findViewById(R.id.continueBtn).performClick();
        idle(10);
        assertEquals(AllBtnActivity.class.getName(), nextStartedClass());

        AllBtnActivity allBtn = Robolectric.buildActivity(AllBtnActivity.class).setup().get();
        // The choice is kept in the static selectedOption; a fresh TwoBtnActivity is then expected
        // to show the heading for option 1.
        allBtn.findViewById(R.id.btn1).performClick();
        idle(10);
        assertEquals(1, AllBtnActivity.selectedOption);
        assertEquals(TwoBtnActivity.class.getName(), nextStartedClass());

        TwoBtnActivity twoBtn = Robolectric.buildActivity(TwoBtnActivity.class).setup().get();
        assertEquals("DJ Remix - Drum Sound",
                ((android.widget.TextView) twoBtn.findViewById(R.id.selecttext)).getText().toString());
        twoBtn.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        twoBtn.findViewById(R.id.btn1).performClick();
        idle(10);
        assertEquals(Main_Screen.class.getName(), nextStartedClass());
    }

    @Test
    public void leavingGoesThroughTheExitScreenToThankYou() {
        Ad_StartActivity start = Robolectric.buildActivity(Ad_StartActivity.class).setup().get();
        // While exitScreenView is on, back from the start screen leads to the exit splash.
        start.onBackPressed();
        idle(10);
        assertEquals(Ad_ExitSplashActivity.class.getName(), nextStartedClass());

        Ad_ExitSplashActivity exit = Robolectric.buildActivity(Ad_ExitSplashActivity.class).setup().get();
        // Home only finishes the exit screen; Exit opens a dialog whose thanks button starts
        // ThankYou in a fresh task and finishes the exit screen.
        exit.findViewById(R.id.btnHome).performClick();
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(Ad_ExitSplashActivity.class).setup().get();
        exit.findViewById(R.id.exitBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thanksBtn).performClick();
        Intent thanks = nextStarted();
        assertEquals(Ad_ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, thanks.getFlags());
        assertTrue(exit.isFinishing());

        // ThankYou receives the same intent and must finish by itself within three idled seconds.
        Ad_ThankYouActivity thankYou = Robolectric.buildActivity(Ad_ThankYouActivity.class, thanks).setup().get();
        idle(3);
        assertTrue(thankYou.isFinishing());

        AdManager.exitScreenView = "off";
        // With the exit screen off, back needs a double press: the first shows a toast and keeps
        // the screen open, and the second finishes it.
        start.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void buttonScreenMakesFoldersWhenTheUserGrantsThePrompt() {
        // tempDir is removed before appDir, since delete only removes empty directories, and the
        // parent is recreated, so only the permission flow can make the folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(AppStorage.tempDir);
        temp.delete();
        new File(AppStorage.appDir).delete();
        new File(AppStorage.appDir).getParentFile().mkdirs();
        AllBtnActivity allBtn = Robolectric.buildActivity(AllBtnActivity.class).setup().get();
        // The screen asks for permissions when it is created; the request is read back so that
        // exactly those permissions are granted.
        String[] asked = shadowOf(allBtn).getLastRequestedPermission().requestedPermissions;
        assertFalse(temp.exists());
        // The shadow grant comes before the callback, so the delivered results and any permission
        // check agree; new int[asked.length] gives one result per requested permission.
        shadowOf(app()).grantPermissions(asked);
        // Zero is PackageManager.PERMISSION_GRANTED.
        allBtn.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertTrue(temp.isDirectory());
    }
}
