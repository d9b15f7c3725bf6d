/*
 * Binds the activity_voucher layout to typed fields on a ConstraintLayout root. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up the eight required child
 * views by id, then hands them and the cast root to the private constructor. If any lookup returns
 * null, bind throws and names that id, so a caller gets either a complete binding or an exception,
 * never a partly filled one.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_voucher. */
public final class ActivityVoucherBinding implements ViewBinding {
  /**
   * Reached through getRoot(). It is the same view given to bind, so it must be a ConstraintLayout
   * or the cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvVoucher;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView cvProgress;

  @NonNull
  public final View progress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final StatusPageView statusPage;

  private ActivityVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvVoucher,
      @NonNull ImageView ivPlus,
      @NonNull RecyclerView recyclerView,
      @NonNull CardView cvProgress,
      @NonNull View progress,
      @NonNull TextView tvProgress,
      @NonNull StatusPageView statusPage) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvVoucher = tvVoucher;
    this.ivPlus = ivPlus;
    this.recyclerView = recyclerView;
    this.cvProgress = cvProgress;
    this.progress = progress;
    this.tvProgress = tvProgress;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root rather than parent,
    // while a given parent still supplies layout params. Attaching is done separately below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the id that was not found.
    // The first missing view in this order is the one reported.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      id = R.id.ivPlus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cvProgress;
      CardView cvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed.
      return new ActivityVoucherBinding((ConstraintLayout) rootView, ivBack, tvVoucher, ivPlus,
          recyclerView, cvProgress, progress, tvProgress, statusPage);
    }
    // Only a break reaches here. Example: with tvVoucher absent, ivBack is found, id still holds
    // R.id.tvVoucher, and getResourceName turns it into its package:type/entry name for the
    // message instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
