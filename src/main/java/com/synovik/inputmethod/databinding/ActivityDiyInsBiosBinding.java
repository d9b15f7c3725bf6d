/*
 * Wraps the activity_diy_ins_bios layout, whose root is a FrameLayout, in typed fields for seven
 * child views plus one nested binding for the includeOperate view. inflate builds the tree and
 * hands it to bind. bind resolves ids in declaration order and stops at the first absent one,
 * throwing with its resource name; otherwise it passes everything to the private constructor. The
 * nested IncludeDiyInsOperateBinding is created inside bind from the view that carries the
 * includeOperate id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_diy_ins_bios. */
public final class ActivityDiyInsBiosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout ContentGroup;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFakeLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView rvBio;

  /**
   * This is a binding object rather than a view. bind builds it from the view found under the
   * includeOperate id.
   */
  @NonNull
  public final IncludeDiyInsOperateBinding includeOperate;

  @NonNull
  public final FrameLayout flPreviewContent;

  @NonNull
  public final StatusPageView pageStatus;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ActivityDiyInsBiosBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout ContentGroup,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivFakeLogo,
      @NonNull TextView tvDesc,
      @NonNull RecyclerView rvBio,
      @NonNull IncludeDiyInsOperateBinding includeOperate,
      @NonNull FrameLayout flPreviewContent,
      @NonNull StatusPageView pageStatus) {
    this.rootView = rootView;
    this.ContentGroup = ContentGroup;
    this.ivBack = ivBack;
    this.ivFakeLogo = ivFakeLogo;
    this.tvDesc = tvDesc;
    this.rvBio = rvBio;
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
  public static ActivityDiyInsBiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyInsBiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's own FrameLayout, which bind then
    // casts; the manual addView keeps the attach option. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_diy_ins_bios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyInsBiosBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on a break, it still names the view that was not found.
    int id;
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

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.rvBio;
      RecyclerView rvBio = ViewBindings.findChildViewById(rootView, id);
      if (rvBio == null) {
        break missingId;
      }

      // Only the presence of the included view is checked at this level.
      id = R.id.includeOperate;
      View includeOperateView = ViewBindings.findChildViewById(rootView, id);
      if (includeOperateView == null) {
        break missingId;
      }
      // Built before the remaining lookups. If flPreviewContent or pageStatus then turns out to be
      // missing, the method throws after this nested binding was already created.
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

      // The FrameLayout cast fails with a ClassCastException if bind was given a root of another
      // type.
      return new ActivityDiyInsBiosBinding((FrameLayout) rootView, ContentGroup, ivBack,
          ivFakeLogo, tvDesc, rvBio, includeOperate, flPreviewContent, pageStatus);
    }
    // Reports the last id tried; if only pageStatus is absent, the message ends in id/pageStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
