/*
 * Binds the fragment_report tree to typed fields for a RecyclerView, a TextView and a ProgressBar
 * under a LinearLayout root. Inflating and binding share one path: both inflate overloads end in
 * bind. bind checks the three ids in the order recyclerList, tvReport, loadingBar and throws with
 * the first missing name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_report. */
public final class FragmentReportBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * Only bind calls this, and only with views it has already found.
   */
  private FragmentReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerList,
      @NonNull TextView tvReport,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.recyclerList = recyclerList;
    this.tvReport = tvReport;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but attached only through addView below. That path needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the code after this block can name the view that
    // failed.
    missingId: {
      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout.
      return new FragmentReportBinding((LinearLayout) rootView, recyclerList, tvReport, loadingBar);
    }
    // If only loadingBar is absent, the first two lookups pass, and the message carries
    // loadingBar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
