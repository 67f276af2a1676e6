package app.ads;

/**
 * Fired once when an ad is closed, fails or is not shown, so the caller can move on.
 */
public interface AdCloseCallback {
    void onAdClosed();
}
