/*
 * Wraps a keyboard theme that lives in another installed app. The package name identifies the
 * theme and also serves as its name, and ThemeResources fetches that app's drawables by resource
 * name when they are asked for. getKeyboardBackground is one such lookup, so a missing app or
 * drawable gives a null background instead of an exception.
 */
package apk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import theme.Theme;

/** A keyboard theme shipped as its own installed app; its pictures are that app's drawables. */
public class ApkTheme extends Theme {

    private final String packageName;
    private final ThemeResources themeResources;

    public ApkTheme(Context context, String packageName) {
        this.packageName = packageName;
        this.themeResources = new ThemeResources(context, packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return packageName;
    }

    public ThemeResources getThemeResources() {
        return themeResources;
    }

    @Override
    public Drawable getKeyboardBackground() {
        return themeResources.getDrawable("keyboard_background");
    }

    /** Drawables of the theme app, looked up by name; null when the app or the drawable is missing. */
    public static class ThemeResources {
        private final Context context;
        private final String packageName;

        ThemeResources(Context context, String packageName) {
            // The application context is kept when there is one, so the holder does not keep an
            // Activity alive as long as the theme lives.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.packageName = packageName;
        }

        public Drawable getDrawable(String name) {
            try {
                // A new package context is made on each call, so the lookup reflects whether the
                // theme app is installed now; NameNotFoundException means it is not.
                Context themeContext = context.createPackageContext(packageName, 0);
                int id = themeContext.getResources().getIdentifier(name, "drawable", packageName);
                // getIdentifier returns 0 when the app has no drawable of that name, and that case
                // gives null.
                return id == 0 ? null : ContextCompat.getDrawable(themeContext, id);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                return null;
            }
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
