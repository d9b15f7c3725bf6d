// Stand-in for the video wallpaper library's helper: remembers the video that
// VideoWallpaperService plays (kept in the library's preferences).
package video;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public final class VideoWallpaperHelper {
    private static final String PREFS = "video_wallpaper";

    private VideoWallpaperHelper() {
    }

    /** Sets the video of the live wallpaper; type and position are kept with it. */
    public static void setVideo(Context context, int type, Uri uri, int position) {
        prefs(context).edit()
                .putString("uri", uri.toString())
                .putInt("type", type)
                .putInt("position", position)
                .apply();
    }

    public static Uri getVideo(Context context) {
        String uri = prefs(context).getString("uri", null);
        return uri == null ? null : Uri.parse(uri);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
