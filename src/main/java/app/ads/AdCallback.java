package app.ads;

import org.json.JSONObject;

/**
 * The splash's routing callback. AdManager.initAds reaches it through AdCallbackAdapter; each
 * adapter call goes to the splash method of the same meaning (onAppUpdate to onUpdate,
 * onRedirectApp to onRedirect, onExtraData to onGetExtraData, onStartApp to onSuccess). onRetry
 * reloads the splash.
 */
public abstract class AdCallback implements AdCallbackAdapter {

    public abstract void onUpdate(String url);

    public abstract void onRedirect(String url);

    public abstract void onRetry();

    public abstract void onGetExtraData(JSONObject jsonObject);

    public abstract void onSuccess();

    @Override
    public void onExtraData(JSONObject extraData) {
        onGetExtraData(extraData);
    }

    @Override
    public void onRedirectApp(String link) {
        onRedirect(link);
    }

    @Override
    public void onAppUpdate(String link) {
        onUpdate(link);
    }

    @Override
    public void onStartApp() {
        onSuccess();
    }
}
