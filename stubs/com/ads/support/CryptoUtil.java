/*
 * Stand-in for the app's string decoder (com.ads.support.CryptoUtil), whose key and algorithm are
 * not in the source. It decodes nothing: every call throws, so the caller keeps the address it was
 * configured with (R.string.config_api_url, this machine).
 */
package com.ads.support;

public class CryptoUtil {

    public static String decrypt(String hex) {
        throw new UnsupportedOperationException("CryptoUtil stand-in: nothing is decoded");
    }
}
