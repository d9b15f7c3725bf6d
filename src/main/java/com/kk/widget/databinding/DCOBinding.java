/*
 * Holds the d_c_o layout: a LinearLayout root with three TextClock views, tvTime, tvWeek and
 * tvMonth, kept as public fields. Both inflate overloads end in bind, which finds the clocks under
 * the root in that order and throws, naming the first one not found.
 */
package com.kk.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kk.widget.R;

/** Binds d_c_o. */
public final class DCOBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextClock tvTime;

  @NonNull
  public final TextClock tvWeek;

  @NonNull
  public final TextClock tvMonth;

  private DCOBinding(@NonNull LinearLayout rootView,
      @NonNull TextClock tvTime,
      @NonNull TextClock tvWeek,
      @NonNull TextClock tvMonth) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvWeek = tvWeek;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent give the root its layout params while the call returns that root,
    // not parent, so bind gets the right view.
    View root = inflater.inflate(R.layout.d_c_o, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCOBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.tvTime;
      TextClock tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextClock tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Example: if tvTime and tvWeek are found but tvMonth is not, the block is left with id =
      // R.id.tvMonth, and the message names tvMonth.
      id = R.id.tvMonth;
      TextClock tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      return new DCOBinding((LinearLayout) rootView, tvTime, tvWeek, tvMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
