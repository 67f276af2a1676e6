package app.ads;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binds a loaded Google native ad into the exit layout "3" (with media view) and shows it.
 */
public class NativeAdListenerExit extends NativeAdListener {
    public NativeAdListenerExit(AdManager manager, NativeAdView adView) {
        super(manager, adView);
    }
}
