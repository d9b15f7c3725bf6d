/*
 * Holds the d_c_t layout: a LinearLayout root with three TextClock views, tvWeek, tvTime and
 * tvMonth, kept as public fields. Both inflate overloads end in bind, which looks the clocks up in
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

/** Binds d_c_t. */
public final class DCTBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextClock tvWeek;

  @NonNull
  public final TextClock tvTime;

  @NonNull
  public final TextClock tvMonth;

  private DCTBinding(@NonNull LinearLayout rootView,
      @NonNull TextClock tvWeek,
      @NonNull TextClock tvTime,
      @NonNull TextClock tvMonth) {
    this.rootView = rootView;
    this.tvWeek = tvWeek;
    this.tvTime = tvTime;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCTBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCTBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent give the root its layout params while inflate returns the new
    // root, not parent, which bind needs.
    View root = inflater.inflate(R.layout.d_c_t, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCTBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.tvWeek;
      TextClock tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Example: if tvWeek is found but tvTime is not, the block is left with id = R.id.tvTime,
      // and tvMonth is not looked up.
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

      return new DCTBinding((LinearLayout) rootView, tvWeek, tvTime, tvMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
