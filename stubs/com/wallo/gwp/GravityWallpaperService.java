// Stand-in for the gravity wallpaper library's live wallpaper service: it shows the first
// element of the set elements still once the engine is started, without the physics.
package com.wallo.gwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.wallo.jbox2d.BoxElements;

public class GravityWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                try {
                    canvas.drawColor(Color.BLACK);
                    BoxElements elements = GravityWallpaperManager.getElements();
                    if (GravityWallpaperManager.isStarted() && elements != null && elements.getElements() != null && !elements.getElements().isEmpty()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(elements.getElements().get(0).url);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2f,
                                    (canvas.getHeight() - bitmap.getHeight()) / 2f, null);
                        }
                    }
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
