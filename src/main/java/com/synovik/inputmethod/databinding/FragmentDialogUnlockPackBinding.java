/*
 * Inflates or wraps the fragment_dialog_unlock_pack layout and binds six child views: close icon,
 * RecyclerView, tvUnlock, tvApply, loading ProgressBar and an ad FrameLayout. Control runs from
 * either inflate overload to bind and then the private constructor. bind checks the IDs in a fixed
 * order and builds nothing if any is missing, throwing NullPointerException with the first missing
 * name. getRoot returns the LinearLayout root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.CenterTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_dialog_unlock_pack. */
public final class FragmentDialogUnlockPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as CenterTextLayout, not TextView, so TextView methods cannot be called on it directly.
   */
  @NonNull
  public final CenterTextLayout tvUnlock;

  @NonNull
  public final TextView tvApply;

  /**
   * Required even when hidden, because bind looks it up whatever its visibility.
   */
  @NonNull
  public final ProgressBar loadingBar;

  /**
   * adContainer is a FrameLayout that bind only requires to exist; nothing in this binding adds
   * content to it.
   */
  @NonNull
  public final FrameLayout adContainer;

  private FragmentDialogUnlockPackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView,
      @NonNull CenterTextLayout tvUnlock,
      @NonNull TextView tvApply,
      @NonNull ProgressBar loadingBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvUnlock = tvUnlock;
    this.tvApply = tvApply;
    this.loadingBar = loadingBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUnlockPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUnlockPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's own root; attaching happens below
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_unlock_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUnlockPackBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in order. A null result leaves that view's ID in id and skips to the error path.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      CenterTextLayout tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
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

      // Runs only after all six views are found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new FragmentDialogUnlockPackBinding((LinearLayout) rootView, ivClose, recyclerView,
          tvUnlock, tvApply, loadingBar, adContainer);
    }
    // Reports the first missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
