/*
 * Shows a splash screen with skip, more-apps, share and rate views, all handled by one click
 * method. Skip sets a static callback on AdManager, builds an ordered list of ad platform names
 * from AdManager.prefs, and shows an interstitial dialog for the first one. When no list is built,
 * it runs the callback at once. onCreate preloads ads, asks for storage permissions and sets up
 * the grid. onResume loads interstitials for rotated ids and registers a connectivity receiver,
 * which onPause removes. Back presses are ignored.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.onboarding.AdDataReceiver;
import app.onboarding.AppStorage;
import app.onboarding.SkipAdapter;
import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.ads.AppItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Registering itself as the one click listener sends all four tappable views through the switch on
 * view id.
 */
public class Ad_SkipSplashActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView noDataView;
    public ImageView skipView;
    public ImageView moreAppsView;
    public ImageView shareView;

    /**
     * Filled in onCreate from AdManager; the more-apps tap checks it again for null or empty.
     */
    public ArrayList<AppItem> appList;
    public RecyclerView appRecyclerView;
    public SkipAdapter appAdapter;
    /**
     * A new receiver is created and registered in each onResume and unregistered in the matching
     * onPause, so the two calls stay paired.
     */
    public AdDataReceiver connectivityReceiver;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSkip:

                AdManager interstitialAds = AdManager.getInstance(this);
                // The callback is static on AdManager, so every tap replaces it. Each
                // fallback path below runs it once and then clears it, so a later ad close cannot
                // navigate a second time.
                AdManager.adCallback = new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // finish runs only on the branches where the start screen is off; with it
                        // on, this screen stays under Ad_StartActivity.
                        if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_SkipSplashActivity.this, Ad_StartActivity.class));
                        } else {
                            if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                startActivity(new Intent(Ad_SkipSplashActivity.this, AllBtnActivity.class));
                            } else {
                                startActivity(new Intent(Ad_SkipSplashActivity.this, Main_Screen.class));
                            }
                            finish();
                        }
                    }
                };

                // A status of 0 skips the ad and navigates at once through the callback.
                if (AdManager.adShowStatus != 0) {

                    // Mode 0 uses the fixed sequence and mode 1 alternates by show count. Any
                    // other mode skips the ad.
                    int adMode = AdManager.prefs.getInt("app_howShowAdInterstitial", 0);
                    String adPlatformSequence = AdManager.prefs.getString("app_adPlatformSequenceInterstitial", "");
                    String alernateAdShow = AdManager.prefs.getString("app_alernateAdShowInterstitial", "");
                    // The count goes up before it is used, so the first tap in mode 1 works with a
                    // count of 1.
                    AdManager.interstitialShowCount++;

                    // Build the order of ad platforms to try
                    interstitialAds.interstitialPlatforms = new ArrayList<>();
                    if (adMode == 0) {
                        if (!adPlatformSequence.isEmpty()) {
                            // For example, "a,b" gives the order [a, b].
                            String[] adArray = adPlatformSequence.split(",");

                            for (int i = 0; i < adArray.length; i++) {
                                interstitialAds.interstitialPlatforms.add(adArray[i]);
                            }

                        } else {
                            if (AdManager.adCallback != null) {
                                AdManager.adCallback.onAdClosed();
                                AdManager.adCallback = null;
                            }
                        }

                    } else if (adMode == 1) {
                        if (!alernateAdShow.isEmpty()) {

                            String[] adShowArray = alernateAdShow.split(",");
                            for (int i = 0; i <= 10; i++) {
                                // Adds only the entry whose index equals the count modulo the
                                // array length. For example, "x,y" with a count of 3 gives 3 % 2 =
                                // 1, which adds "y".
                                if (AdManager.interstitialShowCount % adShowArray.length == i) {
                                    interstitialAds.interstitialPlatforms.add(adShowArray[i]);
                                }
                            }

                            String[] adArray = adPlatformSequence.split(",");
                            for (int j = 0; j < adArray.length; j++) {
                                // Appends each sequence entry that differs from the chosen first
                                // one. For example, first "y" and sequence "x,y,z" give [y, x, z].
                                // If nothing was chosen, nothing is appended.
                                if (interstitialAds.interstitialPlatforms.size() != 0) {
                                    if (!interstitialAds.interstitialPlatforms.get(0).equals(adArray[j])) {
                                        interstitialAds.interstitialPlatforms.add(adArray[j]);
                                    }
                                }
                            }

                        } else {
                            if (AdManager.adCallback != null) {
                                AdManager.adCallback.onAdClosed();
                                AdManager.adCallback = null;
                            }
                        }
                    } else {
                        if (AdManager.adCallback != null) {
                            AdManager.adCallback.onAdClosed();
                            AdManager.adCallback = null;
                        }
                    }

                    // Only the first platform is passed in; the full list stays in
                    // interstitialPlatforms on the shared instance.
                    if (interstitialAds.interstitialPlatforms.size() != 0)
                        interstitialAds.showInterstitialDialog(R.mipmap.ad_ic_launcher, interstitialAds.interstitialPlatforms.get(0), Ad_SkipSplashActivity.this);

                } else {
                    if (AdManager.adCallback != null) {
                        AdManager.adCallback.onAdClosed();
                        AdManager.adCallback = null;
                    }
                }
                break;
            case R.id.iv_moreapps:
                // Null or empty shows a toast instead of opening the more-apps screen.
                if (appList == null || appList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "No more apps found", Toast.LENGTH_LONG).show();
                } else {

                    // The switch decides whether an interstitial comes before Ad_MoreActivity.
                    if (AdManager.intMoreAdsView.equalsIgnoreCase("on")) {

                        AdManager.getInstance(Ad_SkipSplashActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_SkipSplashActivity.this, new AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(Ad_SkipSplashActivity.this, Ad_MoreActivity.class));
                            }
                        }, "", 0);

                    } else {
                        startActivity(new Intent(this, Ad_MoreActivity.class));
                    }
                }
                break;
            case R.id.iv_share:
                // The banner is written as image.png in the external cache, replacing the previous
                // file on each tap.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ad_banner);
                File file = new File(getExternalCacheDir() + "/" + "image.png");
                // The stream is closed on failure too, before the exception is rethrown.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    // A write failure ends the app with an unchecked exception instead of sharing
                    // an incomplete file.
                    throw new RuntimeException(e);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri uri = null;
                // From M onward a content URI is built through FileProvider. Its authority,
                // package name plus ".provider", must match a provider declared in the manifest.
                // Older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                else
                    uri = Uri.fromFile(file);
                // The URI is also kept in a static field on Globals.
                Globals.sharedUri = uri;
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The receiving app may read the provider's content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;
            case R.id.iv_rate:
                // The market scheme needs an app that handles it; otherwise the tap ends in the
                // toast.
                Uri rateUri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.ad_activity_skip_splash);




        // The preload uses index 3, while onResume uses index 4 by default.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[3], "");

        // Puts a native ad into native_container.
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.admobNativeIds[1], "");


        // If either permission is missing, both are requested together.
        boolean writePermission = ((ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED);
        boolean allowedPermission = writePermission && ((ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED);
        if (!allowedPermission) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            // Directories are created here when both permissions are already granted. The prompt
            // above uses request code 1, and onRequestPermissionsResult creates them once granted.
            AppStorage.createDirectories(this);
        }


        // Replaces any VM policy with one built with no detections enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        skipView = findViewById(R.id.llSkip);
        moreAppsView = findViewById(R.id.iv_moreapps);

        appList = AdManager.getInstance(this).getMoreApps();
        // The more-apps view shows only when the list is non-empty and the switch is on.
        if (appList.size() != 0 && AdManager.splashExitMoreApps.equalsIgnoreCase("on"))
            moreAppsView.setVisibility(View.VISIBLE);
        else
            moreAppsView.setVisibility(View.GONE);
        shareView = findViewById(R.id.iv_share);
        ImageView rateView = findViewById(R.id.iv_rate);
        skipView.setOnClickListener(this);
        moreAppsView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rateView.setOnClickListener(this);

        appRecyclerView = findViewById(R.id.rvApplist);
        noDataView = findViewById(R.id.noData);

        appRecyclerView.setHasFixedSize(true);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        appRecyclerView.setLayoutManager(layoutManager);




        // The skip view blinks to draw the tap.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        skipView.startAnimation(startAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdManager interstitialAds = AdManager.getInstance(this);
        // With load type 2, rotateAdId replaces the default id; the other id stays empty and is
        // then not loaded.
        String admobId = AdManager.admobInterstitialIds[4];
        String facebookId = "";

        if (AdManager.admobLoadAdIdsType == 2) {
            admobId = interstitialAds.rotateAdId("Admob", "I", "First");
        }

        if (AdManager.facebookLoadAdIdsType == 2) {
            facebookId = interstitialAds.rotateAdId("Facebookaudiencenetwork", "I", "First");
        }

        if (AdManager.adShowStatus != 0) {
            // Loads only when that network's status is 1, the id is non-empty, and it differs from
            // the id already held. This avoids reloading the same ad on every resume.
            if (AdManager.admobShowAdStatus == 1 && !admobId.isEmpty() && !interstitialAds.admobInterstitialId.equals(admobId))
                interstitialAds.loadAdmobInterstitial(this, admobId);

            if (AdManager.facebookShowAdStatus == 1 && !facebookId.isEmpty() && !interstitialAds.facebookInterstitialId.equals(facebookId))
                interstitialAds.loadFacebookInterstitial(this, facebookId);
        }

        connectivityReceiver = new AdDataReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1001 is passed up to the caller, and this screen closes.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The answer to the request made in onCreate with request code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to the request made in onCreate creates the directories.
        if (requestCode == 1) {
            AppStorage.createDirectoriesOnceGranted(this, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(connectivityReceiver);
    }
}
