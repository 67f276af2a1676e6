/*
 * Builds the splash screen's configuration request as a Volley request that yields a JSONObject.
 * Its form body takes the splash's appKey and dateCode plus the package name. A body that is not
 * JSON, or a charset the runtime lacks, becomes a ParseError, which Volley hands to the
 * AppInfoErrorListener given to the constructor. A parsed answer goes to AppInfoResponseListener.
 */
package com.ads.support;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The splash's configuration request: a form POST of the values the splash prepared, answered
 * with the configuration JSON.
 */
public class AppInfoRequest extends Request<JSONObject> {
    public final Context context;
    public final AppInfoResponseListener listener;
    public final Ad_SplashActivity activity;

    /**
     * The error listener goes to Volley's Request constructor, so network failures and parse
     * errors both reach it.
     */
    public AppInfoRequest(Context context, int method, String url, AppInfoResponseListener listener,
                          AppInfoErrorListener errorListener, Ad_SplashActivity activity) {
        super(method, url, errorListener);
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Volley calls this while building the body, so the splash must have set appKey and dateCode
     * before the request is queued.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", activity.appKey);
        // dateCode becomes text here, since form parameters are strings.
        params.put("dateCode", String.valueOf(activity.dateCode));
        params.put("packageName", context.getPackageName());
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers before JSON
            // parsing.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only for a successful parse, on the thread it delivers responses on.
        listener.onResponse(response);
    }
}
