/*
 * Binds the activity_diy_ins_preview layout to six typed fields under a LinearLayout root, among
 * them the FrameLayouts iconFragmentContainer and adContainer. The two inflate methods build the
 * view tree and pass its root to bind. bind looks up each id in turn. It either returns a complete
 * instance or throws a NullPointerException with the name of the first id not found.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_diy_ins_preview. */
public final class ActivityDiyInsPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFakeLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView rvHighLight;

  /**
   * Looked up like the other views; bind checks only that it exists and does not look at its
   * children.
   */
  @NonNull
  public final FrameLayout iconFragmentContainer;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private: instances exist only through bind, so no field can be null.
   */
  private ActivityDiyInsPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivFakeLogo,
      @NonNull TextView tvDesc,
      @NonNull RecyclerView rvHighLight,
      @NonNull FrameLayout iconFragmentContainer,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFakeLogo = ivFakeLogo;
    this.tvDesc = tvDesc;
    this.rvHighLight = rvHighLight;
    this.iconFragmentContainer = iconFragmentContainer;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyInsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The root is added to it after inflation, not
   * by inflate itself.
   */
  @NonNull
  public static ActivityDiyInsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, the LinearLayout that bind
    // casts.
    View root = inflater.inflate(R.layout.activity_diy_ins_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyInsPreviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a break leaves it on the missing view.
    int id;
    missingId: {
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

      id = R.id.rvHighLight;
      RecyclerView rvHighLight = ViewBindings.findChildViewById(rootView, id);
      if (rvHighLight == null) {
        break missingId;
      }

      id = R.id.iconFragmentContainer;
      FrameLayout iconFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconFragmentContainer == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // All six lookups succeeded. The cast to LinearLayout fails if rootView came from another
      // layout.
      return new ActivityDiyInsPreviewBinding((LinearLayout) rootView, ivBack, ivFakeLogo, tvDesc,
          rvHighLight, iconFragmentContainer, adContainer);
    }
    // Turns the id into a readable resource name for the exception text, such as one ending in
    // id/iconFragmentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
