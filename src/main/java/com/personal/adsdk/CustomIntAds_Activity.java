/*
 * Shows a full-screen ad for one AdInfo entry, handed over through static fields that launch sets
 * before it starts this activity. onCreate picks one of three layouts and entry animations from
 * the static animStep, fills the views from adData, and advances animStep so that successive
 * launches cycle 0, 1, 2, 0. A packageName containing "http" is treated as a web link opened
 * through Globals.openUrl, and any other value as a store package id. Missing data, an exception
 * while binding, and both close controls all end in finishAndNotify, which finishes the activity
 * and runs the stored close callback once.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.telmelio.djmusicmixer.R;

import app.ads.AdInfo;
import app.ads.AdManager;
import app.ads.AdCloseCallback;
import app.ads.IconSlideDownListener;
import app.ads.IconSlideUpListener;

public class CustomIntAds_Activity extends AppCompatActivity {
    // Selects the layout and entry animation; cycles 0 -> 1 -> 2 -> 0 on each launch.
    public static int animStep = 0;
    /**
     * Set by launch and cleared by finishAndNotify, so the callback fires at most once per launch.
     */
    public static AdCloseCallback closeCallback;
    public LinearLayout closeButton;
    public TextView ctaView;
    public TextView downloadView;
    public LinearLayout playStoreLayout;
    public TextView rateView;
    public RatingBar ratingBar;
    public TextView socialContextView;
    /**
     * Read in onCreate and again later by click handlers and delayed runnables, so a launch in
     * between changes what they see.
     */
    public static AdInfo adData;
    public ImageView mediaView;
    public TextView titleView;
    public LinearLayout userCountLayout;
    /**
     * Reassigned from adData.packageName before each use, including inside runnables that run
     * after onCreate has returned.
     */
    public String targetUrl;

    /**
     * Left empty so the back key does nothing and the ad closes only through its close controls.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // animStep is read here before it is advanced below, and the same value then picks the
        // animation branch, so each layout gets its own entry animation.
        if(animStep==1){
            setContentView(R.layout.cust_int1);
        }else
        if(animStep==2){
            setContentView(R.layout.cust_int2);
        }else
            setContentView(R.layout.cust_int);

        // adData is null when the activity starts without launch having set it; the activity then
        // closes at once.
        if (adData != null) {
            try {
                mediaView = findViewById(R.id.native_ad_media);
                titleView = findViewById(R.id.native_ad_title);
                socialContextView = findViewById(R.id.native_ad_social_context);
                rateView = findViewById(R.id.txt_rate);
                downloadView = findViewById(R.id.txt_download);
                ctaView = findViewById(R.id.native_ad_call_to_action);
                // The AdManager colour values get a "#" prefix; parseColor throws
                // IllegalArgumentException on a malformed value, which the catch below turns into
                // finishAndNotify.
                ctaView.setTextColor(Color.parseColor("#"+AdManager.nativeButtonTextColor));
                ctaView.setBackgroundColor(Color.parseColor("#"+AdManager.nativeButtonColor));
                closeButton = findViewById(R.id.adPersonalCloseBtn);
                userCountLayout = findViewById(R.id.userCount);
                playStoreLayout = findViewById(R.id.adPersonalLlPlayStore);
                ratingBar = findViewById(R.id.ad_stars);


                Glide.with(this).load(adData.appLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(R.id.native_ad_icon));
                Glide.with(this).load(adData.appBanner).diskCacheStrategy(DiskCacheStrategy.ALL).into(mediaView);
                titleView.setText(adData.appName);
                socialContextView.setText(adData.shortDescription);


                rateView.setText(adData.rating);
                // parseFloat throws NumberFormatException for a non-numeric rating, which also
                // ends in the catch and closes the ad.
                ratingBar.setRating(Float.parseFloat(adData.rating));

                downloadView.setText(adData.downloads);
                targetUrl = adData.packageName;
                // A web link has no install count, store row or closeButton, which leaves
                // ImgClose's handler as the close path; a store package shows all three.
                if (targetUrl.contains("http")) {
                    userCountLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    playStoreLayout.setVisibility(View.GONE);
                    // Layout 1 gets its own button labels; the other two layouts share "Play Now"
                    // and "Download".
                    if(animStep==1) ctaView.setText("Play Game");
                    else
                    ctaView.setText("Play Now");

                } else {
                    userCountLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    playStoreLayout.setVisibility(View.VISIBLE);
                    if(animStep==1)ctaView.setText("Install");
                    else
                    ctaView.setText("Download");
                }


                // Worked cycle: a launch with 0 shows cust_int and sets 1; the next shows
                // cust_int1 and sets 2; the next shows cust_int2 and resets to 0.
                if (animStep == 2) {
                    animStep=0;
                    // The card slides up from 1.5 of its heights below over 2000 ms; the delayed
                    // fades begin after 1000 ms, halfway through the slide.
                    slideInFromNearBelow(findViewById(R.id.llcus3), 2000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeIn(findViewById(R.id.llPersonalAd));
                            fadeIn(findViewById(R.id.main));
                            fadeIn(findViewById(R.id.aa));
                            targetUrl = adData.packageName;
                            // The web-link branch fades in querkaText and the store branch the
                            // store row, matching the visibility set above.
                            if (targetUrl.contains("http")) {
                                fadeIn(findViewById(R.id.querkaText));
                            } else {
                                fadeIn(findViewById(R.id.adPersonalLlPlayStore));
                            }
                            fadeIn(findViewById(R.id.adPersonalLlCloseInstallBtns));
                        }
                    }, 1000);
                } else if (animStep == 1) {
                    animStep++;
                    View icon = findViewById(R.id.native_ad_icon);
                    Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                    // fillAfter keeps the icon at its final zoom once the animation ends.
                    zoomIn.setFillAfter(true);
                    icon.startAnimation(zoomIn);
                    // Moves the icon from 1.5 of its own heights below up into place;
                    // startAnimation replaces the zoom started just above on the same view.
                    Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0f);
                    slide.setDuration(2000);
                    slide.setFillAfter(true);
                    // IconSlideUpListener receives this activity and the icon view.
                    slide.setAnimationListener(new IconSlideUpListener(this, icon));
                    slide.setFillEnabled(true);
                    icon.startAnimation(slide);
                    slideInFromNearBelow(findViewById(R.id.cvTopAd), 2000);
                    targetUrl = adData.packageName;
                    if (targetUrl.contains("http")) {
                        findViewById(R.id.querkaText).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.querkaText).setVisibility(View.GONE);
                    }

                    // The 2200 ms delay starts the fades just after the 2000 ms slides end.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeIn(findViewById(R.id.aa));
                            fadeIn(findViewById(R.id.adPersonalLlCloseInstallBtnsCenter));
                        }
                    }, 2200);
                } else {
                    // Reached with animStep 0 and moves it to 1 for the next launch.
                    animStep++;
                    View icon = findViewById(R.id.native_ad_icon);
                    // The icon drops in from two of its own heights above its place over 1000 ms.
                    Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, 0f);
                    slide.setDuration(1000);
                    slide.setFillAfter(true);
                    slide.setAnimationListener(new IconSlideDownListener(this, icon));
                    slide.setFillEnabled(true);
                    icon.startAnimation(slide);

                    // After 800 ms every slide starts at once, and the different durations stagger
                    // the arrivals: title at 600 ms, userCount 800, querkaText 900, banner 1000,
                    // social text 1200, store row 1400, buttons 1600.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideInFromBelow(findViewById(R.id.native_ad_title), 600);
                            slideInFromBelow(findViewById(R.id.banner), 1000);
                            slideInFromBelow(findViewById(R.id.native_ad_social_context), 1200);
                            targetUrl = adData.packageName;
                            if (targetUrl.contains("http")) {
                                slideInFromBelow(findViewById(R.id.querkaText), 900);
                            } else {
                                slideInFromBelow(findViewById(R.id.userCount), 800);
                                slideInFromBelow(findViewById(R.id.adPersonalLlPlayStore), 1400);
                            }
                            slideInFromBelow(findViewById(R.id.adPersonalLlCloseInstallBtns), 1600);
                        }
                    }, 800);
                }

                findViewById(R.id.native_ad_call_to_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        targetUrl = adData.packageName;
                        if (targetUrl.contains("http")) {
                            Globals.openUrl(CustomIntAds_Activity.this, adData.packageName);
                        } else {
                            try {
                                // The market: scheme targets a store app; with none installed
                                // ActivityNotFoundException leads to the web page instead.
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + targetUrl)));
                            } catch (ActivityNotFoundException e) {
                                // No store app: the store's web page opens instead.
                                Globals.openUrl(CustomIntAds_Activity.this, Globals.getPlayStoreUrl(targetUrl));
                            }
                        }
                    }
                });

                findViewById(R.id.ImgClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAndNotify();
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAndNotify();
                    }
                });
                // Runs only when every binding step above succeeded; an exception earlier skips
                // the increment.
                AdManager.customInterstitialIndex++;
            } catch (Exception e) {
                // Any failure while binding closes the ad rather than leaving a half-filled
                // screen.
                finishAndNotify();
            }
        } else {
            finishAndNotify();
        }

    }

    /**
     * Stores the ad and callback in static fields, then starts the activity, which reads them in
     * onCreate; a second launch before then overwrites both.
     */
    public static void launch(Activity activity, AdCloseCallback closeCallback, AdInfo ad) {

        adData = ad;
        CustomIntAds_Activity.closeCallback = closeCallback;

        activity.startActivity(new Intent(activity, CustomIntAds_Activity.class));

    }

    /**
     * The view becomes VISIBLE only when the fade ends, so a view hidden in the layout stays
     * hidden while it fades.
     */
    public void fadeIn(final View v) {
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        v.startAnimation(animFadeIn);
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The view starts five of its own heights below its place and slides up over duration ms. The
     * view turns VISIBLE as soon as the animation starts.
     */
    public void slideInFromBelow(final View v, int duration) {
        // Starting offset is 5.0 of the view's own heights below its place; fillAfter leaves it at
        // its final position.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 5.0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        slide.setFillEnabled(true);
        v.startAnimation(slide);
    }


    /**
     * Same as slideInFromBelow except the view starts only 1.5 of its own heights below its place.
     */
    public void slideInFromNearBelow(final View v, int duration) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        slide.setFillEnabled(true);
        v.startAnimation(slide);
    }


    /**
     * Nulling the callback after the call means that reaching this method again, for example by
     * tapping both close controls, does not notify twice.
     */
    public final void finishAndNotify() {

        finish();
        if (closeCallback != null) {
            closeCallback.onAdClosed();
            closeCallback = null;
        }
    }
}
