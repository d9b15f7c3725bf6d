/*
 * Binds the install dialog layout: two TextViews, a ProgressBar and a FrameLayout container under
 * a LinearLayout root. inflate inflates detached, optionally adds the view to a parent, and passes
 * the root to bind. bind resolves the four children in order and constructs the binding only when
 * every one exists, otherwise it throws naming the first missing id. Unlike most bindings here,
 * the root is a LinearLayout, and passing a root of another class fails with ClassCastException in
 * bind.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_mot3d_install_dialog. */
public final class FragmentMot3dInstallDialogBinding implements ViewBinding {
  /**
   * LinearLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setAsWallpaperTV;

  @NonNull
  public final TextView setAsLockscreenTV;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * An empty holder is enough to satisfy bind; only its presence and its FrameLayout type are
   * checked.
   */
  @NonNull
  public final FrameLayout adContainer;

  private FragmentMot3dInstallDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView setAsWallpaperTV,
      @NonNull TextView setAsLockscreenTV,
      @NonNull ProgressBar loadingBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.setAsWallpaperTV = setAsWallpaperTV;
    this.setAsLockscreenTV = setAsLockscreenTV;
    this.loadingBar = loadingBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must insert getRoot() into a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; addView attaches when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mot3d_install_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go setAsWallpaperTV, setAsLockscreenTV, loadingBar, adContainer; the first failure
      // in that order is the one reported.
      id = R.id.setAsWallpaperTV;
      TextView setAsWallpaperTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsWallpaperTV == null) {
        break missingId;
      }

      id = R.id.setAsLockscreenTV;
      TextView setAsLockscreenTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsLockscreenTV == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new FragmentMot3dInstallDialogBinding((LinearLayout) rootView, setAsWallpaperTV,
          setAsLockscreenTV, loadingBar, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with both TextViews but no R.id.loadingBar leaves id on it, and the
    // message ends in package:id/loadingBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
