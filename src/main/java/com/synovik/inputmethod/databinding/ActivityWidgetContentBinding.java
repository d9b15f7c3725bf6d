/*
 * Binds the twelve required views of activity_widget_content to typed fields on a FrameLayout
 * root. One of them, loadingAd, is a nested IncludeProgressLoadingBinding made from an included
 * view rather than a plain view. inflate creates the tree and forwards its root to bind. bind
 * walks the ids in a fixed order, stops at the first one it cannot find and throws with that id's
 * resource name, and otherwise builds the binding through the private constructor. Callers show
 * getRoot() and reach each part through the public fields.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.PageIndicatorView;
import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_widget_content. */
public final class ActivityWidgetContentBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the view passed to bind, cast to FrameLayout there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final TextView tvClickInfo;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView btnApply;

  /**
   * Holds a binding rather than a view. It wraps the view that bind found under the loadingAd id.
   */
  @NonNull
  public final IncludeProgressLoadingBinding loadingAd;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final RecyclerView recyclerRecommend;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final StatusPageView viewStatus;

  private ActivityWidgetContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvTitle,
      @NonNull RecyclerView recyclerView,
      @NonNull PageIndicatorView indicator,
      @NonNull TextView tvClickInfo,
      @NonNull TextView btnUnlock,
      @NonNull TextView btnApply,
      @NonNull IncludeProgressLoadingBinding loadingAd,
      @NonNull TextView tvRecommend,
      @NonNull RecyclerView recyclerRecommend,
      @NonNull FrameLayout adContainer,
      @NonNull StatusPageView viewStatus) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
    this.indicator = indicator;
    this.tvClickInfo = tvClickInfo;
    this.btnUnlock = btnUnlock;
    this.btnApply = btnApply;
    this.loadingAd = loadingAd;
    this.tvRecommend = tvRecommend;
    this.recyclerRecommend = recyclerRecommend;
    this.adContainer = adContainer;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root, not parent, because attachToRoot is false. Attaching
    // happens in the next step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_widget_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break carries the failing id out of the block to the
    // message below.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvClickInfo;
      TextView tvClickInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvClickInfo == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // The included layout is first found as a plain View under its own id and only then wrapped.
      // A missing include therefore takes the same error path as any other view.
      id = R.id.loadingAd;
      View loadingAdView = ViewBindings.findChildViewById(rootView, id);
      if (loadingAdView == null) {
        break missingId;
      }
      // The found view is handed to IncludeProgressLoadingBinding.bind, and its result is what the
      // loadingAd field stores.
      IncludeProgressLoadingBinding loadingAd = IncludeProgressLoadingBinding.bind(loadingAdView);

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.recyclerRecommend;
      RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommend == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      StatusPageView viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root must also be a FrameLayout for the
      // cast to pass.
      return new ActivityWidgetContentBinding((FrameLayout) rootView, ivClose, tvTitle,
          recyclerView, indicator, tvClickInfo, btnUnlock, btnApply, loadingAd, tvRecommend,
          recyclerRecommend, adContainer, viewStatus);
    }
    // Example: if btnApply is absent, the six earlier lookups pass and id holds R.id.btnApply. The
    // exception then names that resource rather than its number, and the views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
