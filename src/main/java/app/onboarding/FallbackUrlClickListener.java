/*
 * On a tap, asks the splash screen to open its own link and, if no activity can handle that, tries
 * the given url instead.
 */
package app.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

public class FallbackUrlClickListener implements View.OnClickListener {
    public final Ad_SplashActivity activity;
    public final String url;

    public FallbackUrlClickListener(Ad_SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        try {

            // The fallback runs only when openLink throws ActivityNotFoundException; any other
            // exception is not caught here.
            activity.openLink(activity);
        } catch (ActivityNotFoundException e) {
            try {
                Uri address = Uri.parse(url);
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
                // If nothing handles url either, the exception is swallowed and the tap has no
                // visible effect.
                activity.startActivity(openLinkIntent);
            } catch (ActivityNotFoundException anfe) {
            }

        }
    }
}
