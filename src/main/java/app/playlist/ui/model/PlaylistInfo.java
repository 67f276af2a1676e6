/*
 * Pairs a playlist's media store id with its display name.
 */
package app.playlist.ui.model;

public class PlaylistInfo {
    public final long id;
    public final String name;

    public PlaylistInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
