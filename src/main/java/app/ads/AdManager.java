/*
 * Parses a cached JSON settings response into static ad settings, then serves interstitial, native
 * and app-open ads over the platform strings "Admob", "Facebookaudiencenetwork" and "MyCustomAds".
 * parseSettings fills the flags and id arrays and saves per-format modes to preferences, which the
 * show methods read back. Each show request builds an ordered platform list, tries its head, and
 * on a miss drops it and tries the next. Ids rotate through pickAdId or rotateAdId, custom ads
 * come from pickAd, and the current activity and the single pending close callback are static,
 * refreshed by getInstance.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.personal.adsdk.CustomAppOpenAds_Activity;
import com.personal.adsdk.CustomIntAds_Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Shared instance created lazily by getInstance; the constructor does not assign it, so an
     * AdManager built directly is not the one getInstance returns.
     */
    public static AdManager instance;
    /**
     * Set by parseSettings from app_privacyPolicyLink; "" until a response is parsed or when the
     * key is missing.
     */
    public static String privacyPolicyLink = "";
    /**
     * Set by parseSettings from app_accountLink; "" when the key is missing.
     */
    public static String accountLink = "";
    /**
     * Preferences file named after the package, set by the constructor and again by showAppOpenAd;
     * it is null until the first AdManager is built, so every method that reads it needs an
     * instance to exist first.
     */
    public static SharedPreferences prefs;
    /**
     * When 1, initAds checks the stored version list and may call onAppUpdate instead of
     * onStartApp; parsed from app_updateAppDialogStatus, 0 when missing.
     */
    public static int updateAppDialogStatus;
    /**
     * When 1, showInterstitialDialog shows the progress dialog for dialogSeconds before showing a
     * loaded network interstitial; any other value shows it at once.
     */
    public static int dialogBeforeAdShow;
    /**
     * When 1, initAds calls only onRedirectApp and skips the update check, onStartApp and SDK
     * initialization.
     */
    public static int redirectOtherAppStatus;
    /**
     * Starts at 1, but parseSettings overwrites it with app_adShowStatus, so a parsed response
     * without that key sets 0; 0 makes showInterstitial and showAppOpenAd close at once and stops
     * preloadInterstitials and prepareNativeAd from loading.
     */
    public static int adShowStatus = 1;
    /**
     * Parsed click counts, kept one higher than the configured value when nonzero (2 becomes 3);
     * mainClickCount becomes 100 when singleAds is on.
     */
    public static int mainClickCount;
    public static int innerClickCount;
    public static String smallNativeAdId = "";
    // Ad unit ids
    public static String[] admobBannerIds = {"", "", "", "", "", ""};
    /**
     * parseSettings fills indexes 1 to 5 from Interstitial1..5, using "" when a slot's flag is off
     * but custom interstitials are on, and "NA" when both are off. Slot 1 is checked for "na"
     * before custom interstitials and slot 3 before app-open ads; rotateAdId "First" starts from
     * index 1.
     */
    public static String[] admobInterstitialIds = {"", "", "", "", "", ""};
    /**
     * parseSettings fills indexes 1 to 3 by the big, small and exit native flags with the same
     * ""/"NA" rule; pickAdId("Admob","N") rotates over every non-empty entry, "NA" included.
     */
    public static String[] admobNativeIds = {"", "", "", "", "", ""};
    /**
     * Index 1 comes from AppOpen1 only when isSplashAppOpen is on and is "" otherwise; index 2
     * from AppOpen2. Both are also saved as AppOpenID1 and AppOpenID2, and showAppOpenAd checks
     * index 1 for "na".
     */
    public static String[] appOpenIds = {"", "", ""};
    /**
     * parseSettings writes only index 0 of each Audience Network array; rotateAdId "First" returns
     * index 0 of this one and queues the rest.
     */
    public static String[] fbInterstitialIds = {"", "", "", "", "", ""};
    public static String[] fbBannerIds = {"", "", "", "", "", ""};
    public static String[] fbNativeBannerIds = {"", "", "", "", "", ""};
    public static String[] fbNativeIds = {"", "", "", "", "", ""};
    // extra data
    public static ArrayList<String> headerLogos = new ArrayList<>();
    public static ArrayList<String> headerUrls = new ArrayList<>();
    public static ArrayList<String> giftPackages = new ArrayList<>();
    public static ArrayList<String> qurekaLogos = new ArrayList<>();
    public static ArrayList<String> qurekaUrls = new ArrayList<>();
    public static ArrayList<String> playGameUrls = new ArrayList<>();
    public static ArrayList<String> ownAppLogos = new ArrayList<>();
    public static ArrayList<String> ownAppNames = new ArrayList<>();
    public static ArrayList<String> ownAppDescs = new ArrayList<>();
    public static ArrayList<String> ownAppPackages = new ArrayList<>();
    public static ArrayList<String> giftIconLogos = new ArrayList<>();
    //screen view
    public static String
            skipScreenView = "on",
            exitScreenView = "on",
            singlePath = "off",
            continueScreenView = "on",
            functionalityButtonScreenView = "on",
            shareButtonScreenView = "on";

    //interstitial ad views
    public static String
            intAdsIn = "on",
            customAdsInterstitial = "on",
            intAdsOut = "on",
            intAdsSkip = "on",
            intAdsStartBack = "on";

    //start screen
    public static String
            splashExitMoreApps = "on",
            isSplashAppOpen = "on",
            headerLogo = "on",
            giftButton = "on",
            qurekaPredMglView = "on",
            exitRateDialog = "on";

    //native ads view
    public static String
            nativeAdsSpaceBox = "on",
            bigNativeAdsView = "on",
            customBigNativeAdsView = "on",
            smallNativeAdsView = "on",
            customSmallNativeAdsView = "on",
            exitScreenNativeAdsView = "on",
            nativeButtonColor = "03A9F4",
            nativeBgColor = "E9E9E9",
            nativeTextColor = "000000",
            nativeButtonTextColor = "ffffff";

    //other views
    public static String
            singleAds = "off",
            playGameView = "on",
            ownAppAdsView = "on",
            otherBanner = "off",
            intMoreAdsView = "on",
            privacyScreen = "on",
            swipeScreen = "on",
            startScreenView = "on",
            startScreenPrivacyView = "off";

    //show status per ad platform
    public static int admobShowAdStatus = 0,
            facebookShowAdStatus = 0,
            customShowAdStatus = 0;

    //how ad ids are picked per ad platform
    public static int admobLoadAdIdsType = 0, facebookLoadAdIdsType = 0;

    /**
     * Length of the pre-show progress dialog in seconds; the countdown runs dialogSeconds * 1000
     * ms, so 2 gives 2000 ms.
     */
    public static int dialogSeconds = 2;
    /**
     * Cache of custom ads parsed from the Advertise_List preference; pickAd fills it only while it
     * is empty, so once it holds entries later changes to that preference are not seen.
     */
    public static List<AdInfo> adInfoList = new ArrayList<>();
    /**
     * Rotation positions for pickAd, reduced modulo the number of matching ads; showNativeAd
     * raises customNativeIndex after each custom native ad it binds.
     */
    public static int customNativeIndex = 0;
    public static int customInterstitialIndex = 0;
    public static int customAppOpenIndex = 0;

    /**
     * Starts at -1 so the first enabled prepareNativeAd call raises it to 0 before it picks the
     * lead platform in alternate mode.
     */
    public static int nativeAdCounter = -1;
    /**
     * Raised on every showInterstitial call, so its first value is 0, which passes the click gate.
     */
    public static int interstitialCount = -1;
    /**
     * Raised only when the click gate passes; in alternate mode it selects the lead platform,
     * first as 0.
     */
    public static int interstitialShowCount = -1;
    /**
     * Activity used for inflating, preferences and launching custom ads; every getInstance call
     * replaces it, so it points at the most recent caller.
     */
    public static Activity activity;
    /**
     * The single pending close callback; each show call overwrites it, and notifyAdClosed fires it
     * at most once by clearing it after the call.
     */
    public static AdCloseCallback adCallback;

    /**
     * Audience Network interstitial from the latest loadFacebookInterstitial call; each load
     * replaces it.
     */
    public InterstitialAd facebookInterstitial;
    /**
     * Progress dialog built per showInterstitialDialog call and shown only when dialogBeforeAdShow
     * is 1.
     */
    public Dialog progressDialog;
    /**
     * Loaded Google interstitial, or null before a first load completes and after a failed load;
     * showInterstitialDialog treats null as not ready.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Remaining platforms for the current native and interstitial requests; the head is the
     * platform being tried, and showNextNative and showNextInterstitial drop it to fall back to
     * the next.
     */
    public ArrayList<String> nativePlatforms = new ArrayList<>(),
            interstitialPlatforms = new ArrayList<>();
    /**
     * Last id requested; preloadInterstitials compares against it to skip a repeat request, and
     * showInterstitialDialog reuses it to reload after a miss.
     */
    public String admobInterstitialId = "";
    /**
     * Set from the caller's default by prepareNativeAd and possibly replaced by pickAdId; "random"
     * forces rotation and "na" makes the custom native branch return without showing anything.
     */
    public String admobNativeId;
    public String facebookInterstitialId = "";
    public String facebookNativeId;

    /**
     * Reads the cached response, resets the seven per-format rotation counters to 0 so pickAdId
     * restarts its rotation, and parses the response if present; a parse failure is swallowed and
     * leaves the static defaults in place.
     */
    public AdManager(Activity context) {

        activity = context;
        // prefs is static, so building another AdManager rebinds it, and parseSettings below
        // writes through it.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String response = prefs.getString("response", "");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_admob_B", 0);
        editor.putInt("count_admob_I", 0);
        editor.putInt("count_admob_N", 0);
        editor.putInt("count_facebook_B", 0);
        editor.putInt("count_facebook_NB", 0);
        editor.putInt("count_facebook_I", 0);
        editor.putInt("count_facebook_N", 0);
        editor.commit();


        if (!response.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                parseSettings(jsonObject);

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Returns the shared instance, building it on the first call; the static activity is updated
     * on every call even when the instance already exists.
     */
    public static AdManager getInstance(Activity context) {

        activity = context;
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * With no cached response, nothing is called back. Otherwise exactly one of onRedirectApp,
     * onAppUpdate or onStartApp runs, in that priority, and the ad SDKs start only on the
     * onStartApp path.
     */
    public void initAds(AdCallback callback, int versionCode) {

        // Re-reads the cached response and resets the rotation counters on every call, so counts
        // restart whenever initAds runs, even on an existing instance.
        String response = prefs.getString("response", "");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_admob_B", 0);
        editor.putInt("count_admob_I", 0);
        editor.putInt("count_admob_N", 0);
        editor.putInt("count_facebook_B", 0);
        editor.putInt("count_facebook_NB", 0);
        editor.putInt("count_facebook_I", 0);
        editor.putInt("count_facebook_N", 0);
        editor.commit();


        if (!response.isEmpty()) {

            try {

                JSONObject jsonObject = new JSONObject(response);
                // Parsing again here applies any response saved since the instance was built.
                parseSettings(jsonObject);

                try {

                    // A response without EXTRA_DATA throws here and is only logged; the callback
                    // then gets no extra data and the start logic below still runs.
                    callback.onExtraData(jsonObject.getJSONObject("EXTRA_DATA"));
                    Log.e("EXTRA_DATA", jsonObject.getJSONObject("EXTRA_DATA").toString());
                } catch (Exception e) {
                    Log.e("extradata_error", e.getMessage());
                }


            } catch (Exception ex) {
            }

            // Redirect takes priority over every other outcome; link is the stored
            // app_newPackageName, "" when that key was missing.
            if (redirectOtherAppStatus == 1) {

                String link = prefs.getString("app_newPackageName", "");
                callback.onRedirectApp(link);

            } else {
                boolean status = false;

                // Both the static flag and its stored copy must be 1 before the version list is
                // consulted.
                if (updateAppDialogStatus == 1) {
                    if (prefs.getInt("app_updateAppDialogStatus", 0) == 1) {
                        // app_versionCode is a comma list matched by exact string: "12,13" with
                        // versionCode 13 leads to onAppUpdate, but "12, 13" does not, because the
                        // second item is " 13".
                        String[] splitVersionCode = (prefs.getString("app_versionCode", "")).split(",");
                        try {
                            if (Arrays.asList(splitVersionCode).contains("" + versionCode)) {
                                status = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (status) {
                        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                        callback.onAppUpdate(link);
                        return;
                    }
                }

                callback.onStartApp();

                // Each SDK starts only if its platform's ad_showAdStatus was 1 in the parsed
                // response; AdsInitListener receives the Google Mobile Ads initialization result.
                if (admobShowAdStatus == 1) {
                    MobileAds.initialize(activity, new AdsInitListener());
                }

                if (facebookShowAdStatus == 1) {
                    AudienceNetworkAds.initialize(activity);
                    AdSettings.addTestDevice("HASHED ID");
                }
            }
        }

    }

    /**
     * With load type 2 the passed ids are replaced by the head of each rotation. A load is skipped
     * when the id equals the last requested one, so calling this from several screens does not
     * restart a request; with type 0 the stored id is the round-robin pick, so the comparison is
     * against that pick rather than the passed id.
     */
    public void preloadInterstitials(Activity activity, String admobId, String facebookId) {

        if (admobLoadAdIdsType == 2) {
            admobId = rotateAdId("Admob", "I", "First");
        }
        if (facebookLoadAdIdsType == 2) {
            facebookId = rotateAdId("Facebookaudiencenetwork", "I", "First");
        }
        // adShowStatus 0 skips both loads, and an empty id skips that platform only.
        if (adShowStatus != 0) {
            if (admobShowAdStatus == 1 && !admobId.isEmpty()) {
                if (!admobInterstitialId.equals(admobId)) {
                    loadAdmobInterstitial(activity, admobId);
                }
            }

            if (facebookShowAdStatus == 1 && !facebookId.isEmpty()) {
                if (!facebookInterstitialId.equals(facebookId)) {
                    loadFacebookInterstitial(activity, facebookId);
                }
            }
        }
    }

    /**
     * Load type 0 ignores adId and takes the next round-robin id. Types 1 and 2 use adId as
     * given. The id is stored before the request, so preloadInterstitials sees the load as already
     * started.
     */
    public final void loadAdmobInterstitial(Activity activity, String adId) {
        if (admobLoadAdIdsType == 0) {
            adId = pickAdId("Admob", "I");
        }
        this.admobInterstitialId = adId;
        // The result arrives later through the callback; until then admobInterstitial keeps
        // whatever ad it held before.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Log.i("ContentValues", loadAdError.getMessage());
                // Clearing the field makes showInterstitialDialog take the reload-and-fall-back
                // path instead of showing an old ad.
                admobInterstitial = null;

                // With type 2 each failure takes the next id from the saved queue and retries;
                // rotateAdId returns "" once the queue is empty, which ends the chain. Example:
                // with saved queue "A,B", successive failures request A, then B, then stop.
                if (admobLoadAdIdsType == 2) {
                    admobInterstitialId = rotateAdId("Admob", "I", "Next");
                    if (!admobInterstitialId.isEmpty()) {
                        loadAdmobInterstitial(activity, admobInterstitialId);
                    }
                }
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                admobInterstitial = ad;
                Log.i("ContentValues", "onAdLoaded");
                // Each loaded ad gets its own full-screen callback object bound to this manager.
                admobInterstitial.setFullScreenContentCallback(new InterstitialContentCallback(AdManager.this));
            }
        });

    }

    /**
     * Counts every call and tries the network chain only when the count is a multiple of
     * interstitialClickCnt (0 means every call); other calls get a custom interstitial when
     * customAdsInterstitial is on, or an immediate close. Example with interstitialClickCnt 3:
     * counts 0 and 3 try the network chain, counts 1 and 2 take the custom path.
     */
    public void showInterstitial(int rawLogo, final Context context, AdCloseCallback callback, String defaultPlatformSequence, int interstitialClickCnt) {

        // Stored before any branch so notifyAdClosed, showNextInterstitial and the ad listeners
        // can fire it later; a new call replaces one still pending.
        adCallback = callback;

        interstitialCount++;
        if (adShowStatus == 0) {
            callback.onAdClosed();
            adCallback = null;
        } else {

            // The zero check short-circuits before the modulo, so a count of 0 never divides by
            // zero; because interstitialCount starts at -1, the first call sees 0 and passes.
            if (interstitialClickCnt == 0 || interstitialCount % interstitialClickCnt == 0) {
                interstitialShowCount++;
                int howShowAd = prefs.getInt("app_howShowAdInterstitial", 0);
                String adPlatformSequence = prefs.getString("app_adPlatformSequenceInterstitial", "");
                String alternateAdShow = prefs.getString("app_alernateAdShowInterstitial", "");


                // A nonempty caller sequence forces sequence mode and overrides the stored
                // settings for this call only.
                if (!defaultPlatformSequence.isEmpty()) {
                    howShowAd = 0;
                    adPlatformSequence = defaultPlatformSequence;
                }
                interstitialPlatforms = new ArrayList<>();

                // Sequence mode tries platforms in listed order, e.g. "Admob,MyCustomAds" tries
                // Admob and falls back to custom ads.
                if ((howShowAd == 0) && !adPlatformSequence.isEmpty()) {
                    String[] splitAdPlatforms = adPlatformSequence.split(",");
                    for (int i = 0; i < splitAdPlatforms.length; i++) {
                        interstitialPlatforms.add(splitAdPlatforms[i]);
                    }

                } else if ((howShowAd == 1) && !alternateAdShow.isEmpty()) {
                    // Alternate mode: the entry at interstitialShowCount modulo the alternate
                    // list's length leads, then each sequence entry that differs from it follows
                    // in order. Example: alternate "Admob,Facebookaudiencenetwork", sequence
                    // "Admob,Facebookaudiencenetwork,MyCustomAds", show count 3 gives
                    // Facebookaudiencenetwork, Admob, MyCustomAds.
                    String[] splitAlternateAdShow = alternateAdShow.split(",");
                    // Only positions 0 to 10 are checked, so a remainder above 10 adds no lead
                    // entry.
                    for (int i = 0; i <= 10; i++) {
                        if (interstitialShowCount % (splitAlternateAdShow.length) == i) {
                            interstitialPlatforms.add(splitAlternateAdShow[i]);
                        }
                    }
                    String[] splitAdPlatforms = adPlatformSequence.split(",");
                    for (int i = 0; i < splitAdPlatforms.length; i++) {
                        // Entries equal to the lead are skipped, repeats included; an empty
                        // sequence splits into one "" entry, which matches no platform in
                        // showInterstitialDialog and so only falls through to the next.
                        if ((interstitialPlatforms.size() != 0) && !(interstitialPlatforms.get(0).equals(splitAdPlatforms[i]))) {
                            interstitialPlatforms.add(splitAdPlatforms[i]);
                        }
                    }
                } else {
                    // A mode other than 0 or 1, or a selected mode whose list is empty, closes at
                    // once.
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                        adCallback = null;
                    }
                }

                // Only the head is tried here; later entries are reached through
                // showNextInterstitial when the head cannot show.
                if (interstitialPlatforms.size() != 0) {
                    showInterstitialDialog(rawLogo, interstitialPlatforms.get(0), context);
                }
            } else {
                // Calls outside the click gate show a custom full-screen ad from
                // pickAd("Interstitial"), launched with the pending callback; with no matching ad
                // the callback fires immediately.
                if (customAdsInterstitial.equalsIgnoreCase("on")) {

                    AdInfo adDetail = getInstance(activity).pickAd("Interstitial");
                    if (adDetail != null) {
                        try {
                            CustomIntAds_Activity.launch(activity, adCallback, adDetail);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        if (adCallback != null) {
                            adCallback.onAdClosed();
                            adCallback = null;
                        }

                    }
                } else {
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                        adCallback = null;
                    }

                }
            }
        }
    }

    /**
     * Tries one platform for the pending interstitial: a ready ad is shown, optionally after the
     * progress dialog, otherwise the request moves on through showNextInterstitial. An unknown
     * platform string, or one whose show status is not 1, also moves on.
     */
    public final void showInterstitialDialog(int rawLogo, String adPlatform, Context context) {

        // A new non-cancelable dialog per call, full width with a transparent window so only the
        // inflated layout and logo appear.
        progressDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fb_ad_progress_dialog, null);

        progressDialog.setContentView(view);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView logoView = view.findViewById(R.id.iv_logo);

        logoView.setImageResource(rawLogo);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CountDownTimer countDownTimer;
        if (adPlatform.equals("Admob") && (admobShowAdStatus == 1)) {
            if (admobInterstitial != null) {
                if (dialogBeforeAdShow == 1) {
                    progressDialog.show();

                    // The timer serves only as a delay: ticks do nothing, and onFinish dismisses
                    // the dialog and then shows the ad; the cast requires context to be an
                    // Activity.
                    countDownTimer = new CountDownTimer(dialogSeconds * 1000, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            admobInterstitial.show((Activity) context);
                        }
                    };
                    countDownTimer.start();

                } else {
                    admobInterstitial.show((Activity) context);

                }
            } else {
                // Not loaded yet: a new load starts for a later request (type 2 restarting at the
                // queue head), and this request moves to the next platform at once instead of
                // waiting.
                if (admobLoadAdIdsType == 2) {
                    admobInterstitialId = rotateAdId("Admob", "I", "First");
                }

                // With no stored id, e.g. before any preload, no load is attempted.
                if (!admobInterstitialId.isEmpty()) {
                    loadAdmobInterstitial((Activity) context, admobInterstitialId);
                }
                showNextInterstitial(rawLogo, context);

            }
        } else if (adPlatform.equals("Facebookaudiencenetwork") && (facebookShowAdStatus == 1)) {

            // A null ad means no load was ever started, so it skips to the next platform without
            // loading.
            if (facebookInterstitial != null) {
                // isAdLoaded is false both while a request is in flight and after it failed; a
                // fresh load replaces the ad before falling back.
                if (facebookInterstitial.isAdLoaded()) {
                    if (dialogBeforeAdShow == 1) {
                        progressDialog.show();
                        countDownTimer = new CountDownTimer(dialogSeconds * 1000, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                facebookInterstitial.show();
                            }
                        };
                        countDownTimer.start();

                    } else {
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookLoadAdIdsType == 2) {
                        facebookInterstitialId = rotateAdId("Facebookaudiencenetwork", "I", "First");
                    }

                    loadFacebookInterstitial((Activity) context, facebookInterstitialId);
                    showNextInterstitial(rawLogo, context);

                }
            } else {
                showNextInterstitial(rawLogo, context);
            }
        } else if (adPlatform.equals("MyCustomAds") && (customShowAdStatus == 1)) {

            // "NA" in Admob interstitial slot 1, which parseSettings sets when intadsin and
            // customadsinterstitial are both off, ends the chain with the close callback instead
            // of falling back.
            if (admobInterstitialIds[1].equalsIgnoreCase("na")) {
                notifyAdClosed();
            } else {

                // With no matching custom ad, or when the launch throws, the chain falls back; a
                // successful launch receives the pending callback, leaving the close to the
                // launched screen.
                AdInfo adDetail = getInstance(activity).pickAd("Interstitial");
                if (adDetail != null) {
                    try {
                        CustomIntAds_Activity.launch(activity, adCallback, adDetail);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showNextInterstitial(rawLogo, context);
                    }
                } else {
                    showNextInterstitial(rawLogo, context);

                }
            }
        } else {
            showNextInterstitial(rawLogo, context);

        }
    }

    /**
     * Keeps a persisted queue of interstitial ids for load type 2: "First" returns the first
     * configured id and saves the ids from array index 1 onward, "Next" returns the head of the
     * saved queue and saves the rest. Example: saved "A,B,C", Next returns A and saves "B,C";
     * saved "C" returns C and saves "", after which Next returns "". A format other than "I"
     * returns "", and an unknown order returns "" without writing.
     */
    public final String rotateAdId(String adPlatform, String adFormat, String adOrder) {

        SharedPreferences.Editor editor;
        String id = "";

        if (adOrder.equals("First")) {
            editor = prefs.edit();
            if (adPlatform.equals("Admob")) {
                if (adFormat.equals("I")) {
                    // Admob starts at index 1 and the saved queue also starts at index 1, so the
                    // first Next after First returns this same id again.
                    id = admobInterstitialIds[1];
                    editor.putString("ADMOB_I", joinIds(admobInterstitialIds));
                }
            } else if (adPlatform.equals("Facebookaudiencenetwork")) {
                if (adFormat.equals("I")) {
                    // Audience Network starts at index 0 while the saved queue starts at index 1,
                    // so Next continues with the second configured id.
                    id = fbInterstitialIds[0];
                    editor.putString("FACEBOOK_I", joinIds(fbInterstitialIds));
                }
            }
        } else if (adOrder.equals("Next")) {
            editor = prefs.edit();
            if (adPlatform.equals("Admob")) {
                if (adFormat.equals("I")) {
                    String joinedIds = prefs.getString("ADMOB_I", "");
                    if (!joinedIds.isEmpty()) {
                        // joinIds on the split array drops its index 0, which is the id returned
                        // here.
                        String[] ids = joinedIds.split(",");
                        id = ids[0];
                        editor.putString("ADMOB_I", joinIds(ids));
                    }
                }

            } else if (adPlatform.equals("Facebookaudiencenetwork")) {
                if (adFormat.equals("I")) {
                    String joinedIds = prefs.getString("FACEBOOK_I", "");
                    if (!joinedIds.isEmpty()) {
                        String[] ids = joinedIds.split(",");
                        id = ids[0];
                        editor.putString("FACEBOOK_I", joinIds(ids));
                    }
                }

            }
        } else {
            return id;
        }
        // commit is synchronous, so a failure callback that calls Next right away sees the updated
        // queue.
        editor.commit();
        return id;
    }

    /**
     * Round-robin over the non-empty ids of one platform and format: the persisted counter is
     * raised first, then filled ids are picked at counter modulo their count. Example: filled [A,
     * B, C] after a reset gives B, then C, then A. Only remainders 0 to 4 are mapped, so with six
     * filled ids a remainder of 5 returns "". An unknown platform or format counts nothing and
     * returns "".
     */
    public final String pickAdId(String adPlatform, String adFormat) {

        SharedPreferences.Editor editor = prefs.edit();
        String pickedId = "";
        String[] adFormatIds = {"", "", "", "", ""};
        int adFormatClickCount = 0;

        if (adPlatform.equals("Admob")) {
            if (adFormat.equals("B")) {
                adFormatIds = admobBannerIds;
                adFormatClickCount = prefs.getInt("count_admob_B", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_admob_B", adFormatClickCount);
            } else if (adFormat.equals("I")) {
                adFormatIds = admobInterstitialIds;
                adFormatClickCount = prefs.getInt("count_admob_I", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_admob_I", adFormatClickCount);
            } else if (adFormat.equals("N")) {
                adFormatIds = admobNativeIds;
                adFormatClickCount = prefs.getInt("count_admob_N", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_admob_N", adFormatClickCount);
            }
        } else if (adPlatform.equals("Facebookaudiencenetwork")) {
            if (adFormat.equals("B")) {
                adFormatIds = fbBannerIds;
                adFormatClickCount = prefs.getInt("count_facebook_B", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_facebook_B", adFormatClickCount);
            } else if (adFormat.equals("I")) {
                adFormatIds = fbInterstitialIds;
                adFormatClickCount = prefs.getInt("count_facebook_I", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_facebook_I", adFormatClickCount);
            } else if (adFormat.equals("N")) {
                adFormatIds = fbNativeIds;
                adFormatClickCount = prefs.getInt("count_facebook_N", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_facebook_N", adFormatClickCount);
            } else if (adFormat.equals("NB")) {
                adFormatIds = fbNativeBannerIds;
                adFormatClickCount = prefs.getInt("count_facebook_NB", 0);
                adFormatClickCount = adFormatClickCount + 1;
                editor.putInt("count_facebook_NB", adFormatClickCount);
            }
        }

        editor.commit();

        ArrayList<String> filledIds = new ArrayList<>();
        for (int i = 0; i < adFormatIds.length; i++) {
            // "NA" is not empty, so slots marked "NA" stay in the rotation.
            if (!adFormatIds[i].isEmpty()) {
                filledIds.add(adFormatIds[i]);
            }
        }
        if (filledIds.size() != 0) {
            if ((adFormatClickCount % filledIds.size()) == 0) {
                pickedId = filledIds.get(0);
            } else if ((adFormatClickCount % filledIds.size() == 1)) {
                pickedId = filledIds.get(1);
            } else if (adFormatClickCount % filledIds.size() == 2) {
                pickedId = filledIds.get(2);
            } else if (adFormatClickCount % filledIds.size() == 3) {
                pickedId = filledIds.get(3);
            } else if (adFormatClickCount % filledIds.size() == 4) {
                pickedId = filledIds.get(4);
            }
        }

        return pickedId;
    }

    /**
     * Puts a placeholder layout in adContainer, then builds the native platform list and tries its
     * head. Layout "1" also resizes the container to 40% of screen height (800 px on a 2000 px
     * screen), "2" is small, "3" exit, anything else the medium layout without resizing.
     * layoutColor is hex without "#"; Color.parseColor throws on an invalid value. No callback is
     * made when ads are off or the list is empty.
     */
    public void prepareNativeAd(ViewGroup adContainer, String layoutColor, String nativeAdLayout, String admobIdDefault, String facebookIdDefault) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.ad_unit_admob_med, null);
        if (nativeAdLayout.equals("1")) {
            adContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (activity.getResources().getDisplayMetrics().heightPixels * 40) / 100));
            inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.ad_unit_admob_med, null);

        } else if (nativeAdLayout.equals("2")) {
            inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.ad_unit_admob_small, null);

        } else if (nativeAdLayout.equals("3")) {
            inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.ad_unit_admob_exit, null);

        }
        (view.findViewById(R.id.ll_space)).setBackgroundColor(Color.parseColor("#" + layoutColor));
        final NativeAdView adView = view.findViewById(R.id.adview);

        adContainer.removeAllViews();
        adContainer.addView(view);
        adView.setVisibility(View.INVISIBLE);


        // otherBanner on swaps the space box for the app banner image and requests no ad.
        if (otherBanner.equalsIgnoreCase("on")) {
            view.findViewById(R.id.ll_space).setVisibility(View.GONE);
            view.findViewById(R.id.ivappbanner).setVisibility(View.VISIBLE);

        } else {

            view.findViewById(R.id.ll_space).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivappbanner).setVisibility(View.GONE);

            // Caller defaults are stored per request; showNativeAd may replace them with rotated
            // ids.
            admobNativeId = admobIdDefault;
            facebookNativeId = facebookIdDefault;

            if (adShowStatus != 0) {
                // The counter rises only when ads are enabled, and in alternate mode it selects
                // the lead platform the same way interstitialShowCount does.
                nativeAdCounter = nativeAdCounter + 1;

                int howShowAd = prefs.getInt("app_howShowAdNative", 0);
                String adPlatformSequence = prefs.getString("app_adPlatformSequenceNative", "");
                String alternateAdShow = prefs.getString("app_alernateAdShowNative", "");

                nativePlatforms = new ArrayList<>();
                // Same two modes as showInterstitial, but when neither applies nothing is loaded
                // and no fallback runs.
                if ((howShowAd == 0) && (!adPlatformSequence.isEmpty())) {
                    String[] splitAdPlatforms = adPlatformSequence.split(",");
                    for (int i = 0; i < splitAdPlatforms.length; i++) {
                        nativePlatforms.add(splitAdPlatforms[i]);
                    }

                } else if ((howShowAd == 1) && (!alternateAdShow.isEmpty())) {
                    String[] splitAlternateAdShow = alternateAdShow.split(",");

                    for (int i = 0; i <= 10; i++) {
                        if (nativeAdCounter % (splitAlternateAdShow.length) == i) {
                            nativePlatforms.add(splitAlternateAdShow[i]);
                        }
                    }
                    String[] splitAdPlatforms = adPlatformSequence.split(",");
                    for (int i = 0; i < splitAdPlatforms.length; i++) {
                        if ((nativePlatforms.size() != 0) && !(nativePlatforms.get(0).equals(splitAdPlatforms[i]))) {
                            nativePlatforms.add(splitAdPlatforms[i]);
                        }
                    }
                }
                if (nativePlatforms.size() != 0) {
                    showNativeAd(nativePlatforms.get(0), adContainer, nativeAdLayout, layoutColor);
                }
            }

        }
    }

    /**
     * Tries one platform for adContainer and falls back through showNextNative when its show
     * status is not 1, the id is empty, the layout code is unknown or no custom ad matches. For
     * Admob it replaces the container contents with a fresh layout and starts an AdLoader whose
     * listeners receive this manager together with the ad view or the container.
     */
    public final void showNativeAd(String adPlatform, ViewGroup adContainer, String nativeAdLayout, String nativeAdBgColour) {

        if (adPlatform.equals("Admob") && (admobShowAdStatus == 1)) {
            // An empty default stays empty and falls back below; a nonempty one, "random"
            // included, is replaced by the next round-robin id.
            if ((admobLoadAdIdsType == 0) || (admobLoadAdIdsType == 2) || admobNativeId.equals("random")) {

                if (!admobNativeId.isEmpty()) {
                    admobNativeId = pickAdId("Admob", "N");
                }
            }

            if (nativeAdLayout.equals("1")) {

                Log.e("Dsity_ad_id", "show_ADMOB_NATIVE_MED: " + admobNativeId);

                View view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                (view.findViewById(R.id.ll_space)).setBackgroundColor(Color.parseColor("#" + nativeAdBgColour));

                if (nativeAdsSpaceBox.equalsIgnoreCase("on")) {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.VISIBLE);
                } else {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.INVISIBLE);
                }
                NativeAdView adView = view.findViewById(R.id.adview);
                adView.setBackgroundColor(Color.parseColor("#" + nativeBgColor));
                adContainer.removeAllViews();
                adContainer.addView(view);
                adView.setVisibility(View.INVISIBLE);

                // admobShowAdStatus is already 1 on this branch, so the check reduces to a
                // nonempty id.
                if (!admobNativeId.isEmpty() && (admobShowAdStatus != 0)) {
                    NativeAdListener nativeAdListener = new NativeAdListener(this, adView);
                    MediumNativeAdLoadListener adListener = new MediumNativeAdLoadListener(this, adContainer, nativeAdLayout, nativeAdBgColour);
                    // The medium and exit loaders set default video options; the small loader sets
                    // none.
                    AdLoader adLoader = new AdLoader.Builder(activity, admobNativeId)
                            .forNativeAd(nativeAdListener)
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setVideoOptions(new VideoOptions.Builder().build()).build())
                            .withAdListener(adListener)
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());

                } else {
                    showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
                }

            } else if (nativeAdLayout.equals("2")) {

                Log.e("Dsity_ad_id", "show_ADMOB_NATIVE_SMALL: " + admobNativeId);

                View view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                (view.findViewById(R.id.ll_space)).setBackgroundColor(Color.parseColor("#" + nativeAdBgColour));

                if (nativeAdsSpaceBox.equalsIgnoreCase("on")) {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.VISIBLE);
                } else {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.INVISIBLE);
                }

                NativeAdView adView = view.findViewById(R.id.adview);
                adView.setBackgroundColor(Color.parseColor("#" + nativeBgColor));
                adContainer.removeAllViews();
                adContainer.addView(view);
                adView.setVisibility(View.INVISIBLE);

                if (!admobNativeId.isEmpty() && (admobShowAdStatus != 0)) {
                    AdBinder adBinder = new AdBinder(this, adView);
                    SmallNativeAdLoadListener adListener = new SmallNativeAdLoadListener(this, adContainer, nativeAdLayout, nativeAdBgColour);
                    AdLoader adLoader = new AdLoader.Builder(activity, admobNativeId)
                            .forNativeAd(adBinder)
                            .withAdListener(adListener)
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
                }
            } else if (nativeAdLayout.equals("3")) {

                Log.e("Dsity_ad_id", "show_ADMOB_NATIVE_EXIT: " + admobNativeId);

                View view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_exit, null);
                (view.findViewById(R.id.ll_space)).setBackgroundColor(Color.parseColor("#" + nativeAdBgColour));

                if (nativeAdsSpaceBox.equalsIgnoreCase("on")) {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.VISIBLE);
                } else {
                    (view.findViewById(R.id.ll_space)).setVisibility(View.INVISIBLE);
                }
                NativeAdView adView = view.findViewById(R.id.adview);
                adView.setBackgroundColor(Color.parseColor("#" + nativeBgColor));
                adContainer.removeAllViews();
                adContainer.addView(view);
                adView.setVisibility(View.INVISIBLE);

                if (!admobNativeId.isEmpty() && (admobShowAdStatus != 0)) {
                    NativeAdListenerExit nativeAdListener = new NativeAdListenerExit(this, adView);
                    ExitNativeAdLoadListener adListener = new ExitNativeAdLoadListener(this, adContainer, nativeAdLayout, nativeAdBgColour);
                    AdLoader adLoader = new AdLoader.Builder(activity, admobNativeId)
                            .forNativeAd(nativeAdListener)
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setVideoOptions(new VideoOptions.Builder().build()).build())
                            .withAdListener(adListener)
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
                }
            } else {
                showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
            }
        } else if (adPlatform.equals("Facebookaudiencenetwork") && (facebookShowAdStatus == 1)) {

            // Only the Audience Network id rotation advances on this branch; no native request is
            // made and the chain moves on.
            if ((facebookLoadAdIdsType == 0) || (facebookLoadAdIdsType == 2) || facebookNativeId.equals("random")) {
                if (!facebookNativeId.isEmpty()) {
                    facebookNativeId = pickAdId("Facebookaudiencenetwork", "N");
                }
            }

            showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
        } else if (adPlatform.equals("MyCustomAds") && (customShowAdStatus == 1)) {

            // "na" as the native id, in any case, ends the chain here without showing anything or
            // falling back.
            if (admobNativeId.equalsIgnoreCase("na")) {
                return;
            }

            AdInfo adDetail = pickAd("Native");
            if (adDetail != null) {
                View view;

                // attachToRoot false gives the view layout params for the container without adding
                // it; it is added only after all fields are bound below.
                view = LayoutInflater.from(activity).inflate(R.layout.cust_med_native, adContainer, false);

                if (nativeAdLayout.equals("1")) {
                    adContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (activity.getResources().getDisplayMetrics().heightPixels * 40) / 100));
                    view = LayoutInflater.from(activity).inflate(R.layout.cust_med_native, adContainer, false);
                } else if (nativeAdLayout.equals("2")) {
                    view = LayoutInflater.from(activity).inflate(R.layout.cust_small_native, adContainer, false);
                } else if (nativeAdLayout.equals("3")) {
                    view = LayoutInflater.from(activity).inflate(R.layout.cust_exit_native, adContainer, false);
                }


                (view.findViewById(R.id.llmain)).setBackgroundColor(Color.parseColor("#" + nativeBgColor));
                ImageView ivBanner = view.findViewById(R.id.iv_banner);
                ImageView ivLogo = view.findViewById(R.id.iv_logo);

                TextView tvAppName = view.findViewById(R.id.tv_appname);
                tvAppName.setTextColor(Color.parseColor("#" + nativeTextColor));

                LinearLayout ll_app_panel = view.findViewById(R.id.ll_app_panel);

                RatingBar ratingBar = view.findViewById(R.id.ad_stars);

                TextView tvRating = view.findViewById(R.id.tv_rating);

                TextView tvDownload = view.findViewById(R.id.tv_download);

                TextView tvShortDesc = view.findViewById(R.id.tv_desc);
                tvShortDesc.setTextColor(Color.parseColor("#" + nativeTextColor));

                Button btnInstall = view.findViewById(R.id.btn_install);
                btnInstall.setTextColor(Color.parseColor("#" + nativeButtonTextColor));
                btnInstall.setBackgroundColor(Color.parseColor("#" + nativeButtonColor));
                // The banner load carries a CustomNativeImageListener built with this manager, the
                // container, layout code and colour; the logo load has no listener.
                Glide.with(activity).load(adDetail.appBanner).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new CustomNativeImageListener(this, adContainer, nativeAdLayout, nativeAdBgColour))
                        .into(ivBanner);

                Glide.with(activity).load(adDetail.appLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLogo);

                String buttonText;
                // Web links are shown as a game promotion, anything else as an app install
                if (adDetail.packageName.contains("http")) {
                    tvAppName.setText("Play & Win Daily.");
                    ll_app_panel.setVisibility(View.GONE);
                    buttonText = "Play Now";
                } else {
                    tvAppName.setText(adDetail.appName.trim());
                    ll_app_panel.setVisibility(View.VISIBLE);
                    buttonText = "Install";
                }

                btnInstall.setText(buttonText);

                // rating must parse as a float; a non-numeric value throws NumberFormatException
                // out of this method before the view is added.
                ratingBar.setRating(Float.parseFloat(adDetail.rating));
                tvRating.setText("(" + adDetail.rating + ")");
                tvDownload.setText(adDetail.downloads + " +");
                tvShortDesc.setText(adDetail.shortDescription.trim());

                btnInstall.setOnClickListener(new CustomAdClickListener(this, adDetail));

                adContainer.removeAllViews();
                adContainer.addView(view);

                // Raising the index after a bind makes the next pickAd("Native") return the
                // following matching ad.
                customNativeIndex = customNativeIndex + 1;
            } else {
                showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
            }
        } else {
            showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
        }

    }

    /**
     * Creates a new InterstitialAd on every call, replacing the previous one. Load type 0 ignores
     * adId and uses pickAdId.
     */
    public final void loadFacebookInterstitial(Activity activity, String adId) {

        if (facebookLoadAdIdsType == 0) {
            adId = pickAdId("Facebookaudiencenetwork", "I");
        }
        this.facebookInterstitialId = adId;

        // Replacing the field means isAdLoaded in showInterstitialDialog reports on this newest
        // request.
        facebookInterstitial = new InterstitialAd(activity, adId);

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(new AbstractAdListener() {

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                super.onAdLoaded(ad);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                super.onError(ad, adError);

                                                // Same type 2 failure walk as the Admob loader: each
                                                // error takes the next queued id until rotateAdId
                                                // returns "".
                                                if (facebookLoadAdIdsType == 2) {
                                                    facebookInterstitialId = rotateAdId("Facebookaudiencenetwork", "I", "Next");
                                                    if (!facebookInterstitialId.isEmpty()) {
                                                        loadFacebookInterstitial(activity, facebookInterstitialId);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad interstitialAd) {
                                                super.onInterstitialDismissed(interstitialAd);
                                                // After dismissal a fresh ad is requested at once,
                                                // type 2 restarting from the queue head and type 0
                                                // taking a new round-robin id inside the load, and
                                                // only then does the pending close callback fire.
                                                if (facebookLoadAdIdsType == 2) {
                                                    facebookInterstitialId = rotateAdId("Facebookaudiencenetwork", "I", "First");
                                                }

                                                loadFacebookInterstitial(activity, facebookInterstitialId);
                                                notifyAdClosed();
                                            }
                                        }

                        ).

                                build());

    }

    /**
     * Shows only a custom app-open ad. It closes at once when ads are off, when the stored
     * app_AppOpenAdStatus is false, or when Admob interstitial slot 3 or app-open slot 1 is "na"
     * in any case; otherwise pickAd("AppOpen") picks the ad and CustomAppOpenAds_Activity is
     * started.
     */
    public void showAppOpenAd(final Context context, AdCloseCallback callback) {

        adCallback = callback;
        if (adShowStatus == 0) {
            callback.onAdClosed();
            adCallback = null;
        } else {
            // Reopens the package-named preferences through the current activity before reading
            // the flag that parseSettings saved as a boolean.
            prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            if (!prefs.getBoolean("app_AppOpenAdStatus", false)) {
                if (adCallback != null) {
                    adCallback.onAdClosed();
                    adCallback = null;
                }
            } else if (admobInterstitialIds[3].equalsIgnoreCase("na") || appOpenIds[1].equalsIgnoreCase("na")) {
                if (adCallback != null) {
                    adCallback.onAdClosed();
                    adCallback = null;
                }

            } else {
                AdInfo adDetail = getInstance(activity).pickAd("AppOpen");
                if (adDetail != null) {
                    // The started screen gets host, ad and callback through static fields, so they
                    // are set before startActivity; adCallback is left set here, handing the close
                    // to that screen.
                    CustomAppOpenAds_Activity.hostActivity = activity;
                    CustomAppOpenAds_Activity.adData = adDetail;
                    CustomAppOpenAds_Activity.finishCallback = adCallback;
                    activity.startActivity(new Intent(CustomAppOpenAds_Activity.hostActivity, CustomAppOpenAds_Activity.class));
                } else {
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                        adCallback = null;
                    }

                }

            }
        }
    }

    /**
     * Calls and then clears the pending callback, so when several fallback paths reach it the
     * callback fires only once.
     */
    public void notifyAdClosed() {
        if (adCallback != null) {
            adCallback.onAdClosed();
            adCallback = null;
        }
    }

    /**
     * Joins ids from index 1 onward with commas, skipping empty entries; index 0 is always left
     * out. Example: ["X","A","","B"] gives "A,B", and a one-element array gives "".
     */
    public final String joinIds(String[] ids) {

        String id = "";
        for (int i = 1; i < ids.length; i++) {
            if (!ids[i].isEmpty()) {
                if (id.isEmpty()) {
                    id = ids[i];
                } else {
                    id = id + "," + ids[i];
                }
            }
        }

        return id;

    }

    /**
     * Drops the platform just tried and tries the next; when the list runs out nothing more
     * happens, so the container keeps whatever view the last attempt put there.
     */
    public final void showNextNative(ViewGroup adContainer, String nativeAdLayout, String nativeAdBgColour) {
        if (nativePlatforms.size() != 0) {
            nativePlatforms.remove(0);
            if (nativePlatforms.size() != 0) {
                showNativeAd(nativePlatforms.get(0), adContainer, nativeAdLayout, nativeAdBgColour);
            }

        }
    }

    /**
     * Unlike the native chain, running out of platforms, or calling it with an empty list, fires
     * the pending close callback.
     */
    public final void showNextInterstitial(int rawLogo, Context context) {
        if (interstitialPlatforms.size() != 0) {
            interstitialPlatforms.remove(0);
            if (interstitialPlatforms.size() != 0) {
                showInterstitialDialog(rawLogo, interstitialPlatforms.get(0), context);
            } else {
                notifyAdClosed();
            }
        } else {
            notifyAdClosed();

        }
    }

    /**
     * Reads a JSON array from MORE_APP_SPLASH in the separate "ad_pref" preferences file and
     * returns one AppItem per entry, leaving out this app's own package. A missing or malformed
     * array, or an entry lacking a field, stops parsing and returns the items gathered so far,
     * empty when the key is absent.
     */
    public ArrayList<AppItem> getMoreApps() {

        ArrayList<AppItem> appsList = new ArrayList<>();

        SharedPreferences prefs = activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        String listData = prefs.getString("MORE_APP_SPLASH", "");

        try {

            JSONArray apps = new JSONArray(listData);
            for (int i = 0; i < apps.length(); i++) {

                JSONObject app = apps.getJSONObject(i);
                if (!app.getString("app_packageName").equals(activity.getPackageName()))
                    appsList.add(new AppItem(app.getString("app_id"), app.getString("app_name"),
                            app.getString("app_packageName"), app.getString("app_logo"), app.getString("app_status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appsList;
    }

    /**
     * Returns the custom ad for a format, or null when none matches. Ads match when their
     * comma-separated app_AdFormat contains the format; Banner and NativeBanner always get the
     * first match, while Native, Interstitial and AppOpen use their rotation index modulo the
     * match count. Example: three Native matches and customNativeIndex 4 give the second match.
     */
    public AdInfo pickAd(String adFormat) {
        AdInfo selectedAd = null;

        // The list is parsed only while the cache is empty, so an empty or unreadable preference
        // is read again on each call.
        if (adInfoList.size() == 0) {
            List<AdInfo> list = new ArrayList<>();
            SharedPreferences prefs = activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
            String listData = prefs.getString("Advertise_List", "");

            try {

                JSONArray ads = new JSONArray(listData);
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject entry = ads.getJSONObject(i);
                    AdInfo ad = new AdInfo();
                    // An entry whose ad_id is missing or not a number throws here and ends
                    // parsing, keeping the entries before it.
                    entry.getInt("ad_id");
                    ad.appName = entry.getString("app_name");
                    ad.packageName = entry.getString("app_packageName");
                    ad.appLogo = entry.getString("app_logo");
                    ad.appBanner = entry.getString("app_banner");
                    ad.shortDescription = entry.getString("app_shortDecription");
                    ad.rating = entry.getString("app_rating");
                    ad.downloads = entry.getString("app_download");
                    ad.adFormat = entry.getString("app_AdFormat");
                    list.add(ad);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A partly parsed list is cached too, so once any entry is parsed the preference is
            // not read again.
            adInfoList = list;
        }
        List<AdInfo> formatAdsList = new ArrayList<>();
        if (adInfoList.size() != 0) {

            for (int i = 0; i < adInfoList.size(); i++) {

                if (!adInfoList.get(i).adFormat.isEmpty()) {
                    // Items are compared whole: "Native" does not match
                    // "NativeBanner,Interstitial", and a space after a comma makes an item differ.
                    if (Arrays.asList(adInfoList.get(i).adFormat.split(",")).contains(adFormat)) {
                        formatAdsList.add(adInfoList.get(i));
                    }
                }
            }
        }

        int formatIndex = 0;

        if (adFormat.equals("Banner") || adFormat.equals("NativeBanner")) {
            formatIndex = 0;
        } else if (adFormat.equals("Native")) {
            formatIndex = customNativeIndex;
        } else if (adFormat.equals("Interstitial")) {
            formatIndex = customInterstitialIndex;
        } else if (adFormat.equals("AppOpen")) {
            formatIndex = customAppOpenIndex;
        }

        if (formatAdsList.size() != 0) {
            // i reaches the list size, but a remainder never equals the size, so only valid
            // indexes are read.
            for (int i = 0; i <= formatAdsList.size(); i++) {
                if ((formatIndex % formatAdsList.size()) == i) {
                    selectedAd = formatAdsList.get(i);
                }
            }
        }

        return selectedAd;
    }

    /**
     * Returns 0 when the key is missing or getInt cannot convert the value, so absent numeric
     * settings read as 0.
     */
    public final int optInt(JSONObject json, String fieldName) {
        int value = 0;
        try {
            value = json.getInt(fieldName);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Returns "" when the key is missing, and "" is never equal to "on" in the flag checks.
     */
    public final String optString(JSONObject json, String fieldName) {
        String value = "";
        try {
            value = json.getString(fieldName);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Copies one settings response into static fields, id arrays and preferences, in order:
     * APP_SETTINGS, PLACEMENT.Admob, PLACEMENT.Facebookaudiencenetwork, PLACEMENT.MyCustomAds,
     * EXTRA_DATA, then the singleAds overrides. An exception outside the EXTRA_DATA block stops
     * the rest, so later fields keep their previous values; a response without PLACEMENT still
     * applies and saves APP_SETTINGS but sets no ids.
     */
    public final void parseSettings(JSONObject config) {
        try {
            JSONObject appSettings = config.getJSONObject("APP_SETTINGS");

            accountLink = optString(appSettings, "app_accountLink");
            privacyPolicyLink = optString(appSettings, "app_privacyPolicyLink");
            updateAppDialogStatus = optInt(appSettings, "app_updateAppDialogStatus");
            redirectOtherAppStatus = optInt(appSettings, "app_redirectOtherAppStatus");
            dialogBeforeAdShow = optInt(appSettings, "app_dialogBeforeAdShow");
            adShowStatus = optInt(appSettings, "app_adShowStatus");
            mainClickCount = optInt(appSettings, "app_mainClickCntSwAd");
            // A nonzero click count is kept one higher, e.g. 2 becomes 3; 0 stays 0.
            if (mainClickCount != 0) {
                mainClickCount = mainClickCount + 1;
            }
            innerClickCount = optInt(appSettings, "app_innerClickCntSwAd");
            if (innerClickCount != 0) {
                innerClickCount = innerClickCount + 1;
            }

            optString(appSettings, "CustomAdsInterstitial");

            optString(appSettings, "Qurekalinkbutton");
            optString(appSettings, "Qurekalink");
            optString(appSettings, "Qurekaimage");

            optString(appSettings, "PreadChampLinkButton");
            optString(appSettings, "PreadChampLink");
            optString(appSettings, "PreadChampImage");

            optString(appSettings, "MGLLinkButtton");
            optString(appSettings, "MGLLink");
            optString(appSettings, "MGLImage");

            optString(appSettings, "QurekaHeader");
            optString(appSettings, "QurekaHeaderLink");
            optString(appSettings, "HeaderImage");
            optString(appSettings, "SplshScreen");
            optString(appSettings, "ExitScreen");
            optString(appSettings, "ExtraSceen1");
            optString(appSettings, "ExtraSceen2");
            optString(appSettings, "ExtraSceen3");

            // Every flag is overwritten, so a key absent from the response turns its default "on"
            // into "", which the equalsIgnoreCase("on") checks reject.
            skipScreenView = optString(appSettings, "skipscreenview");
            exitScreenView = optString(appSettings, "exitscreenview");
            singlePath = optString(appSettings, "singlepath");
            continueScreenView = optString(appSettings, "continuescreenview");
            functionalityButtonScreenView = optString(appSettings, "functionalitybuttonscreenview");
            shareButtonScreenView = optString(appSettings, "sharebuttonscreenview");

            intAdsIn = optString(appSettings, "intadsin");
            customAdsInterstitial = optString(appSettings, "customadsinterstitial");
            intAdsOut = optString(appSettings, "intadsout");
            intAdsSkip = optString(appSettings, "intadsskip");
            intAdsStartBack = optString(appSettings, "intadsstartback");

            splashExitMoreApps = optString(appSettings, "splashexitmoreapps");
            isSplashAppOpen = optString(appSettings, "issplashappopen");
            headerLogo = optString(appSettings, "headerlogo");
            giftButton = optString(appSettings, "giftbutton");
            qurekaPredMglView = optString(appSettings, "qurekapredmglview");
            exitRateDialog = optString(appSettings, "exitratedialog");

            nativeAdsSpaceBox = optString(appSettings, "nativeadsspacebox");
            bigNativeAdsView = optString(appSettings, "bignativeadsview");
            customBigNativeAdsView = optString(appSettings, "custombignativeadsview");
            smallNativeAdsView = optString(appSettings, "smallnativeadsview");
            customSmallNativeAdsView = optString(appSettings, "customsmallnativeadsview");
            exitScreenNativeAdsView = optString(appSettings, "exitscreennativeadsview");

            singleAds = optString(appSettings, "singleads");
            playGameView = optString(appSettings, "playgameview");
            ownAppAdsView = optString(appSettings, "ownappadsview");
            otherBanner = optString(appSettings, "obanner");
            intMoreAdsView = optString(appSettings, "intmoreadsview");
            privacyScreen = optString(appSettings, "privacyscreen");
            swipeScreen = optString(appSettings, "swipescreen");
            startScreenView = optString(appSettings, "startscreenview");
            startScreenPrivacyView = optString(appSettings, "startscreenprivacyview");

            // Unlike the flags, colours keep their defaults when the key is missing or empty; they
            // are hex without "#", which the show code prepends.
            if (!optString(appSettings, "nativeadsbuttoncolor").equalsIgnoreCase("")) {
                nativeButtonColor = optString(appSettings, "nativeadsbuttoncolor");
            }
            if (!optString(appSettings, "nativeadsbgcolor").equalsIgnoreCase("")) {
                nativeBgColor = optString(appSettings, "nativeadsbgcolor");
            }
            if (!optString(appSettings, "nativeadstxtcolor").equalsIgnoreCase("")) {
                nativeTextColor = optString(appSettings, "nativeadstxtcolor");
            }
            if (!optString(appSettings, "nativeadsbuttontxtcolor").equalsIgnoreCase("")) {
                nativeButtonTextColor = optString(appSettings, "nativeadsbuttontxtcolor");
            }

            // 1 maps to true; any other number, or a missing key, maps to false.
            boolean appOpenAdStatus = (optInt(appSettings, "app_AppOpenAdStatus") == 1);

            // These saved values are what initAds, showInterstitial, prepareNativeAd and
            // showAppOpenAd read back through prefs.
            SharedPreferences.Editor settingsEditor = prefs.edit();
            settingsEditor.putString("app_name", optString(appSettings, "app_name"));
            settingsEditor.putString("app_logo", optString(appSettings, "app_logo"));
            settingsEditor.putString("app_privacyPolicyLink", privacyPolicyLink);
            settingsEditor.putInt("app_updateAppDialogStatus", updateAppDialogStatus);
            settingsEditor.putString("app_versionCode", optString(appSettings, "app_versionCode"));
            settingsEditor.putInt("app_redirectOtherAppStatus", redirectOtherAppStatus);
            settingsEditor.putString("app_newPackageName", optString(appSettings, "app_newPackageName"));
            settingsEditor.putInt("app_adShowStatus", adShowStatus);
            settingsEditor.putInt("app_howShowAdInterstitial", optInt(appSettings, "app_howShowAdInterstitial"));
            settingsEditor.putString("app_adPlatformSequenceInterstitial", optString(appSettings, "app_adPlatformSequenceInterstitial"));
            settingsEditor.putString("app_alernateAdShowInterstitial", optString(appSettings, "app_alernateAdShowInterstitial"));
            settingsEditor.putInt("app_howShowAdNative", optInt(appSettings, "app_howShowAdNative"));
            settingsEditor.putString("app_adPlatformSequenceNative", optString(appSettings, "app_adPlatformSequenceNative"));
            settingsEditor.putString("app_alernateAdShowNative", optString(appSettings, "app_alernateAdShowNative"));
            settingsEditor.putInt("app_howShowAdBanner", optInt(appSettings, "app_howShowAdBanner"));
            settingsEditor.putString("app_adPlatformSequenceBanner", optString(appSettings, "app_adPlatformSequenceBanner"));
            settingsEditor.putString("app_alernateAdShowBanner", optString(appSettings, "app_alernateAdShowBanner"));
            // singleAds forces both the saved and the static main click count to 100.
            if (singleAds.equalsIgnoreCase("on")) {
                mainClickCount = 100;
            }
            settingsEditor.putInt("app_mainClickCntSwAd", mainClickCount);
            settingsEditor.putInt("app_innerClickCntSwAd", innerClickCount);
            settingsEditor.putBoolean("app_AppOpenAdStatus", appOpenAdStatus);
            settingsEditor.commit();

//            Admob
            JSONObject settingsAdmob = config.getJSONObject("PLACEMENT").getJSONObject("Admob");

            admobShowAdStatus = (optInt(settingsAdmob, "ad_showAdStatus"));
            admobLoadAdIdsType = (optInt(settingsAdmob, "ad_loadAdIdsType"));

            optString(settingsAdmob, "AppID");
            // Google Mobile Ads ids go into indexes 1 and up; index 0 keeps whatever it held.
            admobBannerIds[1] = optString(settingsAdmob, "Banner1");

            // Each interstitial slot takes its configured id when its flag is on; otherwise ""
            // when custom interstitials are on, which drops the slot from pickAdId's rotation, or
            // "NA". Example: intadsin "off" with customadsinterstitial "on" leaves slot 1 as "".
            if (intAdsIn.equalsIgnoreCase("on")) {
                admobInterstitialIds[1] = optString(settingsAdmob, "Interstitial1");
            } else {
                if (customAdsInterstitial.equalsIgnoreCase("on")) {
                    admobInterstitialIds[1] = "";
                } else {
                    admobInterstitialIds[1] = "NA";
                }
            }

            if (intAdsOut.equalsIgnoreCase("on")) {
                admobInterstitialIds[2] = optString(settingsAdmob, "Interstitial2");
            } else {
                if (customAdsInterstitial.equalsIgnoreCase("on")) {
                    admobInterstitialIds[2] = "";
                } else {
                    admobInterstitialIds[2] = "NA";
                }
            }

            // Applied after slot 2's own flag, so with singleAds on the slot ends as "NA"
            // regardless.
            if (singleAds.equalsIgnoreCase("on")) {
                admobInterstitialIds[2] = "NA";
            }

            // Slot 3 has no flag and takes Interstitial3 directly; showAppOpenAd checks it for
            // "na".
            admobInterstitialIds[3] = optString(settingsAdmob, "Interstitial3");


            if (intAdsSkip.equalsIgnoreCase("on")) {
                admobInterstitialIds[4] = optString(settingsAdmob, "Interstitial4");
            } else {
                if (customAdsInterstitial.equalsIgnoreCase("on")) {
                    admobInterstitialIds[4] = "";
                } else {
                    admobInterstitialIds[4] = "NA";
                }
            }

            if (intAdsStartBack.equalsIgnoreCase("on")) {
                admobInterstitialIds[5] = optString(settingsAdmob, "Interstitial5");
            } else {
                if (customAdsInterstitial.equalsIgnoreCase("on")) {
                    admobInterstitialIds[5] = "";
                } else {
                    admobInterstitialIds[5] = "NA";
                }
            }

            Log.e("@@v", "Hi="+ admobInterstitialIds[1]);

            // Native slots follow the same ""/"NA" rule; the exit slot 3 uses the big custom
            // native flag for its fallback.
            if (bigNativeAdsView.equalsIgnoreCase("on")) {
                admobNativeIds[1] = optString(settingsAdmob, "Native1");
            } else {
                if (customBigNativeAdsView.equalsIgnoreCase("on")) {
                    admobNativeIds[1] = "";
                } else {
                    admobNativeIds[1] = "NA";
                }
            }

            // smallNativeAdId takes Native2 whatever smallNativeAdsView says.
            smallNativeAdId = optString(settingsAdmob, "Native2");

            if (smallNativeAdsView.equalsIgnoreCase("on")) {
                admobNativeIds[2] = optString(settingsAdmob, "Native2");
            } else {
                if (customSmallNativeAdsView.equalsIgnoreCase("on")) {
                    admobNativeIds[2] = "";
                } else {
                    admobNativeIds[2] = "NA";
                }
            }

            if (exitScreenNativeAdsView.equalsIgnoreCase("on")) {
                admobNativeIds[3] = optString(settingsAdmob, "Native3");
            } else {
                if (customBigNativeAdsView.equalsIgnoreCase("on")) {
                    admobNativeIds[3] = "";
                } else {
                    admobNativeIds[3] = "NA";
                }
            }


            // Without the splash flag slot 1 becomes "" rather than "NA", so showAppOpenAd's "na"
            // check does not close on it.
            if (isSplashAppOpen.equalsIgnoreCase("on")) {
                appOpenIds[1] = optString(settingsAdmob, "AppOpen1");
            } else {
                appOpenIds[1] = "";
            }

            appOpenIds[2] = optString(settingsAdmob, "AppOpen2");


            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("AppOpenID1", appOpenIds[1]);
            editor.putString("AppOpenID2", appOpenIds[2]);
            editor.commit();


//            Facebookad
            JSONObject settingsFacebookaudiencenetwork = config.getJSONObject("PLACEMENT").getJSONObject("Facebookaudiencenetwork");

            // Audience Network values go into index 0 of each array, the index rotateAdId "First"
            // reads.
            facebookShowAdStatus = (optInt(settingsFacebookaudiencenetwork, "ad_showAdStatus"));
            facebookLoadAdIdsType = (optInt(settingsFacebookaudiencenetwork, "ad_loadAdIdsType"));
            fbBannerIds[0] = optString(settingsFacebookaudiencenetwork, "Banner1");
            fbNativeBannerIds[0] = optString(settingsFacebookaudiencenetwork, "NativeBanner1");
            fbInterstitialIds[0] = optString(settingsFacebookaudiencenetwork, "Interstitial1");
            fbNativeIds[0] = optString(settingsFacebookaudiencenetwork, "Native1");


//            Mycustomad
            JSONObject settingsMyCustomAds = config.getJSONObject("PLACEMENT").getJSONObject("MyCustomAds");
            customShowAdStatus = (optInt(settingsMyCustomAds, "ad_showAdStatus"));


            // EXTRA_DATA failures are caught here so the settings above stay applied. If hedearurl
            // is missing the lists are not cleared and keep their previous contents; once cleared,
            // a missing later array leaves the earlier lists refilled and the later ones empty.
            try {

                JSONObject extraData = config.getJSONObject("EXTRA_DATA");
                JSONArray headerData = extraData.getJSONArray("hedearurl");

                headerLogos.clear();
                headerUrls.clear();
                giftPackages.clear();
                qurekaLogos.clear();
                qurekaUrls.clear();
                playGameUrls.clear();
                ownAppLogos.clear();
                ownAppNames.clear();
                ownAppDescs.clear();
                ownAppPackages.clear();
                giftIconLogos.clear();

                for (int i = 0; i < headerData.length(); i++) {

                    headerLogos.add(i, headerData.getJSONObject(i).getString("logo"));
                    headerUrls.add(i, headerData.getJSONObject(i).getString("url"));
                }

                JSONArray giftData = extraData.getJSONArray("giftdata");
                for (int i = 0; i < giftData.length(); i++) {
                    giftPackages.add(i, giftData.getJSONObject(i).getString("app_packageName"));
                }

                JSONArray qurekaData = extraData.getJSONArray("qurekapredmgldata1");
                for (int i = 0; i < qurekaData.length(); i++) {
                    qurekaLogos.add(i, qurekaData.getJSONObject(i).getString("logo"));
                    qurekaUrls.add(i, qurekaData.getJSONObject(i).getString("url"));
                }

                JSONArray playGameData = extraData.getJSONArray("playgamedata");
                for (int i = 0; i < playGameData.length(); i++) {
                    playGameUrls.add(i, playGameData.getJSONObject(i).getString("url"));
                }

                JSONArray ownAppData = extraData.getJSONArray("ownapplistdata");

                for (int i = 0; i < ownAppData.length(); i++) {

                    ownAppLogos.add(i, ownAppData.getJSONObject(i).getString("logo"));
                    ownAppNames.add(i, ownAppData.getJSONObject(i).getString("app_name"));
                    ownAppDescs.add(i, ownAppData.getJSONObject(i).getString("app_desc"));
                    ownAppPackages.add(i, ownAppData.getJSONObject(i).getString("app_package_name"));
                }

                JSONArray giftIconData = extraData.getJSONArray("gifticondata");
                for (int i = 0; i < giftIconData.length(); i++) {
                    giftIconLogos.add(i, giftIconData.getJSONObject(i).getString("logo"));
                }
            } catch (Exception ex) {
            }


            // Applied last so it wins over the flags and native ids parsed above, e.g. native slot
            // 1 becomes "NA" even with bignativeadsview on.
            if (singleAds.equalsIgnoreCase("on")) {
                headerLogo = "off";
                giftButton = "off";
                splashExitMoreApps = "off";
                qurekaPredMglView = "off";
                admobNativeIds[1] = "NA";
                admobNativeIds[2] = "NA";
                admobNativeIds[3] = "NA";
                customAdsInterstitial = "off";
                otherBanner = "off";
                playGameView = "off";
            }

        } catch (Exception ex) {
            // Only the message is logged, so callers cannot tell a partial parse from a complete
            // one.
            Log.e("pol_ap_custom", "setSPData: " + ex.getMessage());
        }
    }
}
