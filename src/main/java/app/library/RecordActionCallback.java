/*
 * Lets the record list report a file to play, or that it was cancelled.
 */
package app.library;

import java.io.File;

public interface RecordActionCallback {
    void onPlayRecord(File file);

    void onCancelled();
}
