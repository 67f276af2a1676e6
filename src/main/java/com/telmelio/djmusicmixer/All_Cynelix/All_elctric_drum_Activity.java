/*
 * Kit picker screen. It sets the layout, hides the animated header, fills the native ad slot and
 * attaches a separate listener to each of the six kit images. Leaving goes through an interstitial
 * whose close callback finishes the activity. Each onResume preloads the interstitials at indices
 * 2 and 1 of AdManager's id array.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

/**
 * Picker of six electric drum kits. Each image gets its own listener from cynelix.listener, built
 * with this activity.
 */
public class All_elctric_drum_Activity extends FragmentActivity {
   /**
    * The six images are looked up in onCreate in the order drum001 to drum006 and are null before
    * then.
    */
   public ImageView basicKitButton, concertKitButton, doubleBassKitButton, electricKitButton, jazzKitButton, africaKitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        Globals.showAnimHeader(All_elctric_drum_Activity.this, findViewById(R.id.rl_anim_header), View.GONE);

        // The native ad is placed into native_container, which the activity_main1 layout must
        // contain. The same arguments are used on the home screen.
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container),"EFEBEB" ,"2", AdManager.admobNativeIds[2],"");

        basicKitButton = findViewById(R.id.drum001);
        basicKitButton.setOnClickListener(new cynelix.listener.BasicStageClickListener(this));

        concertKitButton = findViewById(R.id.drum002);
        concertKitButton.setOnClickListener(new cynelix.listener.ConcertStageClickListener(this));

        doubleBassKitButton = findViewById(R.id.drum003);
        doubleBassKitButton.setOnClickListener(new cynelix.listener.DoubleBassStageClickListener(this));

        electricKitButton = findViewById(R.id.drum004);
        electricKitButton.setOnClickListener(new cynelix.listener.ElectricStageClickListener(this));

        jazzKitButton = findViewById(R.id.drum005);
        jazzKitButton.setOnClickListener(new cynelix.listener.JazzStageClickListener(this));

        africaKitButton = findViewById(R.id.drum006);
        africaKitButton.setOnClickListener(new cynelix.listener.AfricaStageClickListener(this));
    }

    // Overriding Exit of Activity
    @Override
    public void onBackPressed() {

        // Back waits for the ad's close callback before finish() runs, so the screen stays open
        // until AdManager calls onAdClosed.
        AdManager.getInstance(All_elctric_drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,All_elctric_drum_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both preloads run on every resume, including each return from a kit screen, not only on
        // first start.
        AdManager.getInstance(All_elctric_drum_Activity.this).preloadInterstitials(All_elctric_drum_Activity.this, AdManager.admobInterstitialIds[2], "");

        AdManager.getInstance(All_elctric_drum_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }

}
