/*
 * Binds the mix page-group layout: a LinearLayout content area with a TabLayout and a ViewPager2,
 * plus a StatusPageView, all under a FrameLayout root. inflate inflates detached, optionally
 * attaches, and hands the root to bind. bind resolves the four children in a fixed order and
 * constructs the binding only when all exist, otherwise it throws naming the first missing id.
 * Only the references to these views are held; pairing the tabs with the pager is left to callers.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.widget.StatusPageView;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_mix_page_group. */
public final class FragmentMixPageGroupBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to it; any other class throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The group holding the tabs and pager, bound as its own field next to statusPage.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final StatusPageView statusPage;

  private FragmentMixPageGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull StatusPageView statusPage) {
    this.rootView = rootView;
    this.content = content;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMixPageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give an unattached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMixPageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; addView attaches when requested
    // and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_mix_page_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMixPageGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order content, tabLayout, viewPager, statusPage decides which id is reported when several
      // are missing.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views.
      return new FragmentMixPageGroupBinding((FrameLayout) rootView, content, tabLayout, viewPager,
          statusPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if content and tabLayout resolve but no ViewPager2 has R.id.viewPager, the
    // message ends in package:id/viewPager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
