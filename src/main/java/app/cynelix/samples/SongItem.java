package app.cynelix.samples;

/**
 * Simple pair of song title / file path.
 */
public class SongItem {
    /**
     * The text shown in each song list row.
     */
    public String title;
    public String path;
}
