/*
 * Gives typed access to the fragment_theme tree: a TabLayout, three ImageViews, a TextView and a
 * ViewPager2 under a LinearLayout root. Both inflate overloads create the tree and hand it to
 * bind. bind can also wrap a tree the caller already holds. It checks the six ids in field order
 * and builds the binding only if every view is present; otherwise it throws with the first missing
 * id's name. The fields refer to the live views, so the caller is left to connect the tabs and the
 * pager.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_theme. */
public final class FragmentThemeBinding implements ViewBinding {
  /**
   * The root held for getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned from an unchecked generic lookup, so if the view under tabLayout is not a TabLayout,
   * bind throws a ClassCastException.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView ivSubscribe;

  @NonNull
  public final ImageView ivVoucher;

  @NonNull
  public final TextView tvVoucher;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ViewPager2 pagerThemes;

  /**
   * Private, so the non-null guarantee on every field rests on bind's checks.
   */
  private FragmentThemeBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull ImageView ivSubscribe,
      @NonNull ImageView ivVoucher,
      @NonNull TextView tvVoucher,
      @NonNull ImageView ivMine,
      @NonNull ViewPager2 pagerThemes) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.ivSubscribe = ivSubscribe;
    this.ivVoucher = ivVoucher;
    this.tvVoucher = tvVoucher;
    this.ivMine = ivMine;
    this.pagerThemes = pagerThemes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no container, for callers that attach it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens below through addView and fails on
    // a null parent.
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block with id naming the missing view.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.pagerThemes;
      // Checked last, so a missing pagerThemes is reported only when the five views before it were
      // found.
      ViewPager2 pagerThemes = ViewBindings.findChildViewById(rootView, id);
      if (pagerThemes == null) {
        break missingId;
      }

      // Runs only with all six views found; the cast throws if the root is not a LinearLayout.
      return new FragmentThemeBinding((LinearLayout) rootView, tabLayout, ivSubscribe, ivVoucher,
          tvVoucher, ivMine, pagerThemes);
    }
    // If ivVoucher and tvVoucher are both absent, the break comes at ivVoucher, so the message
    // names it and tvVoucher is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
