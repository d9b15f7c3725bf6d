package model;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import appcontext.AppContextHolder;
import theme.Theme;

/** A theme built into the app: a name and the drawable of its keyboard background. */
public class ThemeModel extends Theme {

    private final String name;
    @DrawableRes
    private final int keyboardBackgroundRes;

    public ThemeModel(String name, @DrawableRes int keyboardBackgroundRes) {
        this.name = name;
        this.keyboardBackgroundRes = keyboardBackgroundRes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getKeyboardBackground() {
        if (keyboardBackgroundRes == 0) return null;
        return ContextCompat.getDrawable(AppContextHolder.getContext(), keyboardBackgroundRes);
    }

    /** The picture the theme guide shows: the keyboard background, or a plain grey card when it has none. */
    public Drawable getPreviewDrawable() {
        Drawable background = getKeyboardBackground();
        return background != null ? background : new ColorDrawable(0xFFB0BEC5);
    }
}
