package com.bralerix.app.ui.wallpaper;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.kk.wallpaper.pack.WallpaperContent;

/**
 * Preview of a downloaded wallpaper on the detail tabs: a video wallpaper plays looped, any other
 * content shows its image. The view scale shrinks the preview around its centre so the
 * buttons below stay in view. Written in Java because callers use both setViewScale(x) and
 * viewScale = x.
 */
public class WallpaperPreviewLayout extends FrameLayout {
  private final ImageView imageView;
  @Nullable
  private VideoView videoView;
  private float viewScale = 1f;
  private boolean paused;

  public WallpaperPreviewLayout(@NonNull Context context) {
    this(context, null);
  }

  public WallpaperPreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public float getViewScale() {
    return viewScale;
  }

  public void setViewScale(float scale) {
    viewScale = scale;
    setScaleX(scale);
    setScaleY(scale);
  }

  public void setData(@Nullable WallpaperContent content) {
    release();
    Uri video = content == null ? null : content.getVideoUri();
    if (video != null) {
      imageView.setVisibility(View.GONE);
      VideoView player = new VideoView(getContext());
      player.setOnPreparedListener(mp -> mp.setLooping(true));
      player.setVideoURI(video);
      addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
          Gravity.CENTER));
      videoView = player;
      if (!paused) {
        player.start();
      }
    } else {
      imageView.setVisibility(View.VISIBLE);
      Uri image = content == null ? null : content.getWallpaperUri();
      Glide.with(imageView).load(image).into(imageView);
    }
  }

  public void pause() {
    paused = true;
    if (videoView != null) {
      videoView.pause();
    }
  }

  public void resume() {
    paused = false;
    if (videoView != null) {
      videoView.start();
    }
  }

  /** Stops and drops the video player; the image stays until the next setData. */
  public void release() {
    if (videoView != null) {
      videoView.stopPlayback();
      removeView(videoView);
      videoView = null;
    }
  }

  public void destroy() {
    release();
    Glide.with(imageView).clear(imageView);
  }
}
