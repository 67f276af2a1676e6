package app.onboarding;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_ExitSplashActivity;

public class RateAppListener implements View.OnClickListener {
    public final Ad_ExitSplashActivity activity;
    public final Dialog dialog;

    public RateAppListener(Ad_ExitSplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the launch, so it closes even when the store cannot be
        // opened.
        dialog.dismiss();
        try {
            // The listing is built from the running package name, so it always points at the app
            // showing this dialog.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            // The application context is used, so the toast does not depend on the exit screen
            // staying alive.
            Toast.makeText(activity.getApplicationContext(),
                    "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
