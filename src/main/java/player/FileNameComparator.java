/*
 * Orders File objects by comparing nameB to nameA, so "b.mp3" sorts before "a.mp3".
 */
package player;

import com.telmelio.djmusicmixer.My_Music_Activity;

import java.io.File;
import java.util.Comparator;

// Simple File Sorter, descending by name
public class FileNameComparator implements Comparator {

    /**
     * The activity argument is neither stored nor used.
     */
    public FileNameComparator( My_Music_Activity activity ) {}

    @Override
    public int compare( Object a, Object b ) {

        String nameA = ((File) a).getName();
        String nameB = ((File) b).getName();

        return nameB.compareTo( nameA );
    }
}
