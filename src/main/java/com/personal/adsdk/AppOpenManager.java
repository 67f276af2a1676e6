package com.personal.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import c.q.n;
import c.q.w;
import c.q.x;

import d.f.b.a.a.f_2;
import d.f.b.a.a.l;
import d.f.b.a.a.m;
import d.f.b.a.a.u.a;
import app.ads.MixerApp;

import java.util.ArrayList;
import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, n {

    public boolean isShowingAd = false;
    public static boolean showFailed =false;
    public MixerApp application;
    public Activity currentActivity;
    public String adId;
    public static int resumeCount =0;
    public String adUnitId;
    public a appOpenAd = null;
    public a.a_2 loadCallback;
    /**
     * Only meaningful once appOpenAd is set. The load callback overwrites it.
     */
    public long loadTime = 2;
    public boolean wasBackgrounded = false;

    static {
        new ArrayList<>();
    }

    public AppOpenManager() {
        this.application = MixerApp.instance;
        this.application.registerActivityLifecycleCallbacks(this);
        x.f.l.a(this);
    }
    public void fetchAd() {
        // Skips loading while a fresh ad is held. A load already in flight is not tracked.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new a.a_2() {
            @Override
            public void a(m adError) {
                Log.e("pol_ap_open3", "onAdFailedToShowFullScreenContent: " + adError.b + "-----" + adError.a );

                Log.e("dsity_ao_open",adError.b + "---" + adError.a);
            }

            @Override
            public void b(Object obj) {
                // Called when an app open ad has loaded.

                a openAd = (a) obj;
                    appOpenAd = openAd;
                    loadTime = (new Date()).getTime();

                Log.e("dsity_ao_open","onAdLoaded: ");
            }
        };
        f_2 detail = new f_2(new f_2.a());

        // Read on every fetch, so a changed unit id applies to the next load.
        adId = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getString("AppOpenID2", "");
        Log.e("Dsity_ao_ad_id1", "fetchAd: " + adId);
        a.a(
                this.application, adId, detail,
                1,loadCallback);

    }
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    /**
     * Ads expire after numHours. For 4 hours: 4 × 3,600,000 = 14,400,000 ms.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long  numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
    public interface  AppOpenCallback{
        void onAdClosed();
        void onAdFailed(String error);
    }

    public void showAdIfAvailable( final AppOpenCallback callback) {
        Log.e("Dsity_ao_event","showAdIfAvailable_L " + currentActivity);
        if (!isShowingAd && isAdAvailable()) {

            appOpenAd.b(new l() {
                @Override
                public void a() {
                    // Must be cleared before fetchAd, or isAdAvailable would make it return
                    // without loading.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                    // callback is null when this is reached from onActivityResumed. The catch
                    // absorbs that.
                    try {
                        callback.onAdClosed();
                    }
                    catch (Exception ignored){}
                }

                @Override
                public void b(d.f.b.a.a.a adError) {
                    Log.e("pol_ap_open1", "onAdFailedToShowFullScreenContent: " + adError.b + "----" +  adError.a);

                    isShowingAd = false;
                    // Static flag. It is only ever set true in this class.
                    showFailed =true;
                    try {
                        callback.onAdFailed(adError.b);
                    }
                    catch (Exception ignored){}

                }

                @Override
                public void c() {
                    isShowingAd = true;

                }
            });

            Log.e("Dsity_ao", "appOpenAd.show");
            appOpenAd.c(currentActivity);
        }
        else{

                try {
                    // Reports failure with an empty message when no ad is ready, then starts a
                    // load for next time.
                    callback.onAdFailed("");
                }
                catch (Exception ignored) {
                }
                fetchAd();
            }

    }

    @w(c.q.k.a.ON_STOP)
    public void onAppBackgrounded() {
            // Cleared by pause, stop, create, destroy and save-state callbacks. An ad is attempted
            // only if a resume arrives before any of those.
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
        // Each pause re-arms resumeCount. The resume that shows an ad raises it to 2, so there is
        // at most one attempt per pause.
        resumeCount = 1;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Log.e("Dsity_ao_event", "onActivityResumed: " + activity.getClass().getSimpleName());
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
