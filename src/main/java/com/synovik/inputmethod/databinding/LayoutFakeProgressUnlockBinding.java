/*
 * Wraps layout_fake_progress_unlock, a FrameLayout root holding a nested FrameLayout, a
 * ProgressBar and a centre ImageView. inflate creates the tree and calls bind. bind finds each
 * child by id in field order, stops at the first one missing, and otherwise returns a holder whose
 * four fields are final and non-null.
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

/** Binds layout_fake_progress_unlock. */
public final class LayoutFakeProgressUnlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up among the root's children and their descendants, so this is a separate FrameLayout
   * from the root even though both share the type.
   */
  @NonNull
  public final FrameLayout progressGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView ivCenter;

  private LayoutFakeProgressUnlockBinding(@NonNull FrameLayout rootView,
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
  public static LayoutFakeProgressUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFakeProgressUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params; a
    // true attachToParent then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_fake_progress_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFakeProgressUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Example: when progressBar is absent, the block exits with id set to R.id.progressBar, so the
    // message names it and ivCenter is never searched for.
    missingId: {
      id = R.id.progressGroup;
      FrameLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      // findChildViewById infers ImageView from this assignment, so a different view class under
      // R.id.ivCenter fails with ClassCastException.
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new LayoutFakeProgressUnlockBinding((FrameLayout) rootView, progressGroup,
          progressBar, ivCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
