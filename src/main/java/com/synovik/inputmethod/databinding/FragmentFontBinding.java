/*
 * Inflates the fragment_font layout and gathers thirteen of its descendant views into public final
 * fields, so a fragment can reach them without its own lookups. Both inflate overloads end in
 * bind, which finds each view by id in a fixed order and stops at the first one missing, throwing
 * with that view's resource name. The private constructor is called only from bind, after every
 * lookup has succeeded, so no field is ever null. The root is handed out through getRoot as a
 * CoordinatorLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.app.main.font.LimitTimeLayout;
import com.bralerix.widget.StatusPageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_font. */
public final class FragmentFontBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type narrows it to CoordinatorLayout;
   * the cast in bind is what gives it that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivSubscribe;

  @NonNull
  public final ImageView ivVoucher;

  @NonNull
  public final TextView tvVoucher;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final FrameLayout tabLayoutContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final StatusPageView pageStatus;

  @NonNull
  public final ConstraintLayout clSubscribeNew;

  @NonNull
  public final ImageView fbDiyZalleRio;

  @NonNull
  public final ImageView fbRecommend;

  @NonNull
  public final LimitTimeLayout timeLayout;

  private FragmentFontBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView ivSubscribe,
      @NonNull ImageView ivVoucher,
      @NonNull TextView tvVoucher,
      @NonNull ImageView ivMine,
      @NonNull FrameLayout tabLayoutContainer,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull StatusPageView pageStatus,
      @NonNull ConstraintLayout clSubscribeNew,
      @NonNull ImageView fbDiyZalleRio,
      @NonNull ImageView fbRecommend,
      @NonNull LimitTimeLayout timeLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivSubscribe = ivSubscribe;
    this.ivVoucher = ivVoucher;
    this.tvVoucher = tvVoucher;
    this.ivMine = ivMine;
    this.tabLayoutContainer = tabLayoutContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.pageStatus = pageStatus;
    this.clSubscribeNew = clSubscribeNew;
    this.fbDiyZalleRio = fbDiyZalleRio;
    this.fbRecommend = fbRecommend;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater does not turn the root's layout_
   * attributes into layout params; whoever later adds getRoot() to a container decides its size.
   */
  @NonNull
  public static FragmentFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind needs; with
    // true it would return parent instead. Passing parent still lets the root get layout params
    // that suit it.
    View root = inflater.inflate(R.layout.fragment_font, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; a failed lookup leaves the labeled block with id still set to
    // that view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The typed local narrows the generic result, so a view under this id of another class fails
      // here with ClassCastException rather than giving null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivSubscribe;
      ImageView ivSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscribe == null) {
        break missingId;
      }

      id = R.id.ivVoucher;
      ImageView ivVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucher == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      FrameLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      StatusPageView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      id = R.id.clSubscribeNew;
      ConstraintLayout clSubscribeNew = ViewBindings.findChildViewById(rootView, id);
      if (clSubscribeNew == null) {
        break missingId;
      }

      id = R.id.fbDiyZalleRio;
      ImageView fbDiyZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (fbDiyZalleRio == null) {
        break missingId;
      }

      id = R.id.fbRecommend;
      ImageView fbRecommend = ViewBindings.findChildViewById(rootView, id);
      if (fbRecommend == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LimitTimeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a CoordinatorLayout; any other root fails
      // here, even after all thirteen lookups succeed.
      return new FragmentFontBinding((CoordinatorLayout) rootView, appBarLayout, ivSubscribe,
          ivVoucher, tvVoucher, ivMine, tabLayoutContainer, tabLayout, viewPager, pageStatus,
          clSubscribeNew, fbDiyZalleRio, fbRecommend, timeLayout);
    }
    // getResourceName gives the full package:type/entry name. For example, if appBarLayout through
    // ivVoucher are found but tvVoucher is not, the message ends in :id/tvVoucher. Only the first
    // missing view in lookup order is named, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get a complete binding or an exception,
    // never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
