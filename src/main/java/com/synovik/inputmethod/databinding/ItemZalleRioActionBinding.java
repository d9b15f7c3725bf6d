/*
 * Wraps the item_zalle_rio_action layout: a CardView root with a btnAction TextView and an
 * llPlaceholder LinearLayout. The inflate overloads produce the root and pass it to bind. bind
 * finds both views in order, throws NullPointerException naming the first one that is missing, and
 * otherwise builds the immutable binding.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_zalle_rio_action. */
public final class ItemZalleRioActionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as TextView, so callers use TextView methods on it.
   */
  @NonNull
  public final TextView btnAction;

  @NonNull
  public final LinearLayout llPlaceholder;

  private ItemZalleRioActionBinding(@NonNull CardView rootView,
      @NonNull TextView btnAction,
      @NonNull LinearLayout llPlaceholder) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.llPlaceholder = llPlaceholder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The return type is narrowed to CardView to match the layout root.
    return rootView;
  }

  @NonNull
  public static ItemZalleRioActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalleRioActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflation, so bind always receives the layout root; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_zalle_rio_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZalleRioActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnAction is looked up before llPlaceholder. If btnAction is missing, llPlaceholder is
      // never searched for, and id still names btnAction.
      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.llPlaceholder;
      LinearLayout llPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceholder == null) {
        break missingId;
      }

      // Runs only after both lookups succeed; the cast then requires the root to be a CardView.
      return new ItemZalleRioActionBinding((CardView) rootView, btnAction, llPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
