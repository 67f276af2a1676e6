/*
 * Declares one callback method that receives a selected path string.
 */
package app.library;

public interface PathCallback {
    void onPathSelected(String path);
}
