package com.ads.support;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.Response;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

import org.json.JSONObject;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Stores the configuration answer where AdManager and the more-apps lists read it, then lets
 * AdManager.initAds parse it and call the splash back.
 */
public class AppInfoResponseListener implements Response.Listener<JSONObject> {
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final TextView retryButton;
    public final Ad_SplashActivity activity;
    public final AdCallback adCallback;
    public final int versionCode;

    public AppInfoResponseListener(Context context, SharedPreferences.Editor editor, Dialog dialog, TextView retryButton,
                                   Ad_SplashActivity activity, AdCallback adCallback, int versionCode) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
        this.retryButton = retryButton;
        this.activity = activity;
        this.adCallback = adCallback;
        this.versionCode = versionCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handler.removeCallbacks(activity.retryRunnable);
        dialog.dismiss();
        activity.isRetryShown = false;

        // AdManager reads the whole answer from "response" in the package-named prefs.
        AdManager.prefs.edit().putString("response", response.toString()).apply();
        // The lists go to "ad_pref" as JSON array strings.
        editor.putBoolean("need_internet", response.optBoolean("need_internet"));
        editor.putString("MORE_APP_SPLASH", response.optString("MORE_APP_SPLASH", "[]"));
        editor.putString("MORE_APP_EXIT", response.optString("MORE_APP_EXIT", "[]"));
        editor.putString("Advertise_List", response.optString("Advertise_List", "[]"));
        editor.apply();

        AdManager.getInstance(activity).initAds(adCallback, versionCode);
    }
}
