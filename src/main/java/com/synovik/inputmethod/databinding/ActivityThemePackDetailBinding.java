/*
 * Binds the activity_theme_pack_detail layout, rooted at a LinearLayout, to four typed view
 * fields. inflate builds the tree from the layout resource and delegates to bind. bind resolves
 * toolbar, qaIV, tabLayout and viewPager in that order and constructs the binding only when all
 * four are present.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_theme_pack_detail. */
public final class ActivityThemePackDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView qaIV;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityThemePackDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ImageView qaIV,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.qaIV = qaIV;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout parameters; attaching happens separately
    // through addView.
    View root = inflater.inflate(R.layout.activity_theme_pack_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePackDetailBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, which the code after the labeled block turns into
    // the error message.
    int id;
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the views under rootView. Assigning its generic result to
      // Toolbar throws ClassCastException if a view with this id has another type.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.qaIV;
      ImageView qaIV = ViewBindings.findChildViewById(rootView, id);
      if (qaIV == null) {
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

      return new ActivityThemePackDetailBinding((LinearLayout) rootView, toolbar, qaIV, tabLayout,
          viewPager);
    }
    // Reached only by a break, so id names the first missing view in lookup order; a present but
    // mistyped view never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
