package com.telmelio.djmusicmixer.MyActCommClass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.bumptech.glide.Glide;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.onboarding.AppStorage;

/**
 * Continue screen. It shows a native ad, one randomly chosen own-app promotion, and rate and
 * continue buttons. Continuing goes through an interstitial.
 */
public class Ad_ContinueActivity extends AppCompatActivity {

    /**
     * Set by the first back press and cleared by a 2-second timer. It is only consulted when both
     * the start-screen and exit-screen flags are off.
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
        setContentView((int) R.layout.ad_activity_continue);
        Globals.showAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        Globals.showAnimCards(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3));
        AdManager.getInstance(this).prepareNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.admobNativeIds[1], "");
        this.continueButton = (LinearLayout) findViewById(R.id.continueBtn);
        this.rateButton = (LinearLayout) findViewById(R.id.rateBtn);
        this.ownAppIcon = (ImageView) findViewById(R.id.ivownlogo);
        this.ownAppName = (TextView) findViewById(R.id.tvownappname);
        this.ownAppDesc = (TextView) findViewById(R.id.tvownappdesc);
        this.ownAppButton = (LinearLayout) findViewById(R.id.ownappBtn);
        this.ownAppDesc.setSelected(true);
        // One index picks the logo, name, description and package. The four AdManager lists must
        // therefore be the same length and in the same order. The index is final because the
        // own-app click listener reads it.
        final int index = Globals.randomIndex(AdManager.ownAppLogos);
        Glide.with(this).load(AdManager.ownAppLogos.get(index)).into(this.ownAppIcon);
        this.ownAppName.setText(AdManager.ownAppNames.get(index));
        this.ownAppDesc.setText(AdManager.ownAppDescs.get(index));
        // 0 is View.VISIBLE and 8 is View.GONE. The flag check below sets the final state.
        this.ownAppButton.setVisibility(0);
        // The comparison ignores case, so "ON" also shows the button.
        if (AdManager.ownAppAdsView.equalsIgnoreCase("on")) {
            this.ownAppButton.setVisibility(0);
        } else {
            this.ownAppButton.setVisibility(8);
        }
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Navigation happens only in onAdClosed. The functionalityButtonScreenView flag
                // picks AllBtnActivity or Main_Screen, and this screen is not finished.
                AdManager.getInstance(Ad_ContinueActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, Ad_ContinueActivity.this, new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        Activity activity;
                        Intent intent;
                        String str = AppStorage.appDir;
                        if (AdManager.functionalityButtonScreenView.equalsIgnoreCase("on")) {
                            activity = Ad_ContinueActivity.this;
                            intent = new Intent(Ad_ContinueActivity.this, AllBtnActivity.class);
                        } else {
                            activity = Ad_ContinueActivity.this;
                            intent = new Intent(Ad_ContinueActivity.this, Main_Screen.class);
                        }
                        activity.startActivity(intent);
                    }
                }, "", AdManager.mainClickCount);
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                try {
                    Activity activity = Ad_ContinueActivity.this;
                    // A market: URI opens the Play Store details page for this package. If no app
                    // handles it, ActivityNotFoundException leads to the toast.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(Ad_ContinueActivity.this, "Please Check Internet Connenction", 1).show();
                }
            }
        });
        this.ownAppButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Ad_ContinueActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Globals.getPlayStoreUrl(AdManager.ownAppPackages.get(index)))));
            }
        });
    }

    /**
     * Back press priority: the start-screen ad first, then the exit-screen ad, and only then
     * double-press-to-exit.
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
                    Ad_ContinueActivity.this.startActivity(new Intent(Ad_ContinueActivity.this, (Class<?>) Ad_ExitSplashActivity.class));
                }
            }, "", AdManager.innerClickCount);
        } else if (this.backPressedOnce) {
            // finishAffinity() finishes this activity and every activity below it with the same
            // affinity.
            finishAffinity();
        } else {
            // A second back press within two seconds closes the app
            this.backPressedOnce = true;
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "Please click BACK again to exit", 0).show();
            // The flag resets after 2000 ms, so only a second press inside that window reaches
            // finishAffinity().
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
        // Preloads slot 1 for the continue button and slot 2 for the back-press ad.
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[1], "");
        AdManager.getInstance(this).preloadInterstitials(this, AdManager.admobInterstitialIds[2], "");
    }
}
