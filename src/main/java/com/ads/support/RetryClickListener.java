/*
 * Handles a tap on the retry dialog's button. With a connection it hands control to the splash
 * through AdCallback.onRetry; without one it shows a toast and the dialog stays open.
 */
package com.ads.support;

import android.view.View;
import android.widget.Toast;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

import app.ads.AdCallback;

/**
 * The retry dialog's button: once connected, the splash starts again and re-sends its request.
 */
public class RetryClickListener implements View.OnClickListener {
    public final Ad_SplashActivity activity;
    public final AdCallback adCallback;

    public RetryClickListener(Ad_SplashActivity activity, AdCallback adCallback) {
        this.activity = activity;
        this.adCallback = adCallback;
    }

    @Override
    public void onClick(View view) {
        // Only the current connection is checked here; whatever onRetry does decides if the
        // request is really sent again.
        if (activity.hasConnection()) {
            adCallback.onRetry();
        } else {
            Toast.makeText(activity, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
        }
    }
}
