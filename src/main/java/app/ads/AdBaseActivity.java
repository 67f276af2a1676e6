package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that can open the store page of the app the configuration redirects to.
 */
public class AdBaseActivity extends AppCompatActivity {

    /**
     * Opens the store page of the configured new package (pref "app_newPackageName"). Throws
     * ActivityNotFoundException when no store app handles it, so the caller can fall back.
     */
    public void openLink(Context context) {
        String packageName = AdManager.prefs.getString("app_newPackageName", "");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
