// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
package com.google.android.gms.ads;

public class VideoOptions {

    VideoOptions() {
    }

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
