/*
 * Checks the connection once a second on the splash activity's handler by posting itself again
 * after each run. When the device is offline, the configuration needs the internet and no retry
 * dialog is up, it shows the dialog full width over a transparent background. It shares the
 * isRetryShown flag with AppInfoErrorListener, so only one of them shows the dialog. The response
 * listener removes it from the handler when the configuration arrives.
 */
package com.ads.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

/**
 * Watches the connection every second while the splash waits: offline while the internet is
 * required shows the retry dialog once.
 */
public class RetryRunnable implements Runnable {
    public final Context context;
    public final TextView retryButton;
    public final Ad_SplashActivity activity;
    public final Dialog dialog;

    public RetryRunnable(Context context, TextView retryButton, Ad_SplashActivity activity, Dialog dialog) {
        this.context = context;
        this.retryButton = retryButton;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A finishing splash returns before the repost, which ends the cycle.
        if (activity.isFinishing()) {
            return;
        }
        // isRetryShown keeps the dialog from being shown again each second;
        // AppInfoResponseListener clears it on success.
        if (!activity.hasConnection() && activity.needInternet && !activity.isRetryShown) {
            activity.isRetryShown = true;
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Reposts on every pass, even while the dialog is showing.
        activity.handler.postDelayed(this, 1000);
    }
}
