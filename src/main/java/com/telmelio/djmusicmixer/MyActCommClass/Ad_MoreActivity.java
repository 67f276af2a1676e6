/*
 * Full-screen more-apps screen: a native ad above a three-column app grid, with the same
 * connectivity receiver cycle and result handling as the exit screen. onCreate only sets up the
 * window, ad and layout manager; between onResume and onPause an AdDataReceiver given this
 * activity listens for connectivity broadcasts. Back press just finishes, and an OK result for
 * request code 1001 is forwarded to the caller before finishing.
 */
package com.telmelio.djmusicmixer.MyActCommClass;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelio.djmusicmixer.R;

import app.ads.AppItem;
import app.ads.AdManager;
import app.onboarding.AdDataReceiver;
import app.onboarding.SkipAdapter;

import java.util.ArrayList;

public class Ad_MoreActivity extends AppCompatActivity {
    public TextView noDataView;
    public RecyclerView appRecyclerView;
    public ArrayList<AppItem> appList;
    public SkipAdapter appAdapter;
    public AdDataReceiver connectivityReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and fullscreen, as on the exit screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_more);
        // Unlike the exit screen, this native ad uses id index 2 and "2" as its third argument.
        AdManager.getInstance(this).prepareNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.admobNativeIds[2], "");
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.appRecyclerView = findViewById(R.id.rvApplist);
        this.noDataView = findViewById(R.id.noData);
        this.appRecyclerView.setHasFixedSize(true);
        this.appRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver only gets broadcasts while
        // the screen is resumed, and a new one is made on each return.
        this.connectivityReceiver = new AdDataReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }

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
}
