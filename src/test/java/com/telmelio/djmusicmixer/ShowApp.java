/*
 * Walks the launch the way a user would. It resets androidx startup, registers the MediaStore
 * provider, and serves the default configuration file from a ConfigServer on the configured port.
 * It builds the launcher activity and pumps the main looper for up to 30 s until another activity
 * starts, then builds that one, or keeps the splash if none started. Finally it prints the visible
 * view tree and writes a PNG of the screen. The finally block stops the server even if drawing or
 * writing fails.
 */
package com.telmelio.djmusicmixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import configserver.ConfigServer;

/**
 * Runs the app as a user would start it, with Robolectric as the host: starts the configuration
 * stand-in, opens the launcher, lets the splash route, prints the screen it routes to and saves
 * target/screenshots/show-app.png. Run: mvn -B test -Dtest=ShowApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the startup singleton so the initializers run again for this application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Registered under the "media" authority so screens that query MediaStore get answers.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        int port = new URL(app.getString(R.string.config_api_url)).getPort();
        ConfigServer server = new ConfigServer(port, new File(ConfigServer.DEFAULT_DATA)).start();
        try {
            // Taking the launcher from the package manager follows the manifest, so the test
            // starts whichever activity is declared as the launcher.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            Intent next = null;
            long end = System.currentTimeMillis() + 30000;
            // Stops at the first started activity; the 100 ms looper steps let delayed splash work
            // run, while the sleep gives network threads real time.
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = shadowOf(app).getNextStartedActivity();
            }
            // If nothing started within 30 s, the splash itself is printed, so a timeout still
            // produces output.
            Activity screen = next == null ? splash : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // One more second of looper time lets the new screen's posted layout work run before
            // it is measured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View root = screen.getWindow().getDecorView();
            System.out.println("Configuration requests answered: " + server.requests);
            System.out.println("Screen of " + screen.getClass().getSimpleName());
            print(root, "");
            // The bitmap is sized from the decor view's laid-out bounds; NATIVE graphics mode is
            // what makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/show-app.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // ids made at run time have no name
            }
        }
        // Bounds print as left,top relative to the parent, then width x height; a 1080 by 200 view
        // at the parent's origin prints [0,0 1080x200].
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        // Each level down adds two spaces, so the indentation mirrors the view hierarchy.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
