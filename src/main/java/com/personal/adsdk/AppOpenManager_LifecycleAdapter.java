/*
 * Routes process lifecycle events to AppOpenManager in the AndroidX GeneratedAdapter form: only
 * ON_STOP is handled, and it calls onAppBackgrounded.
 */
package com.personal.adsdk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The manager has no ON_ANY handler, so such calls end here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger) {
                this.manager.onAppBackgrounded();
            } else {
                // The logger approves each method and call type once per event, which keeps
                // onAppBackgrounded from running twice.
                if (logger.approveCall("onAppBackgrounded", 1)) {
                    this.manager.onAppBackgrounded();
                }
            }
        }
    }
}
