package app.library;

import java.io.File;

/**
 * An audio file record
 *
 */
public class RecordFile {
    public String name;
    public File file;

    public RecordFile(File file) {
        this.file = file;
        // The name is set once and includes the extension. It does not follow later renames.
        name = file.getName();
    }
}
