/*
 * Start screen with a more-apps list and a start button. The start button shows an interstitial
 * and then opens the first enabled screen: continue, then the button screen, then the main screen.
 * Each flag is read from AdManager at click time. A connectivity receiver is registered in
 * onResume and unregistered in onPause, so it only runs while the screen is in front. Back goes to
 * the exit screen when that screen is on. Otherwise a second press within two seconds closes the
 * whole task.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.ads.AppItem;
import app.onboarding.AdDataReceiver;
import app.onboarding.ExploreAdapter;

import java.util.ArrayList;

/**
 * Start screen: the more-apps list that AdDataReceiver fills, and a start button that goes on
 * through an interstitial. It stays beneath the screens it opens.
 */
public class Ad_StartActivity extends AppCompatActivity {

    /**
     * appList and appAdapter are not filled or attached here; per the class note, AdDataReceiver
     * fills the list.
     */
    public ArrayList<AppItem> appList = new ArrayList<>();
    public RecyclerView appRecyclerView;
    public ExploreAdapter appAdapter;
    public AdDataReceiver connectivityReceiver;
    public LinearLayout startButton;
    /**
     * Set by the first back press and cleared by a delayed reset, so it marks a two-second exit
     * window.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_start);

        appRecyclerView = findViewById(R.id.rvApplist);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(Ad_StartActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_StartActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // equalsIgnoreCase accepts "on" in any case; any other value, including an
                        // empty string, falls through to the next screen.
                        if (AdManager.continueScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_StartActivity.this, Ad_ContinueActivity.class));
                        } else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_StartActivity.this, AllBtnActivity.class));
                        } else {
                            // This screen does not finish, so back from the opened screen returns
                            // here.
                            startActivity(new Intent(Ad_StartActivity.this, Main_Screen.class));
                        }
                    }
                }, "", AdManager.mainClickCount);
            }
        });
    }

    /**
     * Skip may lie beneath and ignores back, so back leads to the exit screen or to a double-press
     * exit instead of finishing.
     */
    @Override
    public void onBackPressed() {
        // With the exit screen on, back never reaches the double-press branch.
        if (AdManager.exitScreenView.equalsIgnoreCase("on")) {
            AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Ad_StartActivity.this, Ad_ExitSplashActivity.class));
                }
            }, "", AdManager.innerClickCount);
        } else if (backPressedOnce) {
            // finishAffinity closes this activity and every one below it in the task.
            finishAffinity();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms the window closes, so a press at 2.5 s is counted as a first press
            // again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
        // A new receiver is made on each resume, and onPause unregisters that same instance, so
        // registrations stay paired.
        connectivityReceiver = new AdDataReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipping this would leak the receiver registered in onResume.
        unregisterReceiver(connectivityReceiver);
    }
}
