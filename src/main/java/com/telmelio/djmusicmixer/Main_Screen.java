/*
 * Home screen that leads to three feature screens (Dj_Mixer_Activity, My_Music_Activity and
 * All_Drum_Activity) and puts each button click behind an AdManager interstitial. The target
 * screen is started only from that interstitial's close callback. onCreate sets up the animated
 * header and a native ad container, asks for storage and audio permissions, and wires the three
 * buttons. onResume asks AdManager to preload interstitials each time the screen comes back to the
 * foreground. onBackPressed picks one of three results from string flags held in AdManager: an
 * interstitial followed by finish, an exit screen, or a double-press exit. The backPressedOnce
 * field is the only state kept between back presses.
 */
package com.telmelio.djmusicmixer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telmelio.djmusicmixer.All_Cynelix.All_Drum_Activity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_ExitSplashActivity;
import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.onboarding.AppStorage;

public class Main_Screen extends AppCompatActivity {
    public ImageView djMixerButton, myMusicButton, cyneLixButton;
    /**
     * Set by the first back press on either double-press path and cleared again by a main-thread
     * task 2000 ms later. A second press while it is true exits through finishAffinity.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_main_screen);
        Globals.showAnimHeader(Main_Screen.this, findViewById(R.id.rl_anim_header), View.GONE);
        // The flag is compared case-insensitively with "on". Any other value uses the native ID at
        // index 2 of admobNativeIds instead of smallNativeAdId.
        if (AdManager.singleAds.equalsIgnoreCase("on")) {
            AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.smallNativeAdId, "");
        } else {
            AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");
        }

        // If any one of the three is missing, all three are requested with request code 1.
        // Directories are created here when all three are already granted, else in
        // onRequestPermissionsResult once the user grants them.
        if (!(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            AppStorage.createDirectories(this);
        }

        cyneLixButton = findViewById(R.id.cynelix);
        djMixerButton = findViewById(R.id.djmixer);
        myMusicButton = findViewById(R.id.mymusic);

        // All three buttons follow the same pattern. startActivity runs only inside onAdClosed, so
        // moving to the next screen depends on AdManager calling that callback. These clicks pass
        // mainClickCount, while the back-key interstitials pass innerClickCount.
        djMixerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher,
                        Main_Screen.this, new AdCloseCallback() {

                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(Main_Screen.this, Dj_Mixer_Activity.class));
                            }
                        }, "", AdManager.mainClickCount);

            }
        });

        myMusicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher, Main_Screen.this, new AdCloseCallback() {

                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Main_Screen.this, My_Music_Activity.class));
                    }
                }, "", AdManager.mainClickCount);

            }
        });

        cyneLixButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher, Main_Screen.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Main_Screen.this, All_Drum_Activity.class));
                    }
                }, "", AdManager.mainClickCount);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // With singlePath "on", startScreenView alone decides between the finishing interstitial
        // and the double-press exit. Otherwise functionalityButtonScreenView, startScreenView and
        // exitScreenView are checked in that order, and the first one set to "on" wins. For
        // example, singlePath off, functionality off and start on gives an interstitial followed
        // by finish().
        if (AdManager.singlePath.equalsIgnoreCase("on")) {
            if (AdManager.startScreenView.equalsIgnoreCase("on")) {

                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher,
                        Main_Screen.this, new AdCloseCallback() {

                            @Override
                            public void onAdClosed() {
                                // finish() closes only this activity, while the double-press path
                                // calls finishAffinity, which closes every activity in the task.
                                finish();
                            }
                        }, "", AdManager.innerClickCount);
            } else {

                // The first press only sets backPressedOnce and shows the toast. A second press
                // within 2000 ms calls finishAffinity and returns before the flag is set again. A
                // press after the delayed reset counts as a first press.
                if (backPressedOnce) {
                    finishAffinity();
                    return;
                }
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The Handler posts to the main looper, the same thread that runs onBackPressed,
                // so both read and write backPressedOnce from one thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }

        } else {

            if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {

                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher,
                        Main_Screen.this, new AdCloseCallback() {

                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, "", AdManager.innerClickCount);

            } else if (AdManager.startScreenView.equalsIgnoreCase("on")) {

                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher,
                        Main_Screen.this, new AdCloseCallback() {

                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, "", AdManager.innerClickCount);
            } else if (AdManager.exitScreenView.equalsIgnoreCase("on")) {

                AdManager.getInstance(Main_Screen.this).showInterstitial(R.mipmap.ad_ic_launcher,
                        Main_Screen.this, new AdCloseCallback() {

                            @Override
                            public void onAdClosed() {
                                // The exit screen is started without finishing this activity, so
                                // Main_Screen stays on the back stack below it.
                                startActivity(new Intent(Main_Screen.this, Ad_ExitSplashActivity.class));

                            }
                        }, "", AdManager.innerClickCount);
            } else {
                // Same double-press exit as the singlePath branch. It is reached only when none of
                // the three view flags is "on".
                if (backPressedOnce) {
                    finishAffinity();
                    return;
                }
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }

        }
    }

    /**
     * The answer to the request made in onCreate with request code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the code used in onCreate, is handled. grantResults is passed on
        // unchanged, in the same order as the three permissions requested there.
        if (requestCode == 1) {
            AppStorage.createDirectoriesOnceGranted(this, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a feature screen closes. Each
        // time, it requests the interstitial at index 1 of admobInterstitialIds again.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");

    }
}
