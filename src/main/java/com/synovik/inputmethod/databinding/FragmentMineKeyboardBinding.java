/*
 * Binds the keyboard list layout, whose only required child is one RecyclerView under a
 * FrameLayout root. inflate inflates detached, optionally adds the view to a parent, and passes it
 * to bind. bind returns an instance only if that RecyclerView exists, otherwise it throws naming
 * its id.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_mine_keyboard. */
public final class FragmentMineKeyboardBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to it, and another class throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvKeyboardList;

  private FragmentMineKeyboardBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvKeyboardList) {
    this.rootView = rootView;
    this.rvKeyboardList = rvKeyboardList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only yields layout params; addView attaches when requested
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineKeyboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup; if it fails, id already holds R.id.rvKeyboardList for the message
      // below.
      id = R.id.rvKeyboardList;
      RecyclerView rvKeyboardList = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboardList == null) {
        break missingId;
      }

      return new FragmentMineKeyboardBinding((FrameLayout) rootView, rvKeyboardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a root without that RecyclerView throws with a message ending in
    // package:id/rvKeyboardList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
