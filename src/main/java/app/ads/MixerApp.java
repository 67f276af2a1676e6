package app.ads;

import android.app.Application;

/**
 * Base Application. Keeps the running instance, which AppOpenManager reads when it registers its
 * lifecycle callbacks.
 */
public class MixerApp extends Application {
    public static MixerApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
