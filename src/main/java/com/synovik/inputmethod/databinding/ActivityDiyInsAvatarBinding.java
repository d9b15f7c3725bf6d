/*
 * Binds activity_diy_ins_avatar to ten typed fields under a FrameLayout root: the ContentGroup
 * LinearLayout, two ImageViews, a ScrollView with the tvDesc text, a TabLayout and ViewPager2, the
 * includeOperate section, flPreviewContent and a StatusPageView. inflate creates the tree and
 * calls bind, which finds each view by id in field order and wraps the included section in
 * IncludeDiyInsOperateBinding. The first absent id ends the lookups with a NullPointerException
 * carrying its resource name, so a returned binding has every field set.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.widget.StatusPageView;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_diy_ins_avatar. */
public final class ActivityDiyInsAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field keeps the capitalized name ContentGroup, matching R.id.ContentGroup exactly.
   */
  @NonNull
  public final LinearLayout ContentGroup;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFakeLogo;

  @NonNull
  public final ScrollView scrollViewDesc;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * A nested binding for the included layout rather than a View, and its own fields give access to
   * the views inside.
   */
  @NonNull
  public final IncludeDiyInsOperateBinding includeOperate;

  @NonNull
  public final FrameLayout flPreviewContent;

  @NonNull
  public final StatusPageView pageStatus;

  private ActivityDiyInsAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout ContentGroup,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivFakeLogo,
      @NonNull ScrollView scrollViewDesc,
      @NonNull TextView tvDesc,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull IncludeDiyInsOperateBinding includeOperate,
      @NonNull FrameLayout flPreviewContent,
      @NonNull StatusPageView pageStatus) {
    this.rootView = rootView;
    this.ContentGroup = ContentGroup;
    this.ivBack = ivBack;
    this.ivFakeLogo = ivFakeLogo;
    this.scrollViewDesc = scrollViewDesc;
    this.tvDesc = tvDesc;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.includeOperate = includeOperate;
    this.flPreviewContent = flPreviewContent;
    this.pageStatus = pageStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyInsAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyInsAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent supplying layout params. attachToParent alone decides
    // whether the root is added.
    View root = inflater.inflate(R.layout.activity_diy_ins_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyInsAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported,
    // which is ContentGroup if it is among them.
    missingId: {
      id = R.id.ContentGroup;
      LinearLayout ContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (ContentGroup == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFakeLogo;
      ImageView ivFakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeLogo == null) {
        break missingId;
      }

      id = R.id.scrollViewDesc;
      ScrollView scrollViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDesc == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      id = R.id.includeOperate;
      View includeOperateView = ViewBindings.findChildViewById(rootView, id);
      if (includeOperateView == null) {
        break missingId;
      }
      // Built only after the include's root is known to be non-null, and the result is what
      // includeOperate exposes.
      IncludeDiyInsOperateBinding includeOperate = IncludeDiyInsOperateBinding.bind(includeOperateView);

      id = R.id.flPreviewContent;
      FrameLayout flPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewContent == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      StatusPageView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, and the cast needs the layout's root to be a
      // FrameLayout.
      return new ActivityDiyInsAvatarBinding((FrameLayout) rootView, ContentGroup, ivBack,
          ivFakeLogo, scrollViewDesc, tvDesc, tabLayout, viewPager, includeOperate,
          flPreviewContent, pageStatus);
    }
    // id still holds the value set just before the failed lookup, for example R.id.pageStatus if
    // only the StatusPageView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
