package app.playlist.ui.model;

/**
 * A song as a member of one playlist; memberId is the member row's own id.
 */
public class PlaylistTrack extends MediaTrack {
    public final long playlistId;
    public final long memberId;

    public PlaylistTrack(long id, String title, String path, long playlistId, long memberId) {
        super(id, title, path);
        this.playlistId = playlistId;
        this.memberId = memberId;
    }
}
