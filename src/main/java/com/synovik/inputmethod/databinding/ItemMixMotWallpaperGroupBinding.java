/*
 * Binds the item_mix_mot_wallpaper_group layout: a RelativeLayout root holding a DragContainer, an
 * image view, a HorizontalRecyclerView and a title text view. The inflate overloads create the
 * view tree and hand its root to bind, which looks up the four children in a fixed order and stops
 * at the first one absent. The returned binding keeps the root and all four children in final
 * fields. Callers that already hold an inflated view can call bind directly.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.HorizontalRecyclerView;
import com.bralerix.widget.drag.DragContainer;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ItemMixMotWallpaperGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragContainer dragRecyclerView;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemMixMotWallpaperGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull DragContainer dragRecyclerView, @NonNull AppCompatImageView ivRight,
      @NonNull HorizontalRecyclerView recyclerView, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.dragRecyclerView = dragRecyclerView;
    this.ivRight = ivRight;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMixMotWallpaperGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMixMotWallpaperGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root that bind casts;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_mix_mot_wallpaper_group, parent, false);
    // The one-argument inflate always passes false here, so only callers of this overload can
    // attach, and they must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMixMotWallpaperGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id naming the first missing child.
    // For example, if dragRecyclerView is found but ivRight is not, the exception names ivRight
    // and tvTitle is never searched.
    missingId: {
      id = R.id.dragRecyclerView;
      DragContainer dragRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dragRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivRight;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a RelativeLayout.
      return new ItemMixMotWallpaperGroupBinding((RelativeLayout) rootView, dragRecyclerView,
          ivRight, recyclerView, tvTitle);
    }
    // getResourceName converts the numeric ID into its readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
