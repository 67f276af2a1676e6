/*
 * Continue screen with a native ad, one entry picked at random from AdManager's own-app lists, and
 * buttons to continue, rate this app or open the picked entry. The single index chosen in onCreate
 * serves the logo, name and description and later the package link, so ownAppLogos, ownAppNames,
 * ownAppDescs and ownAppPackages must line up entry for entry. Continue shows an interstitial and,
 * when it closes, opens AllBtnActivity or Main_Screen depending on functionalityButtonScreenView.
 * Back press is routed by further AdManager flag strings, with a double press to exit as the last
 * resort.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.bumptech.glide.Glide;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class Ad_ContinueActivity extends AppCompatActivity {

    /**
     * True for two seconds after a first back press in the fallback branch; a second press while
     * it is true calls finishAffinity.
     */
    public boolean backPressedOnce = false;
    public LinearLayout rateButton;
    public LinearLayout continueButton;
    public ImageView ownAppIcon;
    public TextView ownAppName;
    public TextView ownAppDesc;
    public LinearLayout ownAppButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_continue);
        Globals.showAnimHeader(this, findViewById(R.id.rl_anim_header), View.GONE);
        Globals.showAnimCards(this, findViewById(R.id.rl_anim1), findViewById(R.id.rl_anim2), findViewById(R.id.rl_anim3));
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.admobNativeIds[1], "");
        this.continueButton = findViewById(R.id.continueBtn);
        this.rateButton = findViewById(R.id.rateBtn);
        this.ownAppIcon = findViewById(R.id.ivownlogo);
        this.ownAppName = findViewById(R.id.tvownappname);
        this.ownAppDesc = findViewById(R.id.tvownappdesc);
        this.ownAppButton = findViewById(R.id.ownappBtn);
        // A TextView's marquee only scrolls while the view is selected.
        this.ownAppDesc.setSelected(true);
        // final so the own-app click listener below can capture it. For example, index 2 shows the
        // third logo, name and description and opens the store page of the third package.
        final int index = Globals.randomIndex(AdManager.ownAppLogos);
        Glide.with(this).load(AdManager.ownAppLogos.get(index)).into(this.ownAppIcon);
        this.ownAppName.setText(AdManager.ownAppNames.get(index));
        this.ownAppDesc.setText(AdManager.ownAppDescs.get(index));
        // The flag check below sets the final state.
        this.ownAppButton.setVisibility(View.VISIBLE);
        // Any value other than "on", with case ignored, hides the button.
        if (AdManager.ownAppAdsView.equalsIgnoreCase("on")) {
            this.ownAppButton.setVisibility(View.VISIBLE);
        } else {
            this.ownAppButton.setVisibility(View.GONE);
        }
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is chosen inside onAdClosed, so the flag is read when the ad
                // closes rather than at the tap, and this activity is not finished here.
                AdManager.getInstance(Ad_ContinueActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_ContinueActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent;
                        if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            intent = new Intent(Ad_ContinueActivity.this, AllBtnActivity.class);
                        } else {
                            intent = new Intent(Ad_ContinueActivity.this, Main_Screen.class);
                        }
                        startActivity(intent);
                    }
                }, "", AdManager.mainClickCount);
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store's market: URI for this package; ActivityNotFoundException,
                    // thrown when no installed app handles that scheme, is answered with a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(Ad_ContinueActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.ownAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ad_ContinueActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.getPlayStoreUrl(AdManager.ownAppPackages.get(index)))));
            }
        });
    }

    /**
     * Flags are checked in order and only the first match runs: startScreenView on shows an
     * interstitial and then finishes; otherwise exitScreenView on shows one and then opens
     * Ad_ExitSplashActivity without finishing this screen; otherwise the double-press rule
     * applies.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.startScreenView.equalsIgnoreCase("on")) {
            AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    Ad_ContinueActivity.this.finish();
                }
            }, "", AdManager.innerClickCount);
        } else if (AdManager.exitScreenView.equalsIgnoreCase("on")) {
            AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    Ad_ContinueActivity.this.startActivity(new Intent(Ad_ContinueActivity.this, Ad_ExitSplashActivity.class));
                }
            }, "", AdManager.innerClickCount);
        } else if (this.backPressedOnce) {
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity.
            finishAffinity();
        } else {
            // A second back press within two seconds closes the app
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The reset is posted to the main looper after 2000 ms; presses at 0 s and 1.5 s exit,
            // while presses at 0 s and 2.5 s only show the toast again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Ad_ContinueActivity.this.backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
    }
}
