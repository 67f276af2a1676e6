/*
 * Makes a tapped view act like the exit splash screen's back key by calling that screen's
 * onBackPressed, so whatever the screen does on back also runs on the tap.
 */
package app.onboarding;

import android.view.View;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_ExitSplashActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final Ad_ExitSplashActivity activity;

    public BackPressClickListener(Ad_ExitSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
