/*
 * Holds the d_c_th layout: a LinearLayout root holding a LinearLayout llTime and three TextClock
 * views, tvTime, tvMonth and tvWeek, all kept as public fields. Both inflate overloads end in
 * bind, which finds the four views in that order under the root. If one is not found, bind throws
 * and names the first missing one.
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

/** Binds d_c_th. */
public final class DCThBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final TextClock tvTime;

  @NonNull
  public final TextClock tvMonth;

  @NonNull
  public final TextClock tvWeek;

  private DCThBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTime,
      @NonNull TextClock tvTime,
      @NonNull TextClock tvMonth,
      @NonNull TextClock tvWeek) {
    this.rootView = rootView;
    this.llTime = llTime;
    this.tvTime = tvTime;
    this.tvMonth = tvMonth;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCThBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCThBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent still supplies the root's layout params, and the call returns the
    // inflated root rather than parent. The attach step is done by hand next.
    View root = inflater.inflate(R.layout.d_c_th, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCThBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break the error names the view that was missing.
    int id;
    missingId: {
      // llTime is looked up first. If it is absent, the block is left with id = R.id.llTime, and
      // none of the three clocks is searched.
      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextClock tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextClock tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextClock tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given is not a LinearLayout.
      return new DCThBinding((LinearLayout) rootView, llTime, tvTime, tvMonth, tvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
