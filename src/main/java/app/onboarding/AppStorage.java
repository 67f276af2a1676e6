/*
 * Builds two working folder paths under external storage and creates the folders when storage is
 * mounted. This happens either directly or after a permission prompt returns with every permission
 * granted.
 */
package app.onboarding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class AppStorage {
    /**
     * Both paths end in a separator, so file names can be appended straight onto them; they are
     * computed once, when the class loads.
     */
    public static final String appDir = Environment.getExternalStorageDirectory() + File.separator + "Update Software" + File.separator;
    public static final String tempDir = appDir + "temp" + File.separator;

    public static void createDirectories(Context context) {
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File appDirFile = new File(appDir);
            if (!appDirFile.exists()) {
                // mkdir makes only the last folder of a path, so appDir has to exist before
                // tempDir, its child, is created below.
                appDirFile.mkdir();
            }
            File tempDirFile = new File(tempDir);
            if (!tempDirFile.exists()) {
                tempDirFile.mkdir();
            }
            return;
        }
        // Reached only when storage is not mounted; nothing is created then.
        Toast.makeText(context, "ad_no SD Card", Toast.LENGTH_LONG).show();
    }

    /**
     * The answer to a screen's storage prompt: once every permission asked for is granted, the
     * directories are created as the screen does when they were granted already.
     */
    public static void createDirectoriesOnceGranted(Context context, int[] grantResults) {
        // An empty result array starts the flag at false, so a prompt that returns no results
        // creates nothing.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            createDirectories(context);
        }
    }
}
