/*
 * Holds the cc_fo layout, a FrameLayout root with no child views kept. inflate runs the inflater
 * and hands the root to bind, which only checks it and keeps it for getRoot.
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

/** Binds cc_fo. */
public final class CcFoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CcFoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcFoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcFoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent still supplies the root's layout params, and the call returns the
    // inflated root itself (with true it would return parent). The attach step follows by hand.
    View root = inflater.inflate(R.layout.cc_fo, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcFoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CcFoBinding((FrameLayout) rootView);
  }
}
