/*
 * Inflates or wraps item_keyboard_group_child, exposing the ImageView ivCard under a FrameLayout
 * root. Both inflate overloads feed bind. bind either returns a binding holding ivCard or, if that
 * id is not found below the root, throws a NullPointerException containing its resource name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_keyboard_group_child. */
public final class ItemKeyboardGroupChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCard;

  private ItemKeyboardGroupChildBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCard) {
    this.rootView = rootView;
    this.ivCard = ivCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardGroupChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item with no parent, so no container layout params are applied and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardGroupChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keyboard_group_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardGroupChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCard;
      // The search covers only the root's descendants, so ivCard cannot be the root view itself.
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      return new ItemKeyboardGroupChildBinding((FrameLayout) rootView, ivCard);
    }
    // id is always R.id.ivCard here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
