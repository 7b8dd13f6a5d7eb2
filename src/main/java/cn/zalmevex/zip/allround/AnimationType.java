package cn.zalmevex.zip.allround;

/**
 * Popup animations AnimationFactory makes.
 */
public enum AnimationType {
    /** Slides in from above its place. */
    SHOW_TRANSLATION,
    /** Slides out upwards. */
    DISMISS_TRANSLATION
}
