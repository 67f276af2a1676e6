// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
