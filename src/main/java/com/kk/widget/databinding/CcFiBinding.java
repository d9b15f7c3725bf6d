/*
 * Holds the cc_fi layout, a FrameLayout root with no child views kept. Both inflate overloads end
 * in bind, which checks the view and stores it for getRoot.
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

/** Binds cc_fi. */
public final class CcFiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CcFiBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcFiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcFiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent give the root its layout params, but it makes inflate return
    // the new root rather than parent. The root is then attached by hand.
    View root = inflater.inflate(R.layout.cc_fi, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcFiBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CcFiBinding((FrameLayout) rootView);
  }
}
