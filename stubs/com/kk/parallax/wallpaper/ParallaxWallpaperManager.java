// Stand-in for the parallax wallpaper library's manager: keeps the parallax wallpaper (with its
// layers already downloaded) that ParallaxWallpaperService shows.
package com.kk.parallax.wallpaper;

import android.content.Context;

import com.kk.parallax3d.model.Parallax;

public final class ParallaxWallpaperManager {
    private static Parallax current;

    private ParallaxWallpaperManager() {
    }

    public static void setParallax(Context context, Parallax parallax) {
        current = parallax;
    }

    static Parallax getParallax() {
        return current;
    }
}
