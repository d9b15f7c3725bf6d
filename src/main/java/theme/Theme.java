package theme;

import android.graphics.drawable.Drawable;

/**
 * A keyboard theme: a built-in theme model, a theme app, a downloaded theme pack or a DIY theme.
 */
public abstract class Theme {

    /** Whether the theme moves its elements with the device (the gravity effect); none here does. */
    public boolean isGravityEnabled() {
        return false;
    }

    /** A limited gravity effect is left out on restricted (low-memory) devices. */
    public boolean isGravityLimited() {
        return false;
    }

    /** Whether the gravity effect is drawn over the keys rather than behind them. */
    public boolean isGravityOnTop() {
        return false;
    }

    public abstract String getName();

    /** What a theme's page calls it: its name. */
    public String getDisplayName() {
        return getName();
    }

    /** A theme is known by its name. */
    public String getKey() {
        return getName();
    }

    /** The keyboard's background picture, or null when the theme has none. */
    public abstract Drawable getKeyboardBackground();

    /** The kind of theme as the theme lists tell them apart: 1 built in, 2 theme app, 3 DIY, 5 pack. */
    public int getType() {
        return 1;
    }

    /** What a theme list shows for the theme (anything Glide loads): its keyboard background. */
    public Object getPreview() {
        return getKeyboardBackground();
    }
}
