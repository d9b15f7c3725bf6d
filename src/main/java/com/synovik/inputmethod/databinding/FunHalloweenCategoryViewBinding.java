/*
 * Holds references into fun_halloween_category_view, whose root is a FunHalloweenCategoryView. It
 * contains a LinearLayout, a FestivalTabStrip, a ViewPager and a ProgressBar. inflate creates the
 * tree, and bind looks up the four children in that order, constructing the binding only when all
 * exist. The first absent child stops the search, and its resource name goes into the thrown
 * NullPointerException.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import halloween.ui.FestivalTabStrip;
import halloween.ui.FunHalloweenCategoryView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fun_halloween_category_view. */
public final class FunHalloweenCategoryViewBinding implements ViewBinding {
  @NonNull
  private final FunHalloweenCategoryView rootView;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final FestivalTabStrip rvCategory;

  @NonNull
  public final ViewPager vp;

  @NonNull
  public final ProgressBar loading;

  /**
   * Private, so every instance arrives through bind with all four children already confirmed
   * non-null.
   */
  private FunHalloweenCategoryViewBinding(@NonNull FunHalloweenCategoryView rootView,
      @NonNull LinearLayout llTab,
      @NonNull FestivalTabStrip rvCategory,
      @NonNull ViewPager vp,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.llTab = llTab;
    this.rvCategory = rvCategory;
    this.vp = vp;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FunHalloweenCategoryView getRoot() {
    return rootView;
  }

  @NonNull
  public static FunHalloweenCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunHalloweenCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root even when parent is given.
    View root = inflater.inflate(R.layout.fun_halloween_category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunHalloweenCategoryViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is llTab, rvCategory, vp, loading. For example, with vp and loading both absent,
    // the block exits at vp and the message names vp.
    missingId: {
      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      FestivalTabStrip rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast comes after all four lookups; the root must be a FunHalloweenCategoryView.
      return new FunHalloweenCategoryViewBinding((FunHalloweenCategoryView) rootView, llTab,
          rvCategory, vp, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
