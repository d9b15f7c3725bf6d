// Stand-in for the video wallpaper library's live wallpaper service: it plays the video set by
// video.VideoWallpaperHelper on the wallpaper surface, looping and muted.
package com.wallo.videowallpaper;

import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import video.VideoWallpaperHelper;

public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            private MediaPlayer player;

            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                Uri uri = VideoWallpaperHelper.getVideo(VideoWallpaperService.this);
                if (uri == null) {
                    return;
                }
                try {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    player.setDataSource(VideoWallpaperService.this, uri);
                    player.setLooping(true);
                    player.setVolume(0f, 0f);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    Log.w("VideoWallpaperService", "cannot play " + uri, e);
                    release();
                }
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                release();
            }

            private void release() {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        };
    }
}
