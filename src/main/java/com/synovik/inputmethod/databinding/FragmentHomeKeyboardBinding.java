/*
 * Wraps an inflated fragment_home_keyboard layout after confirming that its two required children,
 * ivMine and keyboardContent, exist. Both inflate overloads lead to bind, which looks these up in
 * that order and builds the binding only if both are present; otherwise it throws naming the
 * missing one.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds fragment_home_keyboard, the layout of KeyboardFragment: a LinearLayout root with the Mine
 * button and the container of the keyboard list.
 */
public final class FragmentHomeKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final FrameLayout keyboardContent;

  private FragmentHomeKeyboardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMine, @NonNull FrameLayout keyboardContent) {
    this.rootView = rootView;
    this.ivMine = ivMine;
    this.keyboardContent = keyboardContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is created without layout params from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind requires.
    View root = inflater.inflate(R.layout.fragment_home_keyboard, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.keyboardContent;
      FrameLayout keyboardContent = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContent == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a view of another type throws
      // ClassCastException.
      return new FragmentHomeKeyboardBinding((LinearLayout) rootView, ivMine, keyboardContent);
    }
    // If ivMine is absent, keyboardContent is never looked up and the message ends :id/ivMine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
