package app.ads;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binds a loaded Google native ad into the small layout "2" (no media view) and shows it.
 */
public class AdBinder extends NativeAdListener {
    public AdBinder(AdManager manager, NativeAdView adView) {
        super(manager, adView);
    }
}
