/*
 * Receives the file path of the track picked in the music list.
 */
package app.library;

public interface MusicSelectCallback {
    void onMusicSelected(String path);
}
