/*
 * Opens the inner drum stage screen with instrument index 5, but only from the close callback
 * given to showInterstitial, so the launch waits until AdManager calls onAdClosed.
 */
package cynelix.listener;

import android.content.Intent;
import android.view.View;

import com.telmelio.djmusicmixer.All_Cynelix.All_elctric_drum_Activity;
import com.telmelio.djmusicmixer.All_Cynelix.All_inner_drum_Stage_Activity;
import com.telmelio.djmusicmixer.R;

import app.ads.AdCloseCallback;
import app.ads.AdManager;

public class AfricaStageClickListener implements View.OnClickListener {

    public final All_elctric_drum_Activity activity;

    public AfricaStageClickListener(All_elctric_drum_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new AdCloseCallback() {
            @Override
            public void onAdClosed() {

                // The index goes into a static field as well as the intent, so that field holds
                // whichever stage listener ran last.
                All_inner_drum_Stage_Activity.instrumentExtraKey = 5;
                Intent i = new Intent(activity, All_inner_drum_Stage_Activity.class);
                // The extra key is the index as text, so here the key is "5" and its value is 5.
                i.putExtra(String.valueOf(All_inner_drum_Stage_Activity.instrumentExtraKey), All_inner_drum_Stage_Activity.instrumentExtraKey);
                activity.startActivityForResult(i, 0);
            }
        }, "", AdManager.mainClickCount);
    }
}
