package theme;

import android.graphics.drawable.Drawable;

/**
 * A keyboard theme: a built-in theme model, a theme app, a downloaded theme pack or a DIY theme.
 */
public abstract class Theme {

    public abstract String getName();

    /** The keyboard's background picture, or null when the theme has none. */
    public abstract Drawable getKeyboardBackground();
}
