/*
 * Full-screen exit screen with a native ad, a three-column app grid and buttons for more apps,
 * exit and home. Between onResume and onPause an AdDataReceiver, given this activity, listens for
 * connectivity broadcasts. Back press either shows a non-cancelable rate dialog, when the
 * exitRateDialog flag is on, or opens Ad_ThankYouActivity in a cleared task and finishes; home
 * simply finishes, and an OK result for request code 1001 is passed on to the caller.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.R;

import app.ads.AppItem;
import app.ads.AdManager;
import app.onboarding.AdDataReceiver;
import app.onboarding.BackPressClickListener;
import app.onboarding.DismissThankYouListener;
import app.onboarding.RateAppListener;
import app.onboarding.SkipAdapter;

import java.util.ArrayList;

/**
 * Acts as its own click listener so the home button can share onClick, which tells views apart by
 * id.
 */
public class Ad_ExitSplashActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView noDataView;
    public RecyclerView appRecyclerView;
    public ArrayList<AppItem> appList;
    public SkipAdapter appAdapter;
    /**
     * A new instance is made on each onResume, and onPause unregisters whichever one this field
     * holds, so each registration is paired with the next pause.
     */
    public AdDataReceiver connectivityReceiver;
    public ImageView exitButton;
    public ImageView homeButton;
    public ImageView moreAppsButton;

    @Override
    public void onBackPressed() {
        // With the flag on, back press only shows the dialog and returns; leaving then depends on
        // DismissThankYouListener and RateAppListener, which both receive the dialog.
        // setCancelable(false) stops back or outside taps from closing it.
        if (AdManager.exitRateDialog.equalsIgnoreCase("on")) {
            Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ad_dialog_exit);
            dialog.setCancelable(false);
            Button thanksButton = dialog.findViewById(R.id.thanksBtn);
            Button rateButton = dialog.findViewById(R.id.rateBtn);
            thanksButton.setOnClickListener(new DismissThankYouListener(this, dialog));
            rateButton.setOnClickListener(new RateAppListener(this, dialog));
            AdManager.getInstance(this).prepareNativeAd(dialog.findViewById(R.id.native_container), "EFEBEB", "1", AdManager.admobNativeIds[1], "");
            dialog.show();
            return;
        }
        Intent intent = new Intent(this, Ad_ThankYouActivity.class);
        // The thank-you screen starts in a fresh task with the earlier activities cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the platform throws if content
        // was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit_splash);
        this.moreAppsButton = findViewById(R.id.txtMoreApps);
        this.moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accountLink is opened with ACTION_VIEW, and any exception thrown by
                // startActivity is answered with a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.accountLink));
                try {
                    Ad_ExitSplashActivity.this.startActivity(intent);
                } catch (Exception unused) {
                    Toast.makeText(Ad_ExitSplashActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.admobNativeIds[1], "");
        // Installs an empty VM policy, which replaces any process-wide StrictMode VM checks set
        // earlier with none.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.exitButton = findViewById(R.id.exitBtn);
        this.exitButton.setOnClickListener(new BackPressClickListener(this));
        this.homeButton = findViewById(R.id.btnHome);
        this.homeButton.setOnClickListener(this);
        this.appRecyclerView = findViewById(R.id.rvApplist);
        this.noDataView = findViewById(R.id.noData);
        this.appRecyclerView.setHasFixedSize(true);
        // Three columns per row; setHasFixedSize tells RecyclerView that adapter changes do not
        // alter its own size, so it can skip re-measuring itself.
        this.appRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHome) {
            finish();
        }
    }

    /**
     * Only request code 1001 is handled; an OK result is forwarded to this activity's caller
     * before it finishes, while any other result leaves the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1001) {
            return;
        }
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.connectivityReceiver = new AdDataReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }
}
