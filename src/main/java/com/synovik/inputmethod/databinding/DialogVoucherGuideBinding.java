/*
 * Inflates or wraps the dialog_voucher_guide layout and binds its close icon, voucher text and
 * ivBtn image to final fields. inflate always delegates to bind. bind looks up the three IDs in
 * order and constructs the binding only if every one is found; otherwise it throws
 * NullPointerException naming the first missing ID. getRoot returns the LinearLayout root.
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

/** Binds dialog_voucher_guide. */
public final class DialogVoucherGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvVoucher;

  /**
   * An ImageView rather than a Button, so any click handling has to be set on it by the caller.
   */
  @NonNull
  public final ImageView ivBtn;

  private DialogVoucherGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvVoucher,
      @NonNull ImageView ivBtn) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvVoucher = tvVoucher;
    this.ivBtn = ivBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, which keeps root pointing at the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_voucher_guide, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherGuideBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to that view's ID.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      id = R.id.ivBtn;
      ImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      // Reached only with all three views present; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new DialogVoucherGuideBinding((LinearLayout) rootView, ivClose, tvVoucher, ivBtn);
    }
    // Looks up the resource name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
