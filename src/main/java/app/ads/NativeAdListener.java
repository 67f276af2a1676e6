/*
 * Fills a NativeAdView from a loaded Google native ad. It finds each asset view in the layout,
 * registers it with the ad view and copies the matching ad asset into it. Then it attaches the ad
 * and makes the view visible.
 */
package app.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telmelio.djmusicmixer.R;

/**
 * Binds a loaded Google native ad into the medium layout "1" (with media view) and shows it.
 */
public class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;
    public final NativeAdView adView;

    public NativeAdListener(AdManager manager, NativeAdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        RatingBar stars = adView.findViewById(R.id.ad_stars);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        // Registering the asset views lets the SDK track clicks and impressions on them, and
        // setNativeAd comes after all of them so the SDK sees every registered view.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setStarRatingView(stars);
        adView.setAdvertiserView(advertiser);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // An ad may have no icon or no star rating; when null, these views keep whatever they
        // already showed.
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if (nativeAd.getStarRating() != null) {
            stars.setRating(nativeAd.getStarRating().floatValue());
        }
        advertiser.setText(nativeAd.getAdvertiser());
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }
}
