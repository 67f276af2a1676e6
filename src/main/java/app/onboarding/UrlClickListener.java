/*
 * Opens a fixed url with an ACTION_VIEW intent when the view is tapped; if no installed app can
 * handle it, the tap is ignored without any message.
 */
package app.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

public class UrlClickListener implements View.OnClickListener {
    public final Ad_SplashActivity activity;
    public final String url;

    public UrlClickListener(Ad_SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        try {
            // Uri.parse builds the Uri without checking the text, so whichever app handles the
            // view intent decides what the url means.
            Uri address = Uri.parse(url);
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
            // If no activity matches, the ActivityNotFoundException is swallowed and the tap has
            // no visible effect.
            activity.startActivity(openLinkIntent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
}
