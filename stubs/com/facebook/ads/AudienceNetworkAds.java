// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
