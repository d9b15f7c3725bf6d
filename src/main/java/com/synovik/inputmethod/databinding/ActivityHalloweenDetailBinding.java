/*
 * Binds the activity_halloween_detail layout: a FrameLayout root with six child views, plus a
 * nested IncludeProgressLoadingBinding built from the included view under the progressBar id.
 * inflate creates the tree and defers to bind. bind checks ids one by one and either throws a
 * NullPointerException naming the first missing id or returns an instance whose fields are all
 * set. The field llVip is bound to the id ll_vip, so the Java name and the layout id differ in
 * form.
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

import com.bralerix.app.view.CenterTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_halloween_detail. */
public final class ActivityHalloweenDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeIV;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final TextView tvTips;

  /**
   * Typed as CenterTextLayout, so the layout must use that class for btnUnlock or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final CenterTextLayout btnUnlock;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A nested binding, not a view; despite its name it is not an android.widget.ProgressBar.
   */
  @NonNull
  public final IncludeProgressLoadingBinding progressBar;

  /**
   * Private so that only bind, after every check passes, can create an instance.
   */
  private ActivityHalloweenDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeIV,
      @NonNull TextView nameTV,
      @NonNull TextView tvTips,
      @NonNull CenterTextLayout btnUnlock,
      @NonNull LinearLayout llVip,
      @NonNull FrameLayout adContainer,
      @NonNull IncludeProgressLoadingBinding progressBar) {
    this.rootView = rootView;
    this.closeIV = closeIV;
    this.nameTV = nameTV;
    this.tvTips = tvTips;
    this.btnUnlock = btnUnlock;
    this.llVip = llVip;
    this.adContainer = adContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHalloweenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHalloweenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's FrameLayout root. The
    // optional addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_halloween_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHalloweenDetailBinding bind(@NonNull View rootView) {
    // Tracks the id under test; a break leaves it pointing at the view that was absent.
    int id;
    missingId: {
      id = R.id.closeIV;
      ImageView closeIV = ViewBindings.findChildViewById(rootView, id);
      if (closeIV == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      CenterTextLayout btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      // This id is snake_case unlike the field name; renaming it in the layout must be matched on
      // this line.
      id = R.id.ll_vip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding; only its presence is checked at this
      // level.
      IncludeProgressLoadingBinding progressBar = IncludeProgressLoadingBinding.bind(progressBarView);

      return new ActivityHalloweenDetailBinding((FrameLayout) rootView, closeIV, nameTV, tvTips,
          btnUnlock, llVip, adContainer, progressBar);
    }
    // Builds the message from the saved id; a missing ll_vip gives a name ending in id/ll_vip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
