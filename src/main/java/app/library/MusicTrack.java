/*
 * Holds the display title and file path of one music track.
 */
package app.library;

/**
 * A audio file record
 *
 */
public class MusicTrack {
    public String title;
    public String path;

    public MusicTrack(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
