// Stand-in for the gravity wallpaper library's manager: keeps the falling elements that
// GravityWallpaperService shows and whether its engine runs.
package com.wallo.gwp;

import android.content.Context;

import com.wallo.jbox2d.BoxElements;

public final class GravityWallpaperManager {
    private static BoxElements elements;
    private static boolean started;

    private GravityWallpaperManager() {
    }

    public static void setElements(BoxElements newElements) {
        elements = newElements;
    }

    static BoxElements getElements() {
        return elements;
    }

    /** Starts (or restarts with the new elements) the engine of the live wallpaper. */
    public static void start(Context context) {
        started = true;
    }

    static boolean isStarted() {
        return started;
    }
}
