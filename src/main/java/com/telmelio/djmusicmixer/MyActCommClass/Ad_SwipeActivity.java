/*
 * Intro pager of three pages fed to SwipePagerAdapter from parallel arrays: Lottie raw resources,
 * titles and descriptions. The button moves forward one page at a time and reads "done" on the
 * last page. On the last page it stores the seen flag, shows an interstitial, then opens the first
 * enabled onboarding screen and finishes. The interstitial is preloaded in onCreate so it may be
 * ready by the last tap.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.onboarding.SwipePagerAdapter;

/**
 * Intro pages, one Lottie animation and two texts each. Leaving the last page stores "swipe" in
 * ForPrivacyScreen, so the intro is shown once, then the next onboarding screen opens.
 */
public class Ad_SwipeActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public Button nextButton;
    /**
     * Holds the ForPrivacyScreen preferences, where "swipe" marks the intro as seen.
     */
    public SharedPreferences prefs;

    /**
     * Back is swallowed, as on the privacy screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_swipe);

        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[3], "");
        prefs = getSharedPreferences("ForPrivacyScreen", Context.MODE_PRIVATE);

        // The pager's page count comes from this array; both string arrays need at least as many
        // entries.
        int[] images = {R.raw.swipe_page1, R.raw.swipe_page2, R.raw.swipe_page3};
        String[] titles = getResources().getStringArray(R.array.swipe_titles);
        String[] descriptions = getResources().getStringArray(R.array.swipe_descriptions);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SwipePagerAdapter(this, images, titles, descriptions));
        nextButton = findViewById(R.id.btnNext);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images the last index is 2, so only page 2 shows the done label and
                // pages 0 and 1 show next.
                nextButton.setText(position == images.length - 1 ? R.string.swipe_done : R.string.swipe_next);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the last page the tap only advances the pager; for example, it moves from
                // page 0 to page 1.
                if (viewPager.getCurrentItem() < images.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    return;
                }
                // The flag is written before the ad, so the intro counts as seen even if the user
                // never gets past the ad.
                prefs.edit().putBoolean("swipe", true).apply();
                AdManager.getInstance(Ad_SwipeActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_SwipeActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // Same order as after the privacy screen: skip, start, button, main.
                        if (AdManager.skipScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_SwipeActivity.this, Ad_SkipSplashActivity.class));
                        } else if (AdManager.startScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_SwipeActivity.this, Ad_StartActivity.class));
                        } else if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            startActivity(new Intent(Ad_SwipeActivity.this, AllBtnActivity.class));
                        } else {
                            startActivity(new Intent(Ad_SwipeActivity.this, Main_Screen.class));
                        }
                        // finish after starting the next screen, so back there cannot return to
                        // the intro.
                        finish();
                    }
                }, "", 0);
            }
        });
    }
}
