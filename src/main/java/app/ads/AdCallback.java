package app.ads;

import org.json.JSONObject;

/**
 * The splash's routing callback. AdManager.initAds reaches it through AdCallbackAdapter; each
 * adapter call goes to the splash method that logs its name (onAppUpdate is "onUpdate" in
 * onFailure, onRedirectApp is "onRedirect" in onWarning, onExtraData is "ongetExtradata" in
 * onResponse, onStartApp is "onSuccess" in onComplete). onLoaded reloads the splash.
 */
public abstract class AdCallback implements AdCallbackAdapter {

    public abstract void onFailure(String url);

    public abstract void onWarning(String url);

    public abstract void onLoaded();

    public abstract void onResponse(JSONObject jsonObject);

    public abstract void onComplete();

    @Override
    public void onExtraData(JSONObject extraData) {
        onResponse(extraData);
    }

    @Override
    public void onRedirectApp(String link) {
        onWarning(link);
    }

    @Override
    public void onAppUpdate(String link) {
        onFailure(link);
    }

    @Override
    public void onStartApp() {
        onComplete();
    }
}
