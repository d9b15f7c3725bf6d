/*
 * Binds the wallpaper list layout, a FrameLayout root with a RecyclerView and a TextView named
 * statusPage. inflate inflates detached, optionally attaches, and calls bind. bind resolves both
 * children in order and either returns a fully set instance or throws naming the first missing id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_mine_wallpaper. */
public final class FragmentMineWallpaperBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root to that class; other root classes fail with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain TextView here, though layouts such as the mix-page ones bind a StatusPageView under
   * the same statusPage id.
   */
  @NonNull
  public final TextView statusPage;

  private FragmentMineWallpaperBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView statusPage) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching give a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only supplies layout params, and addView attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineWallpaperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recyclerView is looked up first, so when both views are missing it is the one reported.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusPage;
      TextView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new FragmentMineWallpaperBinding((FrameLayout) rootView, recyclerView, statusPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with the list but no R.id.statusPage leaves id on statusPage, and the
    // message ends in package:id/statusPage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
