package app.ads;

import android.view.ViewGroup;

/**
 * A failed Google native load moves the slot on to the next platform in the queue.
 */
public class SmallNativeAdLoadListener extends MediumNativeAdLoadListener {
    public SmallNativeAdLoadListener(AdManager manager, ViewGroup adContainer, String nativeAdLayout, String nativeAdBgColour) {
        super(manager, adContainer, nativeAdLayout, nativeAdBgColour);
    }
}
