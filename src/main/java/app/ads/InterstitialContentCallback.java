package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Moves the user on once the Admob interstitial is gone, the same as the Facebook path:
 * dismissed reloads for the next show and fires the close callback; a failed show fires it too.
 */
public class InterstitialContentCallback extends FullScreenContentCallback {
    public final AdManager manager;

    public InterstitialContentCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.admobInterstitial = null;
        if (AdManager.admobLoadAdIdsType == 2) {
            manager.admobInterstitialId = manager.rotateAdId("Admob", "I", "First");
        }
        manager.loadAdmobInterstitial(AdManager.activity, manager.admobInterstitialId);
        manager.notifyAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.admobInterstitial = null;
        manager.notifyAdClosed();
    }
}
