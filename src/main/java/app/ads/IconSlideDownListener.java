package app.ads;

import android.view.View;

import com.personal.adsdk.CustomIntAds_Activity;

/**
 * Shows the in-house interstitial's icon as soon as it drops in.
 */
public class IconSlideDownListener extends IconSlideUpListener {
    public IconSlideDownListener(CustomIntAds_Activity activity, View icon) {
        super(activity, icon);
    }
}
