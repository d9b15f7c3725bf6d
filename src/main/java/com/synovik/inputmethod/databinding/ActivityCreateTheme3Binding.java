/*
 * Binds activity_create_theme3. Its FrameLayout root holds ivBack, ivPreview, the tvSave TextView,
 * a TabLayout with a ViewPager2, the CenterTextLayout btnNext and the flPreviewContent
 * FrameLayout. inflate creates the tree and hands it to bind. bind resolves the seven views by id,
 * one after another, and either builds the binding or throws with the first missing id's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.app.view.CenterTextLayout;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_create_theme3. */
public final class ActivityCreateTheme3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CenterTextLayout btnNext;

  @NonNull
  public final FrameLayout flPreviewContent;

  private ActivityCreateTheme3Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivPreview,
      @NonNull TextView tvSave,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull CenterTextLayout btnNext,
      @NonNull FrameLayout flPreviewContent) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPreview = ivPreview;
    this.tvSave = tvSave;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.btnNext = btnNext;
    this.flPreviewContent = flPreviewContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTheme3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent to read its layout attributes against
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTheme3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater returns the layout's root. Attaching,
    // if requested, happens on the next line.
    View root = inflater.inflate(R.layout.activity_create_theme3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTheme3Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, and the code after the block reads it when a lookup
    // fails.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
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

      id = R.id.btnNext;
      CenterTextLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.flPreviewContent;
      FrameLayout flPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewContent == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The FrameLayout cast holds only while the
      // layout's root stays a FrameLayout.
      return new ActivityCreateTheme3Binding((FrameLayout) rootView, ivBack, ivPreview, tvSave,
          tabLayout, viewPager, btnNext, flPreviewContent);
    }
    // The message carries the resource name, for example tabLayout's if that view is missing from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
