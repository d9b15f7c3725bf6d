package com.quaberia.diy.theme.res.button.model;

import java.io.File;

/**
 * A key button style of the DIY theme editor: the built-in flat and normal styles, or one unpacked
 * from a downloaded zip into its own folder (the folder name is the style id).
 */
public class ButtonInfo {

    // The built-in styles are the old ones: plain plates drawn translucently.
    private static final ButtonInfo FLAT = new ButtonInfo("flat", true);
    private static final ButtonInfo NORMAL = new ButtonInfo("normal", true);

    private final String id;
    private final boolean oldStyle;
    private final File dir;

    private ButtonInfo(String id, boolean oldStyle) {
        this.id = id;
        this.oldStyle = oldStyle;
        this.dir = null;
    }

    /** Reads an unpacked style folder; throws when it is missing or empty. */
    public ButtonInfo(File dir) {
        String[] names = dir.list();
        if (!dir.isDirectory() || names == null || names.length == 0) {
            throw new IllegalArgumentException("No button style in " + dir);
        }
        this.id = dir.getName();
        this.dir = dir;
        this.oldStyle = false;
    }

    public static ButtonInfo getFlat() {
        return FLAT;
    }

    public static ButtonInfo getNormal() {
        return NORMAL;
    }

    /** The style a theme has when nothing was picked. */
    public static ButtonInfo getDefault() {
        return FLAT;
    }

    public String getId() {
        return id;
    }

    public boolean isOldStyle() {
        return oldStyle;
    }

    /** The unpacked folder, null for the built-in styles. */
    public File getDir() {
        return dir;
    }

    @Override
    public String toString() {
        return "ButtonInfo{" + id + "}";
    }
}
