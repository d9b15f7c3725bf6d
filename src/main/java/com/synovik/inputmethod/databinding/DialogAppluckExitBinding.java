/*
 * Wraps the dialog_appluck_exit layout: inflate creates the LinearLayout root detached and then,
 * only on request, adds it to the parent, and bind looks up the two text views and keeps them
 * beside the root in final fields. Callers use getRoot as the content view and tvPositive and
 * tvNegative to reach the two text views.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_appluck_exit. */
public final class DialogAppluckExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvNegative;

  private DialogAppluckExitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPositive,
      @NonNull TextView tvNegative) {
    this.rootView = rootView;
    this.tvPositive = tvPositive;
    this.tvNegative = tvNegative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppluckExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppluckExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params without adding the
    // view, so attaching happens once, just below.
    View root = inflater.inflate(R.layout.dialog_appluck_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppluckExitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first view not found and
    // the exception names that resource; a view found with the wrong type fails with
    // ClassCastException at the assignment instead.
    missingId: {
      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      return new DialogAppluckExitBinding((LinearLayout) rootView, tvPositive, tvNegative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
