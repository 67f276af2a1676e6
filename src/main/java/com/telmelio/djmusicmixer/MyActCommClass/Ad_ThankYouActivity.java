package com.telmelio.djmusicmixer.MyActCommClass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.telmelio.djmusicmixer.R;

/**
 * Last screen, started alone in a cleared task: it thanks the user and ends the app.
 */
public class Ad_ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
