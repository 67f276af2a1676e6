/*
 * Watches a Google native ad load for one slot. On failure it passes the slot's container, layout
 * key and background colour to AdManager.showNextNative so the next platform can try.
 */
package app.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed Google native load moves the slot on to the next platform in the queue.
 */
public class MediumNativeAdLoadListener extends AdListener {
    public final AdManager manager;
    public final ViewGroup adContainer;
    public final String nativeAdLayout;
    public final String nativeAdBgColour;

    public MediumNativeAdLoadListener(AdManager manager, ViewGroup adContainer, String nativeAdLayout, String nativeAdBgColour) {
        this.manager = manager;
        this.adContainer = adContainer;
        this.nativeAdLayout = nativeAdLayout;
        this.nativeAdBgColour = nativeAdBgColour;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The other AdListener callbacks keep their default behaviour, so a loaded ad is not
        // touched here.
        manager.showNextNative(adContainer, nativeAdLayout, nativeAdBgColour);
    }
}
