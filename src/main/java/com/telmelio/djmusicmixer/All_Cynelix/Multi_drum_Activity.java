/*
 * Hub screen with six images, each opening one beat-pad activity. Every tap goes through
 * AdManager.showInterstitial, and the target activity starts only from the AdCloseCallback, so it
 * opens after the ad has closed. Back follows the same path and finishes the hub. onResume
 * preloads two interstitials each time the hub comes to the front, so a loaded ad can be waiting
 * for the next tap.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.Multi_drum.Acoustick_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Electric_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Hiphop_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Kick_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Party_beats_Activity;
import com.telmelio.djmusicmixer.Multi_drum.Smart_drums_Activity;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

/**
 * Hub of the six beat pad screens. Each image opens its screen after the interstitial.
 */
public class Multi_drum_Activity extends FragmentActivity {
    public ImageView smartDrumsButton, electricBeatsButton, kickBeatsButton, acousticBeatsButton, hiphopBeatsButton, partyBeatsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_drum);

        Globals.showAnimHeader(Multi_drum_Activity.this, findViewById(R.id.rl_anim_header), View.GONE);

        // Fills the native ad container with the third entry of AdManager's native ids.
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");

        smartDrumsButton = findViewById(R.id.beat_pad1);
        // Each pad shares one listener shape from openAfterAd and differs only in the activity
        // class it opens.
        smartDrumsButton.setOnClickListener(openAfterAd(Smart_drums_Activity.class));

        electricBeatsButton = findViewById(R.id.beat_pad2);
        electricBeatsButton.setOnClickListener(openAfterAd(Electric_beats_Activity.class));

        kickBeatsButton = findViewById(R.id.beat_pad3);
        kickBeatsButton.setOnClickListener(openAfterAd(Kick_beats_Activity.class));

        acousticBeatsButton = findViewById(R.id.beat_pad4);
        acousticBeatsButton.setOnClickListener(openAfterAd(Acoustick_beats_Activity.class));

        hiphopBeatsButton = findViewById(R.id.beat_pad5);
        hiphopBeatsButton.setOnClickListener(openAfterAd(Hiphop_beats_Activity.class));

        partyBeatsButton = findViewById(R.id.beat_pad6);
        partyBeatsButton.setOnClickListener(openAfterAd(Party_beats_Activity.class));
    }

    /**
     * Returns a new listener for each target; screen is final so the anonymous callback can use it
     * after onCreate returns.
     */
    public View.OnClickListener openAfterAd(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward taps pass mainClickCount, while back passes innerClickCount.
                AdManager.getInstance(Multi_drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, Multi_drum_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        // Runs only when AdManager calls onAdClosed, so the screen depends on that
                        // callback firing.
                        startActivity(new Intent(Multi_drum_Activity.this, screen));
                    }
                }, "", AdManager.mainClickCount);
            }
        };
    }

    // Overriding Exit of Activity
    @Override
    public void onBackPressed() {
        AdManager.getInstance(Multi_drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, Multi_drum_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                // The hub finishes only after the interstitial closes.
                finish();
            }
        }, "", AdManager.innerClickCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preloads both interstitial slots this screen's callers use, on every return to the hub.
        AdManager.getInstance(Multi_drum_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(Multi_drum_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }
}
