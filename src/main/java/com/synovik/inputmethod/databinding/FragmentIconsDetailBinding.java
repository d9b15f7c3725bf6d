/*
 * Binds fragment_icons_detail, a FrameLayout root holding two RecyclerViews, a TextView, a
 * ProgressBar and a StatusPageView. The inflate overloads feed the root to bind, which resolves
 * these five ids in a fixed order and stops at the first one absent with an exception naming it.
 * Only a complete set reaches the private constructor, so every public field is non-null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_icons_detail. */
public final class FragmentIconsDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvZalleRio;

  @NonNull
  public final RecyclerView iconsRV;

  @NonNull
  public final TextView batchUnlockTV;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final StatusPageView statusView;

  private FragmentIconsDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvZalleRio,
      @NonNull RecyclerView iconsRV,
      @NonNull TextView batchUnlockTV,
      @NonNull ProgressBar loadingBar,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.rvZalleRio = rvZalleRio;
    this.iconsRV = iconsRV;
    this.batchUnlockTV = batchUnlockTV;
    this.loadingBar = loadingBar;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIconsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root gets no layout params from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root instead of parent, and bind searches the
    // right tree.
    View root = inflater.inflate(R.layout.fragment_icons_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconsDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception with id still set.
    missingId: {
      id = R.id.rvZalleRio;
      RecyclerView rvZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (rvZalleRio == null) {
        break missingId;
      }

      id = R.id.iconsRV;
      RecyclerView iconsRV = ViewBindings.findChildViewById(rootView, id);
      if (iconsRV == null) {
        break missingId;
      }

      id = R.id.batchUnlockTV;
      TextView batchUnlockTV = ViewBindings.findChildViewById(rootView, id);
      if (batchUnlockTV == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      // A view under loadingBar that is not a ProgressBar fails this typed assignment with
      // ClassCastException.
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other view passed to bind throws here.
      return new FragmentIconsDetailBinding((FrameLayout) rootView, rvZalleRio, iconsRV,
          batchUnlockTV, loadingBar, statusView);
    }
    // Example: if rvZalleRio and iconsRV are found but batchUnlockTV is not, id is
    // R.id.batchUnlockTV and the name ends :id/batchUnlockTV.
    String missingId = rootView.getResources().getResourceName(id);
    // Only that first missing view is reported; loadingBar and statusView are not checked after
    // the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
