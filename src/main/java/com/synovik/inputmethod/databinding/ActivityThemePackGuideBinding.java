/*
 * Binds the activity_theme_pack_guide layout, rooted at a LinearLayout, whose views are a toolbar,
 * two ShadowLayout tabs each paired with a TextView, and a ViewPager2. inflate creates the tree
 * and passes it to bind. bind looks the six views up by id in declaration order and throws if one
 * is missing, so a returned binding has every field set.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lihang.ShadowLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_theme_pack_guide. */
public final class ActivityThemePackGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ShadowLayout iconTab;

  @NonNull
  public final TextView iconTV;

  @NonNull
  public final ShadowLayout widgetTab;

  @NonNull
  public final TextView widgetTV;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so the only way to get an instance is through bind, after all six lookups have
   * succeeded.
   */
  private ActivityThemePackGuideBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ShadowLayout iconTab,
      @NonNull TextView iconTV,
      @NonNull ShadowLayout widgetTab,
      @NonNull TextView widgetTV,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.iconTab = iconTab;
    this.iconTV = iconTV;
    this.widgetTab = widgetTab;
    this.widgetTV = widgetTV;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePackGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, which leaves the root's layout parameters
    // from XML unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePackGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_pack_guide, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePackGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, then breaks out on null; the break skips the constructor and
    // lands on the exception code below.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iconTab;
      ShadowLayout iconTab = ViewBindings.findChildViewById(rootView, id);
      if (iconTab == null) {
        break missingId;
      }

      id = R.id.iconTV;
      TextView iconTV = ViewBindings.findChildViewById(rootView, id);
      if (iconTV == null) {
        break missingId;
      }

      id = R.id.widgetTab;
      ShadowLayout widgetTab = ViewBindings.findChildViewById(rootView, id);
      if (widgetTab == null) {
        break missingId;
      }

      id = R.id.widgetTV;
      TextView widgetTV = ViewBindings.findChildViewById(rootView, id);
      if (widgetTV == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to LinearLayout ties this binding to the layout's root type; another root
      // type throws ClassCastException.
      return new ActivityThemePackGuideBinding((LinearLayout) rootView, toolbar, iconTab, iconTV,
          widgetTab, widgetTV, viewPager);
    }
    // Example: with toolbar and iconTab found but iconTV absent, id is R.id.iconTV. The message
    // then names iconTV, and widgetTab, widgetTV and viewPager are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
