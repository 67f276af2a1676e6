/*
 * Loads an app-open ad and shows it when the app comes back to the foreground. The constructor
 * hooks the instance into activity callbacks on MixerApp.instance and into the process lifecycle.
 * A process ON_STOP marks the app as backgrounded, and the next activity resume then calls
 * showAdIfAvailable. That method shows the cached ad on currentActivity, or reports failure and
 * calls fetchAd, which stores a newly loaded ad with its load time. The flags wasBackgrounded,
 * isShowingAd and the static resumeCount decide whether a resume may show an ad.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import app.ads.MixerApp;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * True only from the SDK's shown callback until dismissal or show failure, so a second show is
     * not started while one is on screen.
     */
    public boolean isShowingAd = false;
    /**
     * Static flag set on a show failure; nothing in this class clears it.
     */
    public static boolean showFailed =false;
    public MixerApp application;
    public Activity currentActivity;
    public String adId;
    /**
     * Each activity pause sets this to 1, and a resume that shows an ad raises it to 2, so at most
     * one ad is shown per pause.
     */
    public static int resumeCount =0;
    public String adUnitId;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Epoch milliseconds of the last successful load, compared with the current time to expire the
     * cached ad.
     */
    public long loadTime = 2;
    /**
     * Only the process ON_STOP sets this; every activity callback except started and resumed
     * clears it, so only a resume after real backgrounding sees it true.
     */
    public boolean wasBackgrounded = false;

    /**
     * MixerApp.instance must already be set, since registration uses it at once.
     */
    public AppOpenManager() {
        this.application = MixerApp.instance;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    /**
     * Returns early while a fresh ad is cached; otherwise it starts an asynchronous load. A failed
     * load only logs and leaves appOpenAd as it was.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("pol_ap_open3", "onAdFailedToShowFullScreenContent: " + adError.getMessage() + "-----" + adError.getCode() );

                Log.e("dsity_ao_open",adError.getMessage() + "---" + adError.getCode());
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.

                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();

                Log.e("dsity_ao_open","onAdLoaded: ");
            }
        };
        AdRequest request = new AdRequest.Builder().build();

        // The unit ID is reread on every fetch from preferences named after the package, so a
        // changed ID applies to the next load; a missing key yields an empty string.
        adId = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getString("AppOpenID2", "");
        Log.e("Dsity_ao_ad_id1", "fetchAd: " + adId);
        AppOpenAd.load(
                this.application, adId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);

    }
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    private boolean wasLoadTimeLessThanNHoursAgo(long  numHours) {
        // Example: loaded at 1,000,000 ms and checked at 15,400,000 ms gives 14,400,000, which is
        // not less than 4 × 3,600,000, so an ad exactly four hours old counts as expired.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
    public interface  AppOpenCallback{
        void onAdClosed();
        void onAdFailed(String error);
    }

    /**
     * If nothing can be shown, the callback gets onAdFailed with an empty message and a new fetch
     * starts; exceptions thrown by the callback are swallowed.
     */
    public void showAdIfAvailable( final AppOpenCallback callback) {
        Log.e("Dsity_ao_event","showAdIfAvailable_L " + currentActivity);
        if (!isShowingAd && isAdAvailable()) {

            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Nulling the ad before fetchAd matters, because fetchAd returns early while
                    // isAdAvailable is still true.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                    try {
                        callback.onAdClosed();
                    }
                    catch (Exception ignored){}
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("pol_ap_open1", "onAdFailedToShowFullScreenContent: " + adError.getMessage() + "----" +  adError.getCode());

                    // The ad stays cached and no fetch starts, so the next call can try the same
                    // ad again.
                    isShowingAd = false;
                    showFailed =true;
                    try {
                        callback.onAdFailed(adError.getMessage());
                    }
                    catch (Exception ignored){}

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;

                }
            });

            Log.e("Dsity_ao", "appOpenAd.show");
            // currentActivity is set by started and resumed and cleared on destroy.
            appOpenAd.show(currentActivity);
        }
        else{

                try {
                    callback.onAdFailed("");
                }
                catch (Exception ignored) {
                }
                fetchAd();
            }

    }

    /**
     * Process-wide stop, delivered through AppOpenManager_LifecycleAdapter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
            wasBackgrounded = true;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
          wasBackgrounded =false;
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
        wasBackgrounded = false;
    }
    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("Dsity_ao_event", "onActivityPaused: " + activity.getClass().getSimpleName());
        wasBackgrounded = false;
        resumeCount = 1;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Log.e("Dsity_ao_event", "onActivityResumed: " + activity.getClass().getSimpleName());
        // The flag is cleared before showing, so a later resume in the same cycle does not show
        // again.
        if (wasBackgrounded) {
            if(resumeCount == 1  && !isShowingAd ) {
                resumeCount++;

                wasBackgrounded = false;
                showAdIfAvailable(null);
            }
        }
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        wasBackgrounded = false;
    }
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {

        wasBackgrounded = false;
    }
}
