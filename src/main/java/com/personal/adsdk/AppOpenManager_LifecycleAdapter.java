package com.personal.adsdk;

import c.q.g_2;
import c.q.k;
import c.q.o;
import c.q.t;

public class AppOpenManager_LifecycleAdapter implements g_2 {
    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void a(o owner, k.a event, boolean onAny, t logger) {
        boolean hasLogger = logger != null;
        // Any-event dispatches are ignored. Only ON_STOP reaches the manager.
        if (onAny) {
            return;
        }
        if (event == k.a.ON_STOP) {
            // Without a logger, every ON_STOP is forwarded.
            if (!hasLogger) {
                this.manager.onAppBackgrounded();
            } else {
                // Bit 1 of the logger's count marks onAppBackgrounded as already called. A repeat
                // dispatch with the same logger is skipped.
                Integer num = logger.a.get("onAppBackgrounded");
                int calls = num != null ? num.intValue() : 0;
                // Call only once per event, recording the call in the logger
                boolean alreadyCalled = (calls & 1) != 0;
                logger.a.put("onAppBackgrounded", calls | 1);
                if (!alreadyCalled) {
                    this.manager.onAppBackgrounded();
                }
            }
        }
    }
}
