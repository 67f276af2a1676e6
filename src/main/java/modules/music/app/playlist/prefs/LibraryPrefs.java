/*
 * Keeps one lazily created instance that stores the selected library page as an int under
 * "last_page_1" in the private "library_prefs" file. The write uses apply, so it reaches disk
 * asynchronously.
 */
package modules.music.app.playlist.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the library tab that was selected last.
 */
public class LibraryPrefs {
    public static LibraryPrefs instance;
    public final SharedPreferences prefs;

    public LibraryPrefs(Context context) {
        prefs = context.getSharedPreferences("library_prefs", Context.MODE_PRIVATE);
    }

    public static LibraryPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LibraryPrefs(context);
        }
        return instance;
    }

    public void setLastPage(int page) {
        prefs.edit().putInt("last_page_1", page).apply();
    }
}
