/*
 * Start screen that sets up the animated header and cards, fills the native ad slot, and asks for
 * storage and audio permissions, creating the app directories either at once or when the
 * permission result arrives. Its one button stores option 1 in the static selectedOption, which
 * TwoBtnActivity reads later. After the interstitial closes, the button opens either
 * TwoBtnActivity or Main_Screen, depending on AdManager.shareButtonScreenView. Back is routed by
 * the singlePath, startScreenView and exitScreenView flags to one of three outcomes: an
 * interstitial that finishes, one that opens the exit screen, or a press-twice-to-exit guard.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

import app.onboarding.AppStorage;

public class AllBtnActivity extends AppCompatActivity {
    /**
     * Static so the value outlives this instance and can be read from TwoBtnActivity. It stays at
     * the default 0 until the button path sets it to 1.
     */
    public static int selectedOption;
    public LinearLayout firstButton;

    /**
     * True only during the 2000 ms window after a first back press on the double-press paths. The
     * posted runnable clears it again.
     */
    public boolean backPressedOnce = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_btn_activity);

        Globals.showAnimHeader(AllBtnActivity.this, findViewById(R.id.rl_anim_header), View.GONE);
        Globals.showAnimCards(AllBtnActivity.this, findViewById(R.id.rl_anim1), findViewById(R.id.rl_anim2), findViewById(R.id.rl_anim3));


        // The comparison ignores case, so "ON" also counts; any other value, including an empty
        // string, falls back to admobNativeIds[1].
        if (AdManager.singleAds.equalsIgnoreCase("on")) {
            AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container),
                    "EFEBEB", "1", AdManager.smallNativeAdId, "");

        } else {
            AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container),
                    "EFEBEB", "1", AdManager.admobNativeIds[1], "");
        }


        boolean writeGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean readGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean recordAudioGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // All three must be granted; if even one is missing, all three are requested again with
        // request code 1.
        boolean hasPermission = writeGranted && readGranted && recordAudioGranted;


        // Directories are created here when everything was already granted when the screen was
        // created, else in onRequestPermissionsResult once the user grants them.
        if (!hasPermission) {
            // Request the permissions if not already granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO},
                    1);

        } else {
            // Permissions already granted
            AppStorage.createDirectories(this);
        }


        firstButton = findViewById(R.id.btn1);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AdManager.getInstance(AllBtnActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, AllBtnActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // Set before startActivity, so the next screen already sees 1 when its
                        // onCreate runs.
                        selectedOption = 1;

                        // The screen switch happens only inside onAdClosed, so leaving this screen
                        // depends on AdManager calling that callback.
                        if (AdManager.shareButtonScreenView.equalsIgnoreCase("on")) {
                            Intent intent = new Intent(AllBtnActivity.this, TwoBtnActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AllBtnActivity.this, Main_Screen.class);
                            startActivity(intent);
                        }

                    }
                }, "", AdManager.mainClickCount);


            }
        });



    }

    @Override
    public void onBackPressed() {

        // The two branches differ only in that this one has no exit-screen step; with
        // startScreenView off it goes straight to the double-press guard.
        if (AdManager.singlePath.equalsIgnoreCase("on")) {
            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                AdManager.getInstance(AllBtnActivity.this).showInterstitial(
                        R.mipmap.ad_ic_launcher,
                        AllBtnActivity.this,
                        new AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        },
                        "",
                        AdManager.innerClickCount
                );
            } else {
                // Second press inside the window: finishAffinity closes this task's activities,
                // and the return skips re-arming the flag.
                if (backPressedOnce) {
                    finishAffinity(); // Closes all Activities in the app
                    return;
                }

                backPressedOnce = true;
                Toast.makeText(AllBtnActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Posting on the main looper runs the reset on the same thread as onBackPressed,
                // so the flag needs no locking. For example, a press at 0 s arms it, a press at
                // 1.5 s exits, but a press at 2.5 s only shows the toast again.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000); // 2000 milliseconds = 2 seconds
            }

        } else {
            if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                AdManager.getInstance(AllBtnActivity.this).showInterstitial(
                        R.mipmap.ad_ic_launcher,
                        AllBtnActivity.this,
                        new AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        },
                        "",
                        AdManager.innerClickCount
                );
            } else if (AdManager.exitScreenView.equalsIgnoreCase("on")) {
                AdManager.getInstance(AllBtnActivity.this).showInterstitial(
                        R.mipmap.ad_ic_launcher,
                        AllBtnActivity.this,
                        new AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                // The exit screen is started without finishing this activity, so
                                // this activity stays on the back stack beneath it.
                                Intent intent = new Intent(AllBtnActivity.this, Ad_ExitSplashActivity.class);
                                startActivity(intent);
                            }
                        },
                        "",
                        AdManager.innerClickCount
                );

            } else {
                if (backPressedOnce) {
                    finishAffinity(); // Closes all Activities in the app
                    return;
                }

                backPressedOnce = true;
                Toast.makeText(AllBtnActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000); // 2000 milliseconds = 2 seconds
            }

        }


    }


    /**
     * The answer to the request made in onCreate with request code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode == 1) {
            AppStorage.createDirectoriesOnceGranted(this, grantResults);
        }
    }

    @Override
    public void onResume() {
        // onResume runs after onCreate and on every return to this screen, so both units are
        // preloaded again each time.
        super.onResume();
        // Each path preloads the unit it shows: id 1 for the button, id 2 for back. admobInterstitialIds needs at least three entries.
        AdManager.getInstance(AllBtnActivity.this).preloadInterstitials(AllBtnActivity.this,
                AdManager.admobInterstitialIds[1], "");
        AdManager.getInstance(AllBtnActivity.this).preloadInterstitials(AllBtnActivity.this,
                AdManager.admobInterstitialIds[2], "");
    }


}
