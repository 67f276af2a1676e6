package com.telmelio.djmusicmixer.All_Cynelix;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
   public ImageView drum1, drum2, drum3, drum4, drum5, drum6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        Globals.showAnimHeader(All_elctric_drum_Activity.this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);

        AdManager.getInstance(this).prepareNativeAd((ViewGroup) findViewById(R.id.native_container),"EFEBEB" ,"2", AdManager.admobNativeIds[2],"");

        drum1 = (ImageView) findViewById(R.id.drum001);
        drum1.setOnClickListener(new cynelix.listener.FirstStageClickListener(this));

        drum2 = (ImageView) findViewById(R.id.drum002);
        drum2.setOnClickListener(new cynelix.listener.SecondStageClickListener(this));

        drum3 = (ImageView) findViewById(R.id.drum003);
        drum3.setOnClickListener(new cynelix.listener.ThirdStageClickListener(this));

        drum4 = (ImageView) findViewById(R.id.drum004);
        drum4.setOnClickListener(new cynelix.listener.FourthStageClickListener(this));

        drum5 = (ImageView) findViewById(R.id.drum005);
        drum5.setOnClickListener(new cynelix.listener.FifthStageClickListener(this));

        drum6 = (ImageView) findViewById(R.id.drum006);
        drum6.setOnClickListener(new cynelix.listener.SixthStageClickListener(this));
    }

    // Overriding Exit of Activity
    @Override
    public void onBackPressed() {

        // The screen closes only when onAdClosed is called. The back key does nothing else here.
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

        // Runs on every resume, so the interstitial used by onBackPressed is requested again each
        // time this screen returns to the front.
        AdManager.getInstance(All_elctric_drum_Activity.this).preloadInterstitials(All_elctric_drum_Activity.this, AdManager.admobInterstitialIds[2], "");

        AdManager.getInstance(All_elctric_drum_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }

}
