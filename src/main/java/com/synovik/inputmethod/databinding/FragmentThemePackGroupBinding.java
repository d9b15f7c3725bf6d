/*
 * Binds the fragment_theme_pack_group tree, whose root is a FrameLayout, to a TabLayout, a
 * ViewPager2 and a StatusPageView. Unlike the LinearLayout-rooted bindings here, bind casts the
 * root to FrameLayout. Both inflate overloads end in bind, which checks tabLayout, pagerThemes and
 * viewStatus in that order and throws with the name of the first one missing.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.widget.StatusPageView;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_theme_pack_group. */
public final class FragmentThemePackGroupBinding implements ViewBinding {
  /**
   * FrameLayout root returned by getRoot. A tree whose top view is another type fails at the cast
   * in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 pagerThemes;

  /**
   * Typed by an unchecked generic lookup, so a view of another class under viewStatus makes bind
   * throw a ClassCastException.
   */
  @NonNull
  public final StatusPageView viewStatus;

  private FragmentThemePackGroupBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 pagerThemes,
      @NonNull StatusPageView viewStatus) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.pagerThemes = pagerThemes;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemePackGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the new root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemePackGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_theme_pack_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemePackGroupBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pagerThemes;
      ViewPager2 pagerThemes = ViewBindings.findChildViewById(rootView, id);
      if (pagerThemes == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      StatusPageView viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Only reached once all three lookups succeed.
      return new FragmentThemePackGroupBinding((FrameLayout) rootView, tabLayout, pagerThemes,
          viewStatus);
    }
    // Example: a tree missing only viewStatus passes the first two checks and fails here with
    // viewStatus's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
