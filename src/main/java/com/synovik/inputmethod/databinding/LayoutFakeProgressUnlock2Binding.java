/*
 * Wraps layout_fake_progress_unlock2, a FrameLayout root holding a nested FrameLayout, a
 * ProgressBar and a centre ImageView. inflate builds the views and passes the root to bind. bind
 * resolves the three children in a fixed order and fails on the first one absent. All four views
 * end up in final fields of an immutable holder.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds layout_fake_progress_unlock2. */
public final class LayoutFakeProgressUnlock2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout child distinct from the root; the lookup in bind starts at the root's children,
   * so it never matches the root itself.
   */
  @NonNull
  public final FrameLayout progressGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView ivCenter;

  private LayoutFakeProgressUnlock2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressGroup,
      @NonNull ProgressBar progressBar,
      @NonNull ImageView ivCenter) {
    this.rootView = rootView;
    this.progressGroup = progressGroup;
    this.progressBar = progressBar;
    this.ivCenter = ivCenter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFakeProgressUnlock2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFakeProgressUnlock2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to addView, so attachToParent
    // true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.layout_fake_progress_unlock2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFakeProgressUnlock2Binding bind(@NonNull View rootView) {
    int id;
    // Example: if progressGroup and progressBar are found but ivCenter is not, id is R.id.ivCenter
    // when the block exits, and the exception names ivCenter; an earlier miss ends the search
    // before any later id is tried.
    missingId: {
      id = R.id.progressGroup;
      FrameLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic return type is inferred from the assignment, so a view of another class under
      // this id throws ClassCastException instead of binding.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutFakeProgressUnlock2Binding((FrameLayout) rootView, progressGroup,
          progressBar, ivCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
