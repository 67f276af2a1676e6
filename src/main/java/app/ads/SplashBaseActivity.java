package app.ads;

import android.os.Bundle;
import android.os.Handler;

import com.personal.adsdk.Globals;
import com.telmelio.djmusicmixer.R;

/**
 * Base of the splash: the state its configuration request and retry machinery share.
 */
public class SplashBaseActivity extends AdBaseActivity {
    /**
     * Default when the stored "need_internet" is absent: with no configuration ever received, the
     * app waits for one (the built-in defaults turn on promos that have no data yet).
     */
    public boolean needInternet = true;
    /** True while the retry dialog is up. */
    public boolean isRetryShown;
    public Handler handler;
    public Runnable retryRunnable;
    /** First launch, new day or same day, sent with the request. */
    public int dateCode;
    /** The configuration address; the setting R.string.config_api_url until the splash replaces it. */
    public String apiUrl;
    public String appKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        apiUrl = getString(R.string.config_api_url);
        super.onCreate(savedInstanceState);
    }

    public boolean hasConnection() {
        return Globals.isNetworkAvailable(this);
    }
}
