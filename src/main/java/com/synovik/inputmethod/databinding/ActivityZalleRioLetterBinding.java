/*
 * Binds activity_zalle_rio_letter, whose LinearLayout root holds a close ImageView and three
 * TextViews. Both inflate overloads end in bind. bind looks up ivClose, tvAction, tvLetter and
 * tvTitle in that order and stops at the first one it cannot find, throwing an exception with that
 * id's resource name. If all four are found, it returns a binding whose fields never change.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_letter. */
public final class ActivityZalleRioLetterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so the only way to get an instance is through bind's checked lookups.
   */
  private ActivityZalleRioLetterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvAction,
      @NonNull TextView tvLetter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAction = tvAction;
    this.tvLetter = tvLetter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalleRioLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added afterwards, so
    // bind still gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_zalle_rio_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalleRioLetterBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout lacking only tvLetter passes the first two lookups, breaks on the third,
    // and the exception names tvLetter.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityZalleRioLetterBinding((LinearLayout) rootView, ivClose, tvAction, tvLetter, tvTitle);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
