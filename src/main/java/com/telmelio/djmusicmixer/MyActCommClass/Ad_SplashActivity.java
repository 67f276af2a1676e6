/*
 * Runs the splash screen: it reads the app's version code, posts a request for app settings
 * through a shared Volley queue, and passes a callback to the response and error listeners. That
 * callback either shows a blocking update or install dialog, restarts the splash, or, on success,
 * picks an app-open ad, a delayed interstitial or direct navigation. launchNextScreen then chooses
 * the next screen from AdManager's "on"/"off" flags and the privacy and swipe flags kept in
 * privacyPrefs. The activity itself, with fields such as needInternet, dateCode, apiUrl and
 * appKey, is handed to the listeners, so those fields must be set before the request is queued.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.AppOpenManager;
import com.personal.adsdk.Globals;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.network.RequestQueueHolder;
import app.onboarding.FallbackUrlClickListener;
import app.onboarding.UrlClickListener;
import app.onboarding.SplashNavigator;
import app.onboarding.SplashInterstitialNavigator;
import app.ads.AdCallback;
import app.ads.AdManager;
import com.ads.support.AppInfoErrorListener;
import com.ads.support.AppInfoRequest;
import com.ads.support.AppInfoResponseListener;
import com.ads.support.CryptoUtil;
import app.ads.SplashBaseActivity;
import com.ads.support.RetryClickListener;
import com.ads.support.RetryRunnable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The back key is ignored, so the user leaves this screen only through a navigation or retry path.
 */
public class Ad_SplashActivity extends SplashBaseActivity {
    /**
     * Holds the "privacy" and "swipe" flags that launchNextScreen reads. It is assigned in
     * onCreate, so launchNextScreen must not run before onCreate.
     */
    public SharedPreferences privacyPrefs;
    /**
     * Set to 0 by the static block at the end of the class.
     */
    public static final int INITIAL_VALUE;

    /**
     * The steps run in this order: window setup, version lookup, callback creation, retry dialog
     * and timer, date bookkeeping, then the network request last, once every value the listeners
     * use is ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_splash);

        privacyPrefs = getSharedPreferences("ForPrivacyScreen", MODE_PRIVATE);

        // versionCode stays 0 if the package lookup throws, and that 0 is still passed to
        // AppInfoResponseListener.
        int versionCode = 0;
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // One callback object is shared by the response listener, the error listener and the retry
        // button, so each of them drives the same outcomes.
        AdCallback adCallback = new AdCallback() {

            @Override
            public void onUpdate(String url) {

                Log.e("my_log", "onUpdate: "+url );

                Dialog dialog = new Dialog(Ad_SplashActivity.this);
                dialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view);
                TextView updateButton = view.findViewById(R.id.update);
                TextView titleView = view.findViewById(R.id.txt_title);
                TextView descriptionView = view.findViewById(R.id.txt_decription);

                updateButton.setText("Update Now");
                titleView.setText("Update our new app now and enjoy");
                descriptionView.setText("");
                descriptionView.setVisibility(View.GONE);
                updateButton.setOnClickListener(new UrlClickListener(Ad_SplashActivity.this,url));
                // create() is called only on API 21 and above. The window size and background are
                // applied after show(), on the dialog's own window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                Window window = dialog.getWindow();
                // The transparent window background lets the layout's own background show.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

            @Override
            public void onRedirect(String url) {

                Log.e("my_log", "onRedirect: "+url );
                Dialog dialog = new Dialog(Ad_SplashActivity.this);
                dialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view);
                TextView updateButton = view.findViewById(R.id.update);
                TextView titleView = view.findViewById(R.id.txt_title);
                TextView descriptionView = view.findViewById(R.id.txt_decription);

                updateButton.setText("Install Now");
                titleView.setText("Install our new app now and enjoy");
                descriptionView.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                updateButton.setOnClickListener(new FallbackUrlClickListener(Ad_SplashActivity.this, url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void onRetry() {
                startActivity(new Intent(Ad_SplashActivity.this, Ad_SplashActivity.class));
                finish();
            }

            @Override
            public void onGetExtraData(JSONObject jsonObject) {

                Log.e("my_log", "ongetExtradata: "+jsonObject.toString());
            }

            @Override
            public void onSuccess() {


                SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                boolean appOpenEnabled = pref.getBoolean("app_AppOpenAdStatus", false);
                // Reads the same package-named preferences file as pref. The empty default makes
                // the first branch fail when no app-open id has been saved.
                String appOpenId = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("AppOpenID1", "");

                Log.e("dsity_pol_ap_open_4", "onSuccess: "+appOpenId+"----"+AppOpenManager.showFailed);

                // The network is already checked here, so the needInternet network checks inside
                // this branch can only pass.
                if (appOpenEnabled && !appOpenId.isEmpty() && Globals.isNetworkAvailable(Ad_SplashActivity.this)) {
                    if (!AppOpenManager.showFailed) {
                        if (needInternet) {
                            if (Globals.isNetworkAvailable(Ad_SplashActivity.this)) {
                                launchNextScreen(Ad_SplashActivity.this);
                            } else {
                                // When internet is required and missing, only a toast appears and
                                // no navigation happens, so the user stays on the splash screen.
                                Toast.makeText(Ad_SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            launchNextScreen(Ad_SplashActivity.this);
                        }
                    } else {
                        if (!needInternet) {

                            new AppOpenManager().fetchAd();
                            showSplashAd(Ad_SplashActivity.this);
                        } else {
                            if (Globals.isNetworkAvailable(Ad_SplashActivity.this)) {

                                new AppOpenManager().fetchAd();
                                showSplashAd(Ad_SplashActivity.this);
                            } else {
                                Toast.makeText(Ad_SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {

                    // This branch is reached when app-open ads are disabled, no id is stored, or
                    // the network is down.
                    if (!AppOpenManager.showFailed) {

                        new AppOpenManager().fetchAd();

                        // The preload uses the interstitial id at index 3, the fourth entry in
                        // AdManager.admobInterstitialIds.
                        AdManager.getInstance(Ad_SplashActivity.this).preloadInterstitials(Ad_SplashActivity.this,
                                AdManager.admobInterstitialIds[3], "");

                        // Do something after delayed seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (needInternet) {
                                    if (Globals.isNetworkAvailable(Ad_SplashActivity.this)) {
                                        AdManager.getInstance(Ad_SplashActivity.this)
                                                .showInterstitial(R.mipmap.ad_ic_launcher, Ad_SplashActivity.this, new SplashInterstitialNavigator(Ad_SplashActivity.this), "", 0);
                                    } else {
                                        Toast.makeText(Ad_SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    AdManager.getInstance(Ad_SplashActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_SplashActivity.this,
                                            new SplashInterstitialNavigator(Ad_SplashActivity.this), "", 0);
                                }
                            }
                        }, 4000);
                    }
                    else {
                        // This handles showFailed being true on the fallback path. It mirrors the
                        // app-open branch above: fetch, then show the app-open ad, gated on the
                        // network only when needInternet is set.
                        if (!needInternet){
                            new AppOpenManager().fetchAd();
                            showSplashAd(Ad_SplashActivity.this);
                        }
                        else{
                            if (Globals.isNetworkAvailable(Ad_SplashActivity.this)){
                                new AppOpenManager().fetchAd();
                                showSplashAd(Ad_SplashActivity.this);
                            }
                            else{
                                Toast.makeText(Ad_SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };

        // The retry dialog is built once here and shared with RetryRunnable and both request
        // listeners, so each of them controls the same window.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.retry_layout, null);
        dialog.setContentView(view);
        TextView retryButton = view.findViewById(R.id.retry_buttton);


        // "ad_pref" supplies the need_internet flag. Its editor is passed to
        // AppInfoResponseListener, which can write to this file.
        SharedPreferences pref = getSharedPreferences("ad_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The current needInternet value is the default, so a missing key leaves it unchanged.
        needInternet = pref.getBoolean("need_internet", needInternet);

        // The retry dialog is shown only when there is no connection and internet is required, and
        // isRetryShown is reset to false.
        if (!hasConnection() && needInternet) {

            isRetryShown = false;
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        // AdManager.prefs must be assigned here, because the date bookkeeping below reads and
        // writes through it.
        AdManager.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        dialog.dismiss();

        // After 1000 ms, retryRunnable runs with the retry button and dialog it needs.
        handler = new Handler();
        retryRunnable = new RetryRunnable(Ad_SplashActivity.this,
                retryButton, Ad_SplashActivity.this, dialog);
        handler.postDelayed(retryRunnable, 1000);

        // Tapping retry goes through RetryClickListener, which receives the same callback as the
        // request listeners.
        retryButton.setOnClickListener(new RetryClickListener(Ad_SplashActivity.this,
                adCallback));

        // The date is taken in the Asia/Calcutta zone as a day-month-year string with a US-English
        // month abbreviation, so every device compares dates in one zone and format.
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Calcutta");
        calendar.setTimeZone(timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String currentDate = sdf.format(calendar.getTime());

        // The first-run marker is kept as the string "true" or "false", not as a boolean, and
        // defaults to "true" when absent.
        String firstTime = AdManager.prefs.getString("firsttime", "true");

        SharedPreferences.Editor dateEditor = AdManager.prefs.edit();

        // Three cases set dateCode: first launch (saves the date and clears the marker), first
        // launch on a new day (saves the new date), and a repeat launch on the same stored day
        // (writes nothing).
        if (firstTime.equals("true")) {
            dateEditor.putString("date", currentDate).apply();
            dateEditor.putString("firsttime", "false").apply();
            dateCode = 13421;
        } else {
            String storedDate = AdManager.prefs.getString("date", "");
            if (!currentDate.equals(storedDate)) {
                dateEditor.putString("date", currentDate).apply();
                dateCode = 26894;
            } else {
                dateCode = 87332;
            }
        }

        // If decryption throws, the path suffix is not appended and apiUrl keeps its previous
        // value.
        try {
            apiUrl = CryptoUtil.decrypt("9650E5724788C31455D27A39002ED502EB58928FADBF1E6F0616395E0F3604938E9C8B4A8B07966E1141B1E16092AB3F");
            apiUrl = apiUrl + "v1/get_app.php";
        } catch (Exception e) {
            e.printStackTrace();
        }
        appKey = "YOUR_APP_KEY";

        // The request is a POST on the queue from RequestQueueHolder. Its outcome reaches the
        // listeners, and through them adCallback.
        RequestQueue queue = RequestQueueHolder.getQueue(this);
        Request<JSONObject> request = new AppInfoRequest(
                this,
                Request.Method.POST,
                apiUrl,
                new AppInfoResponseListener(this, editor, dialog, retryButton,
                        Ad_SplashActivity.this, adCallback, versionCode),
                new AppInfoErrorListener( this, dialog, retryButton,
                        Ad_SplashActivity.this, adCallback),
                Ad_SplashActivity.this
        );
        // Caching is turned off so each launch gets a fresh server reply instead of a stored one.
        request.setShouldCache(false);
        queue.add(request);

    }

    /**
     * Shows the app-open ad, with SplashNavigator passed in as the object that receives control
     * afterwards.
     */
    public static void showSplashAd(Ad_SplashActivity adSplashActivity) {
        AdManager.getInstance(adSplashActivity).showAppOpenAd(adSplashActivity,
                new SplashNavigator(adSplashActivity));
    }

    /**
     * Picks and starts the next screen, then finishes the splash. The singlePath flag comes first,
     * then the privacy gate, then the swipe gate, and last the chain skip screen, start screen,
     * button screen and Main_Screen.
     */
    public static void launchNextScreen(Ad_SplashActivity adSplashActivity){

        Intent next;

        // With singlePath "on", the privacy and swipe screens are skipped entirely, and only
        // startScreenView decides between the start screen and Main_Screen.
        if (AdManager.singlePath.equalsIgnoreCase("on")) {
            if (AdManager.startScreenView.equalsIgnoreCase("on")){
                next = new Intent(adSplashActivity, Ad_StartActivity.class);
            }
            else {
                next = new Intent(adSplashActivity, Main_Screen.class);
            }
            adSplashActivity.startActivity(next);
            adSplashActivity.finish();
            return;
        }
        // When the privacy screen is enabled and privacy has not been accepted (default false),
        // the privacy screen opens and the method returns at once.
        if (AdManager.privacyScreen.equalsIgnoreCase("on")) {
            Boolean privacyAccepted = adSplashActivity.privacyPrefs.getBoolean("privacy", false);
            if (!privacyAccepted){
                next = new Intent(adSplashActivity, Ad_PrivacyActivity.class);
                adSplashActivity.startActivity(next);
                adSplashActivity.finish();
                return;
            }
            // If privacy is accepted and the swipe screen is enabled, an unseen swipe screen is
            // shown first. Otherwise the usual chain applies.
            if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                Boolean swipe = adSplashActivity.privacyPrefs.getBoolean("swipe", false);
                if (!swipe){
                    next = new Intent(adSplashActivity, Ad_SwipeActivity.class);
                    adSplashActivity.startActivity(next);
                    adSplashActivity.finish();
                    return;
                }
                // The chain checks skip, then start, then functionality buttons, with Main_Screen
                // as the default. For example, skip "off", start "off" and buttons "on" lead to
                // AllBtnActivity.
                if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                    next = new Intent(adSplashActivity, Ad_SkipSplashActivity.class);
                }
                else {
                    if (AdManager.startScreenView.equalsIgnoreCase("on")){
                        next = new Intent(adSplashActivity, Ad_StartActivity.class);
                    }
                    else {
                        if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            next = new Intent(adSplashActivity, AllBtnActivity.class);
                        }
                        else {
                            next = new Intent(adSplashActivity, Main_Screen.class);
                        }
                    }
                }
            }
            else {
                // Swipe is disabled here, so after privacy acceptance only the chain decides.
                if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                    next = new Intent(adSplashActivity, Ad_SkipSplashActivity.class);
                }
                else {
                    if (AdManager.startScreenView.equalsIgnoreCase("on")){
                        next = new Intent(adSplashActivity, Ad_StartActivity.class);
                    }
                    else {
                        if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            next = new Intent(adSplashActivity, AllBtnActivity.class);
                        }
                        else {
                            next = new Intent(adSplashActivity, Main_Screen.class);
                        }
                    }
                }
            }
        }
        else {
            // With the privacy screen off, the swipe screen is shown while "swipe" is false. This
            // branch falls through to the shared start-and-finish code below instead of returning
            // early.
            if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                Boolean swipe = adSplashActivity.privacyPrefs.getBoolean("swipe", false);
                if (!swipe){
                    next = new Intent(adSplashActivity, Ad_SwipeActivity.class);
                }
                else {
                    if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                        next = new Intent(adSplashActivity, Ad_SkipSplashActivity.class);
                    } else {
                        if (AdManager.startScreenView.equalsIgnoreCase("on")){
                            next = new Intent(adSplashActivity, Ad_StartActivity.class);
                        }
                        else {
                            if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                next = new Intent(adSplashActivity, AllBtnActivity.class);
                            }
                            else {
                                next = new Intent(adSplashActivity, Main_Screen.class);
                            }
                        }
                    }
                }
            }
            else {
                // When privacy and swipe are both off, the chain alone picks the screen.
                if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                    next = new Intent(adSplashActivity, Ad_SkipSplashActivity.class);
                }
                else {
                    if (AdManager.startScreenView.equalsIgnoreCase("on")){
                        next = new Intent(adSplashActivity, Ad_StartActivity.class);
                    }
                    else {
                        if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            next = new Intent(adSplashActivity, AllBtnActivity.class);
                        }
                        else {
                            next = new Intent(adSplashActivity, Main_Screen.class);
                        }
                    }
                }
            }
        }
        // Every branch without an early return reaches this point with next assigned.
        adSplashActivity.startActivity(next);
        adSplashActivity.finish();
    }

    /**
     * Leaving this empty without calling super means Back never finishes the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    static {
        // The static initializer runs once, when the class loads.
        INITIAL_VALUE = 0;
    }
}
