/*
 * Holds the d_c_si layout: a LinearLayout root with three TextClock views, tvWeek, tvMonth and
 * tvTime, kept as public fields. Both inflate overloads end in bind, which finds the clocks in
 * that order under the root and throws, naming the first one not found.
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

/** Binds d_c_si. */
public final class DCSiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextClock tvWeek;

  @NonNull
  public final TextClock tvMonth;

  @NonNull
  public final TextClock tvTime;

  private DCSiBinding(@NonNull LinearLayout rootView,
      @NonNull TextClock tvWeek,
      @NonNull TextClock tvMonth,
      @NonNull TextClock tvTime) {
    this.rootView = rootView;
    this.tvWeek = tvWeek;
    this.tvMonth = tvMonth;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCSiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCSiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent still shapes the root's layout params, and the call returns the inflated
    // root rather than parent. The attach step follows by hand.
    View root = inflater.inflate(R.layout.d_c_si, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCSiBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break the error names the missing view.
    int id;
    missingId: {
      id = R.id.tvWeek;
      TextClock tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Example: if tvWeek is found but tvMonth is not, the block is left with id = R.id.tvMonth,
      // and tvTime is never searched.
      id = R.id.tvMonth;
      TextClock tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextClock tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new DCSiBinding((LinearLayout) rootView, tvWeek, tvMonth, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
