package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.personal.adsdk.Globals;

/**
 * The in-house card's button: a web link opens in a Custom Tab, a package id in the store.
 */
public class CustomAdClickListener implements View.OnClickListener {
    public final AdManager manager;
    public final AdInfo adDetail;

    public CustomAdClickListener(AdManager manager, AdInfo adDetail) {
        this.manager = manager;
        this.adDetail = adDetail;
    }

    @Override
    public void onClick(View view) {
        if (adDetail.packageName.contains("http")) {
            Globals.openUrl(AdManager.activity, adDetail.packageName);
        } else {
            AdManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adDetail.packageName)));
        }
    }
}
