package app.playlist.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class StoragePermissions extends AppCompatActivity {

    /**
     * Set by checkStoragePermissions and read by the other two methods, so that call must come
     * first.
     */
    public static Activity activity;

    public static List<String> listMissingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        // Only read access is checked. When it is missing, write access is requested along with
        // it.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missing;
    }

    public static boolean checkStoragePermissions(Activity activity) {
        StoragePermissions.activity = activity;
        List<String> missing = listMissingPermissions();
        // Returns true only when read access is already granted. Otherwise it starts a request and
        // returns false.
        if (missing.size() == 0) {
            return true;
        }

        // TODO: Think about some storage permission rationale activity.

        requestStoragePermissions();
        return false;
    }

    public static void requestStoragePermissions() {
        List<String> missing = listMissingPermissions();
        if (missing.size() > 0) {
            // Uses request code 0.
            ActivityCompat.requestPermissions(activity,
                    missing.toArray(new String[missing.size()]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Asks again while read access is denied and the system would still show the request;
        // write results are not looked at.
        for (int i = 0; i < permissions.length; ++i) {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    // Ask again while read access is denied but not for good; a permanent denial
                    // ends the asking.
                    requestStoragePermissions();
                    return;
                }
            }
        }


    }
}
