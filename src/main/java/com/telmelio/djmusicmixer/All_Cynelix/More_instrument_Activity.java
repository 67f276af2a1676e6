/*
 * Shows a menu of four drum screens above a native ad; each button first asks AdManager for an
 * interstitial and starts its activity only from the close callback. onCreate sets the layout,
 * passes the animated header to Globals with View.GONE, prepares the native ad in native_container
 * from native slot 2, and wires the four buttons. onResume preloads interstitial slots 2 and 1
 * each time the screen returns, ready for the next tap or back press. Back also waits on an
 * interstitial before finishing.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.drum_pad.Ludwig_drum_Activity;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class More_instrument_Activity extends AppCompatActivity {

    public ImageView electricDrumButton;
    public ImageView ludwigDrumButton;
    public ImageView allElectricDrumButton;
    public ImageView multiDrumButton;

    //ad
    @Override
    public void onBackPressed()
    {
        // Does not call super, so this menu closes only when onAdClosed runs finish.
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                More_instrument_Activity.this.finish();
            }
        }, "", AdManager.innerClickCount);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");
        // Each button builds a new Intent inside its callback, so a callback that fires more than
        // once starts the screen more than once.
        electricDrumButton = findViewById(R.id.electric_drum);
        electricDrumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started only inside onAdClosed. If the callback never fires,
                // the tap does not navigate. The buttons use mainClickCount, while back uses
                // innerClickCount.
                AdManager.getInstance(More_instrument_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, More_instrument_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(More_instrument_Activity.this, Electric_drum_Activity.class));
                    }
                }, "", AdManager.mainClickCount);
            }
        });
        ludwigDrumButton = findViewById(R.id.ludwig_drum);
        ludwigDrumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad-then-navigate flow as the electric drum button, opening
                // Ludwig_drum_Activity from the drum_pad package.
                AdManager.getInstance(More_instrument_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, More_instrument_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(More_instrument_Activity.this, Ludwig_drum_Activity.class));
                    }
                }, "", AdManager.mainClickCount);
            }
        });
        allElectricDrumButton = findViewById(R.id.all_elctric_drum);
        allElectricDrumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, opening All_elctric_drum_Activity.
                AdManager.getInstance(More_instrument_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, More_instrument_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(More_instrument_Activity.this, All_elctric_drum_Activity.class));
                    }
                }, "", AdManager.mainClickCount);
            }
        });
        multiDrumButton = findViewById(R.id.multi_drum);
        multiDrumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, opening Multi_drum_Activity.
                AdManager.getInstance(More_instrument_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher, More_instrument_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(More_instrument_Activity.this, Multi_drum_Activity.class));
                    }
                }, "", AdManager.mainClickCount);
            }
        });
     }
    @Override
    public void onDestroy() {
        // Only calls super; no ad or view cleanup happens here.
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Interstitials are preloaded on every resume: slot 2, then slot 1.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }
}
