/*
 * Shows an in-house full-screen promotion built from the static adData, which the caller sets
 * before launching. The host app's name and logo are read from preferences named after
 * hostActivity's package. A packageName containing "http" selects the link layout and opens the
 * link through Globals.openUrl; any other packageName opens a store listing. The continue button
 * finishes the activity and fires finishCallback once; with no adData, the activity finishes at
 * once and fires the same callback. Back presses are ignored, so continue is the only way out.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telmelio.djmusicmixer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ads.AdCloseCallback;
import app.ads.AdInfo;
import app.ads.AdManager;

public class CustomAppOpenAds_Activity extends AppCompatActivity {
    /**
     * Used only for its package name, so it must be non-null whenever adData is set.
     */
    public static Activity hostActivity;
    public static AdInfo adData;
    /**
     * Single-use: cleared right after it fires, so it cannot fire twice.
     */
    public static AdCloseCallback finishCallback;
    public TextView appNameView;
    public TextView contextView;
    public TextView downloadView;
    public ImageView iconView;
    public RatingBar ratingBar;
    public TextView rateView;
    public TextView ctaView;
    public LinearLayout continueLayout;
    public ImageView mediaView;

    public TextView myAppNameView;
    public SharedPreferences prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no adData no layout is set; the else branch below finishes instead.
        if(adData != null){
            Log.e("pol_ap", "onCreate: " + adData.packageName );
            setContentView(adData.packageName.contains("http") ? R.layout.cust_appopen_qureka : R.layout.cust_appopen);
        }

        if(adData != null){
            continueLayout = findViewById(R.id.ll_continue_app);
            ImageView myAppLogoView = findViewById(R.id.iv_myapp_logo);
            myAppNameView = findViewById(R.id.txt_myapp_name);
            mediaView = findViewById(R.id.media_view);

            appNameView = findViewById(R.id.txt_appname);
            iconView = findViewById(R.id.iv_ad_icon);
            ratingBar =  findViewById(R.id.ad_stars);
            rateView = findViewById(R.id.txt_rate);
            downloadView = findViewById(R.id.txt_download);
            contextView = findViewById(R.id.txt_context);
            ctaView = findViewById(R.id.btn_call_to_action);


            prefs = getSharedPreferences(hostActivity.getPackageName(), Context.MODE_PRIVATE);

            myAppNameView.setText(prefs.getString("app_name",""));

            // Glide is skipped when no logo URL is stored.
            if(!prefs.getString("app_logo","").isEmpty()){
                Glide.with(this)
                        .load(prefs.getString("app_logo",""))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(myAppLogoView);
            }


            Glide.with(this)
                    .load(adData.appBanner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mediaView);


            appNameView.setText(adData.appName);

            contextView.setText(adData.shortDescription);
            downloadView.setText(adData.downloads);
            // adData.rating must parse as a float, or onCreate throws here.
            ratingBar.setRating(Float.parseFloat(adData.rating));
            rateView.setText(adData.rating);


            Glide.with(this)
                    .load(adData.appLogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iconView);
            // For a link promotion the button reads "Play Now" and a fixed title replaces the app
            // name.
            ctaView.setText(adData.packageName.contains("http") ? "Play Now" : "Install");
            if(adData.packageName.contains("http")){
                appNameView.setText("Play & Win Daily.");
            }
            ctaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adData.packageName.contains("http")){
                        Globals.openUrl(CustomAppOpenAds_Activity.this, adData.packageName);
                    }else{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adData.packageName)));
                    }
                }
            });

            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // finish() runs first, so the callback runs while the activity is already
                    // finishing.
                    finish();

                    if(finishCallback != null){
                        finishCallback.onAdClosed();
                        finishCallback = null;
                    }
                }
            });

            // Advances the shared promotion index only when a promotion was actually shown.
            AdManager.customAppOpenIndex++;
        }else{
            finish();

            if(finishCallback != null){
                finishCallback.onAdClosed();
                finishCallback = null;
            }
        }

    }
    /**
     * An empty body swallows back presses.
     */
    @Override
    public void onBackPressed() {

    }
}
