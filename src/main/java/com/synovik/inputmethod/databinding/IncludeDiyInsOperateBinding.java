/*
 * Binds include_diy_ins_operate, a LinearLayout root with seven required children. They are the
 * ImageViews ivFold, ivPreview and ivUnlock, the TextView tvSave, the LinearLayouts
 * llUnfoldOperator and llNext, and the FrameLayout flAction. inflate creates the tree, and bind
 * resolves the seven ids in declaration order, building the binding only when each is found. A
 * missing child stops the search, and its resource name is reported in a NullPointerException. The
 * fields are final, so the references are fixed once bind returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds include_diy_ins_operate. */
public final class IncludeDiyInsOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFold;

  @NonNull
  public final LinearLayout llUnfoldOperator;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivUnlock;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final FrameLayout flAction;

  /**
   * Reachable only through bind, which has already checked every argument for null.
   */
  private IncludeDiyInsOperateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFold,
      @NonNull LinearLayout llUnfoldOperator,
      @NonNull ImageView ivPreview,
      @NonNull ImageView ivUnlock,
      @NonNull TextView tvSave,
      @NonNull LinearLayout llNext,
      @NonNull FrameLayout flAction) {
    this.rootView = rootView;
    this.ivFold = ivFold;
    this.llUnfoldOperator = llUnfoldOperator;
    this.ivPreview = ivPreview;
    this.ivUnlock = ivUnlock;
    this.tvSave = tvSave;
    this.llNext = llNext;
    this.flAction = flAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDiyInsOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDiyInsOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. Attaching is handled
    // separately, so bind never gets the parent.
    View root = inflater.inflate(R.layout.include_diy_ins_operate, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDiyInsOperateBinding bind(@NonNull View rootView) {
    int id;
    // The search stops at the first null. For example, if ivUnlock and flAction are both absent,
    // id is left at R.id.ivUnlock and that name is reported.
    missingId: {
      id = R.id.ivFold;
      ImageView ivFold = ViewBindings.findChildViewById(rootView, id);
      if (ivFold == null) {
        break missingId;
      }

      id = R.id.llUnfoldOperator;
      LinearLayout llUnfoldOperator = ViewBindings.findChildViewById(rootView, id);
      if (llUnfoldOperator == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ivUnlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.llNext;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.flAction;
      FrameLayout flAction = ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      return new IncludeDiyInsOperateBinding((LinearLayout) rootView, ivFold, llUnfoldOperator,
          ivPreview, ivUnlock, tvSave, llNext, flAction);
    }
    // Runs only after a break, when id holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
