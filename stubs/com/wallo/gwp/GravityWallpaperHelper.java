// Stand-in for the gravity wallpaper library's helper: told when the user has picked the gravity
// live wallpaper, it starts the engine.
package com.wallo.gwp;

import android.content.Context;

public final class GravityWallpaperHelper {
    private GravityWallpaperHelper() {
    }

    public static void onWallpaperSet(Context context) {
        GravityWallpaperManager.start(context);
    }
}
