/*
 * Inflates or wraps the fragment_britenix_list layout and holds its RecyclerView and
 * StatusPageView as final fields under a FrameLayout root. inflate always hands the new root to
 * bind. bind requires both IDs and builds the binding only when each is found; otherwise it throws
 * NullPointerException naming the missing one.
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

/** Binds fragment_britenix_list. */
public final class FragmentBritenixListBinding implements ViewBinding {
  /**
   * FrameLayout root, so rvList and statusView can occupy the same area, layered in layout order.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Required alongside rvList; bind fails if the layout omits it.
   */
  @NonNull
  public final StatusPageView statusView;

  private FragmentBritenixListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvList,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBritenixListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBritenixListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means root is always the layout root; parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_britenix_list, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBritenixListBinding bind(@NonNull View rootView) {
    int id;
    // A missing rvList stops the search before statusView is checked, so only rvList is reported.
    missingId: {
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a FrameLayout.
      return new FragmentBritenixListBinding((FrameLayout) rootView, rvList, statusView);
    }
    // Turns the failing ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
