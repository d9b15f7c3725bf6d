/*
 * Binds activity_create_theme, whose root is a CoordinatorLayout rather than a FrameLayout, to six
 * typed views: ivBack, tvSave, a TabLayout, a ViewPager2, flPreviewContent and the
 * FloatingActionButton fbPreview. inflate builds the tree and passes it to bind. bind looks up
 * each view in field order and returns the binding only when all six are present.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_create_theme. */
public final class ActivityCreateThemeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout flPreviewContent;

  @NonNull
  public final FloatingActionButton fbPreview;

  /**
   * Called only from bind, after every view has passed its null check.
   */
  private ActivityCreateThemeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvSave,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull FrameLayout flPreviewContent,
      @NonNull FloatingActionButton fbPreview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSave = tvSave;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.flPreviewContent = flPreviewContent;
    this.fbPreview = fbPreview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params and the inflater does not attach, so the returned
    // View is the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.activity_create_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateThemeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id still set to the view being sought, and the
    // remaining lookups are skipped. If tvSave is missing, only ivBack has been found and the
    // error names tvSave's resource.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.flPreviewContent;
      FrameLayout flPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewContent == null) {
        break missingId;
      }

      // fbPreview is looked up last, so its absence is reported only once every other view has
      // been found.
      id = R.id.fbPreview;
      FloatingActionButton fbPreview = ViewBindings.findChildViewById(rootView, id);
      if (fbPreview == null) {
        break missingId;
      }

      // The cast needs the layout's root to stay a CoordinatorLayout, which is also the type
      // getRoot returns.
      return new ActivityCreateThemeBinding((CoordinatorLayout) rootView, ivBack, tvSave,
          tabLayout, viewPager, flPreviewContent, fbPreview);
    }
    // Builds the message from the resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
