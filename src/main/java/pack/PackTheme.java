/*
 * A Theme backed by a folder: ThemeFiles loads each picture from dir by name, and the package name
 * serves as the theme's name.
 */
package pack;

import android.graphics.drawable.Drawable;

import java.io.File;

import theme.Theme;
import theme.ThemeFiles;

/** A downloaded keyboard theme pack: a folder holding the theme's pictures as name.png files. */
public class PackTheme extends Theme {

    private final String packageName;
    private final File dir;

    public PackTheme(String packageName, File dir) {
        this.packageName = packageName;
        this.dir = dir;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return packageName;
    }

    /**
     * Any name can be asked for; what a missing file yields is up to ThemeFiles.loadDrawable.
     */
    public Drawable getDrawable(String name) {
        return ThemeFiles.loadDrawable(dir, name);
    }

    @Override
    public Drawable getKeyboardBackground() {
        return getDrawable("keyboard_background");
    }

    @Override
    public int getType() {
        // The same fixed value for every pack theme.
        return 5;
    }
}
