/*
 * Binds the mix resource list layout: a RecyclerView and a StatusPageView under a FrameLayout
 * root. inflate inflates detached, optionally adds the view to a parent, and calls bind. bind
 * resolves the two children in order, returning a complete instance or throwing with the first
 * missing id.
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

/** Binds fragment_mix_resource_list. */
public final class FragmentMixResourceListBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to it; a different root class fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusPageView statusPage;

  private FragmentMixResourceListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull StatusPageView statusPage) {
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
  public static FragmentMixResourceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMixResourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent contributes layout params, and the explicit
    // addView attaches, requiring a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mix_resource_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMixResourceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recyclerView is checked before statusPage, so it is named first if both are missing.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // Only reached once both children were found.
      return new FragmentMixResourceListBinding((FrameLayout) rootView, recyclerView, statusPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, missing R.id.statusPage leaves id on it, and the exception text ends in
    // package:id/statusPage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
