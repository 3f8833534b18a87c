package today.live_wallpaper.twins_photo_editor.wallpaper;

/**
 * A particle of the wallpaper. The engine keeps lists of them but gives them no state yet.
 */
public class PhotoFrameParticles {
}
