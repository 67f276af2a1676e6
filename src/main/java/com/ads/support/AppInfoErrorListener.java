package com.ads.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * No answer from the configuration server: the retry dialog when the stored configuration asks
 * for the internet, else the app goes on with the stored or default configuration.
 */
public class AppInfoErrorListener implements Response.ErrorListener {
    public final Context context;
    public final Dialog dialog;
    public final TextView retryButton;
    public final Ad_SplashActivity activity;
    public final AdCallback adCallback;

    public AppInfoErrorListener(Context context, Dialog dialog, TextView retryButton,
                                Ad_SplashActivity activity, AdCallback adCallback) {
        this.context = context;
        this.dialog = dialog;
        this.retryButton = retryButton;
        this.activity = activity;
        this.adCallback = adCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.needInternet) {
            if (!activity.isRetryShown) {
                activity.isRetryShown = true;
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            // The constructor applies any stored answer; the static defaults stand otherwise.
            AdManager.getInstance(activity);
            adCallback.onSuccess();
        }
    }
}
