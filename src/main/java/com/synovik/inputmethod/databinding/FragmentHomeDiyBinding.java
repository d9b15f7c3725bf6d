/*
 * Inflates fragment_home_diy under a CoordinatorLayout root and binds nine views, one of them an
 * included layout that gets its own nested binding object. Inflation flows into bind, which
 * resolves ids in a fixed order, hands the include's view to IncludeHomeDiyGroupBinding.bind, and
 * throws with the resource name of the first missing id. Only a fully resolved set reaches the
 * private constructor.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_home_diy. */
public final class FragmentHomeDiyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivFontVip;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivDoneEdit;

  @NonNull
  public final ImageView ivMine;

  /**
   * Nested binding for the included layout, so the views inside it are reached through diyGroup
   * rather than as fields of this class.
   */
  @NonNull
  public final IncludeHomeDiyGroupBinding diyGroup;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeDiyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView ivFontVip,
      @NonNull ImageView ivEdit,
      @NonNull ImageView ivDoneEdit,
      @NonNull ImageView ivMine,
      @NonNull IncludeHomeDiyGroupBinding diyGroup,
      @NonNull TabLayout tabLayout,
      @NonNull FrameLayout adContainer,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivFontVip = ivFontVip;
    this.ivEdit = ivEdit;
    this.ivDoneEdit = ivDoneEdit;
    this.ivMine = ivMine;
    this.diyGroup = diyGroup;
    this.tabLayout = tabLayout;
    this.adContainer = adContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDiyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes from XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; with true it would return parent,
    // and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_home_diy, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDiyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivFontVip;
      ImageView ivFontVip = ViewBindings.findChildViewById(rootView, id);
      if (ivFontVip == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivDoneEdit;
      ImageView ivDoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneEdit == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.diyGroup;
      // Found as a plain View, so no type check happens at this point; the null check keeps a
      // missing include from reaching the nested bind.
      View diyGroupView = ViewBindings.findChildViewById(rootView, id);
      if (diyGroupView == null) {
        break missingId;
      }
      // Runs before tabLayout, adContainer and viewPager are looked up, so an exception thrown
      // inside the nested bind surfaces ahead of any view missing later in this list.
      IncludeHomeDiyGroupBinding diyGroup = IncludeHomeDiyGroupBinding.bind(diyGroupView);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires rootView to be a CoordinatorLayout, or it throws ClassCastException.
      return new FragmentHomeDiyBinding((CoordinatorLayout) rootView, appBarLayout, ivFontVip,
          ivEdit, ivDoneEdit, ivMine, diyGroup, tabLayout, adContainer, viewPager);
    }
    // Example: if ivDoneEdit is absent, the message names the resource ending :id/ivDoneEdit, and
    // the nested bind for diyGroup is never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
