package app.ads;

import org.json.JSONObject;

/**
 * What AdManager.initAds calls on the splash's callback.
 */
public interface AdCallbackAdapter {
    void onExtraData(JSONObject extraData);

    void onRedirectApp(String link);

    void onAppUpdate(String link);

    void onStartApp();
}
