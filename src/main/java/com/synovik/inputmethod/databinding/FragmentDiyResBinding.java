/*
 * Inflates or wraps the fragment_diy_res layout and holds its RecyclerView recyclerList and
 * StatusPageView statusPage as final fields under a FrameLayout root. inflate always delegates to
 * bind. bind requires both IDs and throws NullPointerException naming the first one missing.
 * getRoot returns the FrameLayout root given to bind.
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

/** Binds fragment_diy_res. */
public final class FragmentDiyResBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound without an adapter; callers supply its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final StatusPageView statusPage;

  private FragmentDiyResBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerList,
      @NonNull StatusPageView statusPage) {
    this.rootView = rootView;
    this.recyclerList = recyclerList;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyResBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout root; attachment happens only through
    // addView below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diy_res, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyResBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that a break names the view that was not found.
    missingId: {
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // Built only after both views are found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentDiyResBinding((FrameLayout) rootView, recyclerList, statusPage);
    }
    // Uses the resource name of the failed ID so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
