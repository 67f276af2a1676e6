package app.library;

import java.util.Comparator;

/**
 * A simple class which compares audio file records
 *
 */
public class RecordComparator implements Comparator<RecordFile> {
    @Override
    public int compare(RecordFile record1, RecordFile record2) {
        // Returns 0 for every pair, so sorting never reorders records.
        return 0;
    }
}
