/*
 * Wraps fragment_zalle_rio_guide, exposing its RecyclerView and StatusPageView under a FrameLayout
 * root. Both inflate methods end in bind. bind finds recyclerView and then statusView, creating
 * the binding only when both exist; otherwise it throws a NullPointerException with the missing
 * view's resource name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_zalle_rio_guide. */
public final class FragmentZalleRioGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusPageView statusView;

  private FragmentZalleRioGuideBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZalleRioGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZalleRioGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_zalle_rio_guide, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent, since attachToParent true dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZalleRioGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. When recyclerView exists but statusView is missing, id is
    // R.id.statusView when the block is left.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new FragmentZalleRioGuideBinding((FrameLayout) rootView, recyclerView, statusView);
    }
    // Reached only through a break, so id always names a view that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
