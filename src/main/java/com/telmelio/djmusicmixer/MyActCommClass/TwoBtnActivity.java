/*
 * Second screen, opened from AllBtnActivity when shareButtonScreenView is on. Its label and the
 * target of its first button depend on AllBtnActivity.selectedOption. The first button shows an
 * interstitial and then opens Main_Screen only when that option is 1. The share button writes a
 * bundled bitmap to the external cache as a PNG and sends it, with the store link for this
 * package, through a chooser; the URI is also kept in Globals.sharedUri. Back shows an
 * interstitial and then finishes, and onResume preloads interstitial ids 1 and 2.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.R;
import com.personal.adsdk.Globals;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;

public class TwoBtnActivity extends AppCompatActivity {

    public static final int unselected = 0;

    public LinearLayout firstButton;
    public LinearLayout shareButton;


    public TextView selectText;

    @Override
    public void onBackPressed() {
        AdManager.getInstance(TwoBtnActivity.this).showInterstitial(
                R.mipmap.ad_ic_launcher,
                TwoBtnActivity.this,
                new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                },
                "",
                AdManager.innerClickCount
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_btn);

        Globals.showAnimHeader(TwoBtnActivity.this, findViewById(R.id.rl_anim_header), View.GONE);
        Globals.showAnimCards(TwoBtnActivity.this, findViewById(R.id.rl_anim1), findViewById(R.id.rl_anim2), findViewById(R.id.rl_anim3));


        AdManager.getInstance(TwoBtnActivity.this).prepareNativeAd(findViewById(R.id.native_container),
                "EFEBEB", "1",
                AdManager.admobNativeIds[1], "");


        firstButton = findViewById(R.id.btn1);
        ImageView selectedIcon = findViewById(R.id.selectic);
        selectText = findViewById(R.id.selecttext);

        shareButton = findViewById(R.id.shareBtn);


        // Only option 1 changes the label; any other value leaves the text from the layout.
        if (AllBtnActivity.selectedOption == 1) {
            selectText.setText("DJ Remix - Drum Sound");
        }


        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AdManager.getInstance(TwoBtnActivity.this).showInterstitial(
                        R.mipmap.ad_ic_launcher,
                        TwoBtnActivity.this,
                        new AdCloseCallback() {
                            @Override
                            public void onAdClosed() {

                                // With any other option, closing the ad leaves the user on this
                                // screen.
                                if (AllBtnActivity.selectedOption == 1) {
                                    Intent intent = new Intent(TwoBtnActivity.this, Main_Screen.class);
                                    startActivity(intent);
                                }
                            }
                        }, "", AdManager.mainClickCount);


            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ad_banner);
                // The file name is fixed, so each share overwrites the image from the previous
                // one.
                File file = new File(TwoBtnActivity.this.getExternalCacheDir() + "/image.png");

                // The stream is closed on failure too, before the exception is rethrown.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // The quality value is ignored for PNG, which is lossless.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } catch (Exception e) {
                    // Any write failure is rethrown unchecked, so the share intent is never built
                    // in that case.
                    throw new RuntimeException(e);
                }


                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The text extra carries the store page address built from this app's package
                // name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());


                // Get a shareable URI for the saved image
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The authority string must match a FileProvider authority registered for the
                    // app, or getUriForFile throws IllegalArgumentException.
                    Globals.sharedUri = FileProvider.getUriForFile(
                            TwoBtnActivity.this,
                            getPackageName() + ".provider",
                            file
                    );
                } else {
                    // For API Level < 23
                    Globals.sharedUri = Uri.fromFile(file);
                }


                share.putExtra(Intent.EXTRA_STREAM, Globals.sharedUri);
                // The receiving app may read the provider's content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(share, "Share Image using"));


            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(TwoBtnActivity.this).preloadInterstitials(TwoBtnActivity.this,
                AdManager.admobInterstitialIds[1], "");
        AdManager.getInstance(TwoBtnActivity.this).preloadInterstitials(TwoBtnActivity.this,
                AdManager.admobInterstitialIds[2], "");
    }



}
