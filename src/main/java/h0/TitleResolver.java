package h0;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** The title of one of the app's screens: its label in the manifest. */
public final class TitleResolver {
    public static int resolve(Context context, Class<?> activity) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            if (info.labelRes != 0) return info.labelRes;
        } catch (PackageManager.NameNotFoundException ignored) {
            // not declared: the plain settings title below
        }
        return R.string.keyboard_settings_title;
    }

    private TitleResolver() {
    }
}
