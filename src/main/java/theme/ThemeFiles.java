/*
 * Loads a theme picture from a folder as a drawable. A missing folder or name, or no picture that
 * can be read, gives null.
 */
package theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import appcontext.AppContextHolder;

/** Reads a theme picture name.png (or name.jpg) from a theme's folder. */
public final class ThemeFiles {

    private ThemeFiles() {
    }

    public static Drawable loadDrawable(File dir, String name) {
        if (dir == null || name == null) return null;
        // The .png file is tried first. If it is missing or cannot be decoded, the .jpg file is
        // tried.
        for (String ext : new String[]{".png", ".jpg"}) {
            File file = new File(dir, name + ext);
            if (!file.isFile()) continue;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                return new BitmapDrawable(AppContextHolder.getContext().getResources(), bitmap);
            }
        }
        return null;
    }
}
