/*
 * Makes the given icon visible the moment its animation starts; the end and repeat callbacks do
 * nothing.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

import com.personal.adsdk.CustomIntAds_Activity;

/**
 * Shows the in-house interstitial's icon as soon as it slides up.
 */
public class IconSlideUpListener implements Animation.AnimationListener {
    public final CustomIntAds_Activity activity;
    public final View icon;

    public IconSlideUpListener(CustomIntAds_Activity activity, View icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start rather than at end, so the icon is seen for the whole movement.
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
