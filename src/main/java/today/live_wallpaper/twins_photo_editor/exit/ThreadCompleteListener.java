/*
 * Declares two no-argument callbacks, one for each thread completion.
 */
package today.live_wallpaper.twins_photo_editor.exit;

public interface ThreadCompleteListener {
    void notifyOfExitThreadComplete();
    void notifyOfMainThreadComplete();
}
