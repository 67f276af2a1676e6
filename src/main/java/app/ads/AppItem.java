/*
 * Holds one more-apps entry as five public strings, each stored as given by the constructor with
 * no checks, so any of them may be null.
 */
package app.ads;

/**
 * One entry of the "more apps" list (MORE_APP_SPLASH).
 */
public class AppItem {
    public String id;
    public String appName;
    public String packageName;
    public String logoUrl;
    public String status;

    public AppItem(String id, String appName, String packageName, String logoUrl, String status) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.logoUrl = logoUrl;
        this.status = status;
    }
}
