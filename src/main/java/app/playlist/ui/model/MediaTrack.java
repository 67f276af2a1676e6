package app.playlist.ui.model;

/**
 * One song of the media store: its audio id (for playlist members), title and file path.
 */
public class MediaTrack {
    public final long id;
    public final String title;
    public final String path;

    public MediaTrack(long id, String title, String path) {
        this.id = id;
        this.title = title;
        this.path = path;
    }
}
