package app.ads;

/**
 * One in-house ad from the "Advertise_List" catalogue, filled by AdManager.pickAd.
 */
public class AdInfo {
    public String appName;
    public String packageName;
    public String appLogo;
    public String appBanner;
    public String shortDescription;
    public String rating;
    public String downloads;
    public String adFormat;
}
