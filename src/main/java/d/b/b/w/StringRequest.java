/*
 * Volley request that decodes the response body into a String and builds a cache entry from the
 * HTTP caching headers. parseNetworkResponse decodes with the charset named in the headers,
 * falling back to the platform default, then works out soft and hard expiry from Cache-Control or,
 * without it, from Expires against Date. deliverResponse hands the text to the listener given to
 * the constructor.
 */
package d.b.b.w;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {
    /**
     * Guards reads of the listener field mListener.
     */
    public final Object mLock = new Object();
    /**
     * Set by the constructor; deliverResponse skips the callback while it is null.
     */
    public Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> listener;
        // The listener is copied under the lock and called outside it, so the callback never runs
        // while holding mLock.
        synchronized (this.mLock) {
            listener = this.mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // charset taken from the response headers
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Used when the header names a charset Java cannot decode; the platform default
            // charset is applied instead.
            parsed = new String(response.data);
        }
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // Stays null when there are no headers or a no-cache or no-store directive is found, so
        // the success response then carries no cache entry.
        Cache.Entry entry = null;
        // The label lets the directive loop leave the whole header block at once, skipping entry
        // creation.
        parse:
        if (headers != null) {
            long serverDate = 0;
            long lastModified = 0;
            long serverExpires = 0;
            long softExpire;
            long finalExpire;
            long maxAge = 0;
            long staleWhileRevalidate = 0;
            boolean hasCacheControl = false;
            boolean mustRevalidate = false;
            String dateHeader = headers.get("Date");
            if (dateHeader != null) {
                serverDate = HttpHeaderParser.parseDateAsEpoch(dateHeader);
            }
            String cacheControl = headers.get("Cache-Control");
            if (cacheControl != null) {
                hasCacheControl = true;
                // Directives are split on commas and trimmed, so "max-age=60, must-revalidate"
                // gives the tokens "max-age=60" and "must-revalidate".
                String[] tokens = cacheControl.split(",", 0);
                for (int i = 0; i < tokens.length; i++) {
                    String token = tokens[i].trim();
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        // response must not be cached: no entry
                        break parse;
                    }
                    try {
                        if (token.startsWith("max-age=")) {
                            // substring(8) drops the 8-character "max-age=" prefix; the number is
                            // in seconds.
                            maxAge = Long.parseLong(token.substring(8));
                        } else if (token.startsWith("stale-while-revalidate=")) {
                            // substring(23) drops the 23-character "stale-while-revalidate="
                            // prefix, leaving seconds.
                            staleWhileRevalidate = Long.parseLong(token.substring(23));
                        } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                            mustRevalidate = true;
                        }
                    } catch (Exception e) {
                        // unparsable value is ignored
                    }
                }
            }
            String expiresHeader = headers.get("Expires");
            if (expiresHeader != null) {
                serverExpires = HttpHeaderParser.parseDateAsEpoch(expiresHeader);
            }
            String lastModifiedHeader = headers.get("Last-Modified");
            if (lastModifiedHeader != null) {
                lastModified = HttpHeaderParser.parseDateAsEpoch(lastModifiedHeader);
            }
            String serverEtag = headers.get("ETag");
            if (hasCacheControl) {
                // Example: max-age 60 and stale-while-revalidate 30 give softTtl now+60000 and ttl
                // now+90000; with must-revalidate both are now+60000. Cache-Control without
                // max-age gives softTtl equal to now.
                softExpire = now + (maxAge * 1000);
                finalExpire = mustRevalidate ? softExpire : softExpire + (staleWhileRevalidate * 1000);
            } else if (serverDate > 0 && serverExpires >= serverDate) {
                softExpire = now + (serverExpires - serverDate);
                finalExpire = softExpire;
            } else {
                // A missing Date, or an Expires earlier than Date, leaves both expiry times 0.
                softExpire = 0;
                finalExpire = 0;
            }
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = serverEtag;
            entry.softTtl = softExpire;
            entry.ttl = finalExpire;
            entry.serverDate = serverDate;
            entry.lastModified = lastModified;
            entry.responseHeaders = headers;
            entry.allResponseHeaders = response.allHeaders;
        }
        // The entry, possibly null, travels with the decoded text in the success response.
        return Response.success(parsed, entry);
    }
}
