/*
 * Shows a privacy-policy consent screen whose button works only while the checkbox is ticked.
 * Tapping the button saves a "privacy" flag in the "ForPrivacyScreen" preferences and shows an
 * interstitial. When the ad closes, the static on/off switches on AdManager choose the next
 * screen, and then this activity finishes. Back presses are ignored, so the button is the only way
 * out.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

/**
 * The fields are filled in onCreate, and the listeners read them later, so no listener can run
 * before they are set.
 */
public class Ad_PrivacyActivity extends AppCompatActivity {

    public Button policyButton;

    public CheckBox policyCheckBox;

    public SharedPreferences prefs;

    /**
     * No super call, so the system back action never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_privacy);

        // Preloads an interstitial so one may be ready by the time the button is tapped.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[3], "");

        prefs = getSharedPreferences("ForPrivacyScreen", Context.MODE_PRIVATE);
        // One editor is created here and captured by the click listener, so nothing is written
        // until the button is tapped.
        SharedPreferences.Editor editor = prefs.edit();

        policyCheckBox = findViewById(R.id.cbpolicy);
        policyButton = findViewById(R.id.btnpolicy);

        // The listener fires only on changes, so the button's state before the first tick comes
        // from the layout.
        policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    policyButton.setEnabled(true);
                    policyButton.setBackground(getResources().getDrawable(R.drawable.ad_btn1));
                    policyButton.setTextColor(Color.parseColor("#FFFFFF"));
                    policyButton.setText("Get Started");
                } else {
                    policyButton.setEnabled(false);
                    policyButton.setBackground(getResources().getDrawable(R.drawable.ad_btn3));
                    policyButton.setTextColor(Color.parseColor("#000000"));
                    policyButton.setText("Accept Policy to Continue");
                }
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the ad is shown, so consent is recorded even if the
                // ad never closes; apply saves it in the background.
                editor.putBoolean("privacy", true);
                editor.apply();
                AdManager.getInstance(Ad_PrivacyActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_PrivacyActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // Swipe screen on and "swipe" not yet stored as true leads to
                        // Ad_SwipeActivity. Otherwise the chain tries skip, then start, then the
                        // button screen, and falls back to Main_Screen.
                        if (AdManager.swipeScreen.equalsIgnoreCase("on")) {
                            Boolean swipeDone = prefs.getBoolean("swipe", false);
                            if (!swipeDone) {
                                startActivity(new Intent(Ad_PrivacyActivity.this, Ad_SwipeActivity.class));
                            } else if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                                startActivity(new Intent(Ad_PrivacyActivity.this, Ad_SkipSplashActivity.class));
                            } else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                                startActivity(new Intent(Ad_PrivacyActivity.this, Ad_StartActivity.class));
                            } else {
                                if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                    startActivity(new Intent(Ad_PrivacyActivity.this, AllBtnActivity.class));
                                } else {
                                    startActivity(new Intent(Ad_PrivacyActivity.this, Main_Screen.class));
                                }
                            }
                        } else {
                            // The same chain as above, without the swipe check.
                            if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                                startActivity(new Intent(Ad_PrivacyActivity.this, Ad_SkipSplashActivity.class));
                            } else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                                startActivity(new Intent(Ad_PrivacyActivity.this, Ad_StartActivity.class));
                            } else {
                                if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                                    startActivity(new Intent(Ad_PrivacyActivity.this, AllBtnActivity.class));
                                } else {
                                    startActivity(new Intent(Ad_PrivacyActivity.this, Main_Screen.class));
                                }
                            }
                        }
                        // Runs after whichever screen was started, so this screen is not left
                        // behind it.
                        finish();
                    }
                }, "", 0);
            }
        });

    }
}
