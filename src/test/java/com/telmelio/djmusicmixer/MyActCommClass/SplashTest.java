/*
 * Robolectric tests of the splash launch flow. Each test first clears process-wide state with
 * reset. It may then serve a JSON configuration from a local ConfigServer, launches
 * Ad_SplashActivity, and pumps the main looper with waitFor until the splash finishes or shows a
 * dialog. Assertions read the requests the server recorded, the stored SharedPreferences and the
 * next started intent. The server field is shared between a test and tearDown, so a test that
 * replaces its server must stop the old one first, since both bind the same port.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import static com.telmelio.djmusicmixer.MyActCommClass.StartTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;
import configserver.ConfigServer;

/** Launch: the configuration request, what is stored, where the splash routes, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Set only by tests that need the configuration endpoint; offline tests leave it null so
     * tearDown has nothing to stop.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        // Without this, a previous test's AdManager singleton, request queue and startup
        // initializers would carry into this launch.
        reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setup() drives create, start and resume, so the splash has begun its request by the time
     * this returns; the controller is dropped and the activity is never destroyed.
     */
    private Ad_SplashActivity launch() {
        ActivityController<Ad_SplashActivity> controller = Robolectric.buildActivity(Ad_SplashActivity.class).setup();
        return controller.get();
    }

    @Test
    public void launchStoresTheConfigurationAndRoutesByItsFlags() throws Exception {
        server = server(config());
        SharedPreferences prefs = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);

        Ad_SplashActivity splash = launch();
        // The splash finishes itself after routing, so once isFinishing holds, the routed intent
        // is waiting in the started-activity queue.
        waitFor(splash::isFinishing);

        // The data file leaves the privacy screen on, so the splash routes here first; the next
        // test turns privacyscreen, swipescreen and skipscreenview off to reach Ad_StartActivity
        // instead.
        assertEquals(Ad_PrivacyActivity.class.getName(), nextStartedClass());
        assertEquals("YOUR_APP_KEY", server.requests.get(0).get("appKey"));
        assertEquals("13421", server.requests.get(0).get("dateCode"));
        assertEquals(config().getJSONObject("APP_SETTINGS").toString(),
                new JSONObject(prefs.getString("response", "")).getJSONObject("APP_SETTINGS").toString());
        // Three entries show AdManager parsed the stored response's more-apps list rather than
        // keeping an empty one.
        assertEquals(3, AdManager.getInstance(splash).getMoreApps().size());

        // Same day again, then a new day.
        launch();
        // Each launch sends exactly one request, so a count of 2 marks the second launch's
        // request.
        waitFor(() -> server.requests.size() == 2);
        assertEquals("87332", server.requests.get(1).get("dateCode"));
        // Overwriting the stored "date" preference changes the day the splash compares against
        // without moving the clock.
        prefs.edit().putString("date", "01-Jan-2001").commit();
        launch();
        waitFor(() -> server.requests.size() == 3);
        assertEquals("26894", server.requests.get(2).get("dateCode"));
    }

    @Test
    public void noAnswerShowsRetryWhenInternetIsRequiredElseGoesOnWithTheStoredConfig() throws Exception {
        // No server runs in this test, so the request gets no answer and the splash falls back to
        // what storeConfig wrote.
        JSONObject stored = config();
        stored.getJSONObject("APP_SETTINGS").put("privacyscreen", "off").put("swipescreen", "off")
                .put("skipscreenview", "off");
        storeConfig(stored);
        Ad_SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        assertEquals(Ad_StartActivity.class.getName(), nextStartedClass());

        // need_internet in ad_pref turns the same unanswered request into a retry dialog instead
        // of routing.
        app().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit().putBoolean("need_internet", true).commit();
        // Clearing the dialog record means getLatestDialog can only return a dialog from this
        // launch.
        ShadowDialog.reset();
        splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(splash.isFinishing());

        // Retry restarts Ad_SplashActivity and finishes the current instance rather than resending
        // the request in place.
        retry.findViewById(R.id.retry_buttton).performClick();
        assertEquals(Ad_SplashActivity.class.getName(), nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithInternetRequiredShowsRetryAndItsButtonWaitsForTheConnection() throws Exception {
        app().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit().putBoolean("need_internet", true).commit();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo makes the device look offline before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        Ad_SplashActivity splash = launch();
        idle(2);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        retry.findViewById(R.id.retry_buttton).performClick();
        // While still offline, retry starts nothing and keeps the splash open.
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void updateAndRedirectShowAStoreDialog() throws Exception {
        JSONObject update = config();
        // With app_updateAppDialogStatus 1 and app_versionCode "1", the splash shows a
        // non-cancelable update dialog instead of routing.
        update.getJSONObject("APP_SETTINGS").put("app_updateAppDialogStatus", 1).put("app_versionCode", "1");
        server = server(update);
        Ad_SplashActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        TextView button = dialog.findViewById(R.id.update);
        assertEquals("Update Now", button.getText().toString());
        button.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.telmelio.djmusicmixer",
                nextStarted().getDataString());
        assertFalse(splash.isFinishing());
        // Stopped before the next server is started, because both bind the same port.
        server.stop();

        JSONObject redirect = config();
        redirect.getJSONObject("APP_SETTINGS").put("app_redirectOtherAppStatus", 1)
                .put("app_newPackageName", "com.example.newmixer");
        server = server(redirect);
        ShadowDialog.reset();
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        dialog = ShadowDialog.getLatestDialog();
        button = dialog.findViewById(R.id.update);
        assertEquals("Install Now", button.getText().toString());
        button.performClick();
        Intent store = nextStarted();
        // The update button opens the app's own store page as a web link, while redirect opens a
        // market URI built from app_newPackageName.
        assertEquals("market://details?id=com.example.newmixer", store.getDataString());
    }
}
