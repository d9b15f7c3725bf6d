/*
 * Binds an item_report_view row: a FrameLayout root holding the llReport LinearLayout, the
 * ivSelect image and the tvReport text. Both inflate methods create the tree and delegate to bind.
 * bind checks the three children in that order and throws with the first missing id's resource
 * name instead of returning a partial binding.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_report_view. */
public final class ItemReportViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvReport;

  private ItemReportViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llReport,
      @NonNull ImageView ivSelect,
      @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.llReport = llReport;
    this.ivSelect = ivSelect;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToParent true with a null parent would
    // make the following addView call fail.
    View root = inflater.inflate(R.layout.item_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it identifies the absent
    // view. For example, with llReport and ivSelect present but tvReport absent, the message ends
    // with the tvReport resource name.
    missingId: {
      id = R.id.llReport;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      return new ItemReportViewBinding((FrameLayout) rootView, llReport, ivSelect, tvReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
