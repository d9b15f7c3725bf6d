/*
 * Binds item_tryout_icon_title, whose root element is a TextView with no children to resolve. The
 * inflate overloads inflate it detached, optionally attach it, and pass it to bind, which checks
 * for null and casts.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_tryout_icon_title. */
public final class ItemTryoutIconTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTryoutIconTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTryoutIconTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTryoutIconTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below requires it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tryout_icon_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTryoutIconTitleBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what stops a null root from being stored;
    // the exception's message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemTryoutIconTitleBinding((TextView) rootView);
  }
}
