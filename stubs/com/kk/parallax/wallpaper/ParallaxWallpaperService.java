// Stand-in for the parallax wallpaper library's live wallpaper service: it shows the first layer
// of the parallax set by ParallaxWallpaperManager, without the tilt effect.
package com.kk.parallax.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.kk.parallax3d.model.Parallax;

public class ParallaxWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
                Parallax parallax = ParallaxWallpaperManager.getParallax();
                String path = null;
                if (parallax != null && parallax.getElements() != null && !parallax.getElements().isEmpty()) {
                    path = parallax.getElements().get(0).getUrl();
                }
                draw(holder, path);
            }
        };
    }

    /** Draws the image file at path over the whole surface, or black without one. */
    static void draw(SurfaceHolder holder, String path) {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
