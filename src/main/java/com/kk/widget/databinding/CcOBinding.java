/*
 * Holds the cc_o layout, a FrameLayout root with no child views kept. Both inflate overloads pass
 * the new root to bind, which stores it for getRoot.
 */
package com.kk.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kk.widget.R;

/** Binds cc_o. */
public final class CcOBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CcOBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout params on the root and gives back the root, not parent,
    // so bind gets the right view.
    View root = inflater.inflate(R.layout.cc_o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcOBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view given is not a FrameLayout.
    return new CcOBinding((FrameLayout) rootView);
  }
}
