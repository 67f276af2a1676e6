// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    public AdError(int errorCode, String errorMessage) {
    }
}
