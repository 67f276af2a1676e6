/*
 * Static helpers for the start-flow tests. reset wipes statics that outlive a Robolectric test and
 * reruns androidx startup. config reads the JSON data file, and storeConfig writes a configuration
 * where the splash keeps it. server starts a ConfigServer on the port taken from config_api_url,
 * and the caller must stop it. waitFor, idle and nextStarted drive the main looper and read
 * started intents. reset has to run before each launch.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.personal.adsdk.AppOpenManager;
import com.telmelio.djmusicmixer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.network.RequestQueueHolder;
import configserver.ConfigServer;

/** Shared set-up for the start-flow tests: fresh statics, the configuration data, the stand-in. */
final class StartTestSupport {
    /**
     * A relative path, so the tests must run from the directory that holds stubs/.
     */
    static final File CONFIG = new File("stubs/configserver/config.json");

    private StartTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the static state the flow keeps between launches. */
    static void reset() {
        // Nulling AppInitializer's singleton and then setting up InitializationProvider makes
        // androidx startup run its initializers again for this test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telmelio.djmusicmixer.androidx-startup");
        AdManager.instance = null;
        AdManager.adCallback = null;
        AdManager.interstitialShowCount = -1;
        AdManager.interstitialCount = -1;
        AppOpenManager.showFailed = false;
        RequestQueueHolder.queue = null;
        AllBtnActivity.selectedOption = 0;
        // FileProvider keeps the roots of the first application it served, temp dirs included.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static JSONObject config() throws Exception {
        // Rereads the file on each call, so a test may change the returned object without
        // affecting other tests.
        return new JSONObject(new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8"));
    }

    /** Stores a configuration as the splash's response listener does and lets AdManager parse it. */
    static void storeConfig(JSONObject config) {
        // commit rather than apply writes synchronously, so the values are stored before the next
        // activity is built.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("response", config.toString()).commit();
        // Missing keys default to false and to empty JSON arrays, so AdManager parses empty lists
        // instead of failing.
        app().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("need_internet", config.optBoolean("need_internet"))
                .putString("MORE_APP_SPLASH", config.optString("MORE_APP_SPLASH", "[]"))
                .putString("MORE_APP_EXIT", config.optString("MORE_APP_EXIT", "[]"))
                .putString("Advertise_List", config.optString("Advertise_List", "[]"))
                .commit();
        // Dropping the singleton forces getInstance to build a new AdManager that reads the
        // preferences just written.
        AdManager.instance = null;
        AdManager.getInstance(Robolectric.buildActivity(android.app.Activity.class).get());
    }

    static int port() throws Exception {
        // Only the port of the configured URL is used, so the server receives the app's own
        // requests; a URL without an explicit port yields -1.
        return new URL(app().getString(R.string.config_api_url)).getPort();
    }

    /** The stand-in on the app's configured port, serving the given configuration. */
    static ConfigServer server(JSONObject config) throws Exception {
        // Each call writes its own temp file, so edits to a configuration in one test never touch
        // the shared data file.
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), config.toString().getBytes("UTF-8"));
        return new ConfigServer(port(), data).start();
    }

    /** Runs the main looper (clock included) until the condition holds or 20 s have passed. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses a wall-clock deadline. Each pass advances the looper clock 100 ms and sleeps 10 ms
        // so network threads get real time to answer. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        // Returns "null" when nothing started, or the intent's string for an implicit intent, so
        // assertEquals shows what was started instead of throwing.
        return intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
    }
}
