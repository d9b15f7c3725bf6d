/*
 * Inflates or wraps the exit_app_dialog_fragment layout and binds its two texts, leaveNow and
 * seeMore, to final fields. Both inflate overloads end in bind, which finds the two IDs in order
 * and throws NullPointerException naming whichever is absent first. getRoot returns the
 * LinearLayout root.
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

/** Binds exit_app_dialog_fragment. */
public final class ExitAppDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both choices are plain TextViews, so any click listeners are set by the code using this
   * binding.
   */
  @NonNull
  public final TextView leaveNow;

  @NonNull
  public final TextView seeMore;

  private ExitAppDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leaveNow,
      @NonNull TextView seeMore) {
    this.rootView = rootView;
    this.leaveNow = leaveNow;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitAppDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAppDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout root; addView attaches it only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.exit_app_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAppDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break reports exactly that view.
    missingId: {
      id = R.id.leaveNow;
      TextView leaveNow = ViewBindings.findChildViewById(rootView, id);
      if (leaveNow == null) {
        break missingId;
      }

      id = R.id.seeMore;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ExitAppDialogFragmentBinding((LinearLayout) rootView, leaveNow, seeMore);
    }
    // Converts the missing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
