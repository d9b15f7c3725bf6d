package app.theme2;

import android.graphics.drawable.Drawable;

import java.io.File;

import theme.Theme;
import theme.ThemeFiles;

/** A DIY keyboard theme saved by the user: a name and a folder holding its pictures. */
public class CustomTheme extends Theme {

    private final String name;
    private final File dir;

    public CustomTheme(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    @Override
    public String getName() {
        return name;
    }

    public Drawable getDrawable(String name) {
        return ThemeFiles.loadDrawable(dir, name);
    }

    @Override
    public Drawable getKeyboardBackground() {
        return getDrawable("keyboardBackground");
    }

    @Override
    public int getType() {
        return 3;
    }
}
