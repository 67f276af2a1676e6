/*
 * Home screen with two buttons, one for the drum pad screen and one for more instruments. Each
 * button, and the back key, first shows an interstitial ad and acts only in its close callback. On
 * creation it sets the layout, hides the animated header and fills the native ad slot. On Android
 * 6.0 and later it also asks for storage and microphone access in a single request if any of the
 * three is missing. Each onResume preloads the interstitials at indices 2 and 1 of AdManager's id
 * array.
 */
package com.telmelio.djmusicmixer.All_Cynelix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class All_Drum_Activity extends AppCompatActivity {

    /**
     * Both buttons are looked up in onCreate and hold null until then.
     */
    public ImageView drumPadButton, moreInstrumentBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Globals.showAnimHeader(All_Drum_Activity.this, findViewById(R.id.rl_anim_header), View.GONE);

        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");

        // Android 6.0 run-time permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One missing permission is enough to request all three together. The request is
            // asynchronous, so the buttons below are wired whatever the user answers.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO},
                        0);

            }
        }
        drumPadButton = findViewById(R.id.cynelix1);
        drumPadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The drum pad screen opens only when AdManager calls onAdClosed. Button clicks
                // pass AdManager.mainClickCount, while the back key passes innerClickCount.
                AdManager.getInstance(All_Drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,All_Drum_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(All_Drum_Activity.this, Drum_pad_Activity.class));

                    }
                }, "", AdManager.mainClickCount);

            }
        });

        moreInstrumentBtn = findViewById(R.id.more_instrument_btn);
        moreInstrumentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(All_Drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,All_Drum_Activity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(All_Drum_Activity.this, More_instrument_Activity.class));

                    }
                }, "", AdManager.mainClickCount);
            }
        });
    }


    // Overriding Exit of Activity
    @Override
    public void onBackPressed() {

        // Back does not close the screen directly: finish() runs only from the close callback.
        AdManager.getInstance(All_Drum_Activity.this).showInterstitial(R.mipmap.ad_ic_launcher,All_Drum_Activity.this, new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.innerClickCount);

    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every return to the front, not just on first start, so the interstitial
        // preload repeats after each visit to a child screen.
        AdManager.getInstance(All_Drum_Activity.this).preloadInterstitials(All_Drum_Activity.this, AdManager.admobInterstitialIds[2], "");

        AdManager.getInstance(All_Drum_Activity.this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
    }


}
