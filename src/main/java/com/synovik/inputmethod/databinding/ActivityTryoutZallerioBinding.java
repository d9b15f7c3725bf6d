/*
 * Provides typed references to the sixteen views of the activity_tryout_zallerio layout, whose
 * root is a LinearLayout. inflate creates the tree from the layout resource and passes it to bind.
 * bind resolves each view by resource id in alphabetical field order and throws on the first one
 * missing. A returned binding therefore has all sixteen fields set, and getRoot hands back the
 * LinearLayout that holds them.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_tryout_zallerio. */
public final class ActivityTryoutZallerioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final CardView cardPreview;

  @NonNull
  public final EditText editFont;

  /**
   * iconList, rvBg and rvFont share the RecyclerView type and are told apart only by their ids.
   */
  @NonNull
  public final RecyclerView iconList;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEditIndicator;

  @NonNull
  public final ImageView ivMarkClose;

  @NonNull
  public final ImageView ivWaterMark;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RecyclerView rvBg;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final StatusPageView statusView;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSave;

  /**
   * Takes every view already resolved by bind. It performs no lookups or checks itself and is
   * private, so it cannot be called with nulls from outside.
   */
  private ActivityTryoutZallerioBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull CardView cardPreview,
      @NonNull EditText editFont,
      @NonNull RecyclerView iconList,
      @NonNull ImageView ivAppLogo,
      @NonNull ImageView ivClearInput,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivEditIndicator,
      @NonNull ImageView ivMarkClose,
      @NonNull ImageView ivWaterMark,
      @NonNull RelativeLayout rlPreview,
      @NonNull RecyclerView rvBg,
      @NonNull RecyclerView rvFont,
      @NonNull StatusPageView statusView,
      @NonNull TextView tvPreview,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.cardPreview = cardPreview;
    this.editFont = editFont;
    this.iconList = iconList;
    this.ivAppLogo = ivAppLogo;
    this.ivClearInput = ivClearInput;
    this.ivClose = ivClose;
    this.ivEditIndicator = ivEditIndicator;
    this.ivMarkClose = ivMarkClose;
    this.ivWaterMark = ivWaterMark;
    this.rlPreview = rlPreview;
    this.rvBg = rvBg;
    this.rvFont = rvFont;
    this.statusView = statusView;
    this.tvPreview = tvPreview;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTryoutZallerioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout parameters on the root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTryoutZallerioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the call returns the layout root rather than the parent. With
    // attachToParent true, the root is then added to the non-null parent the caller must supply.
    View root = inflater.inflate(R.layout.activity_tryout_zallerio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTryoutZallerioBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when a lookup breaks out, it still holds that lookup's id for
    // the error message.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.cardPreview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.editFont;
      // If the view under this id is not an EditText, the assignment throws ClassCastException
      // rather than reaching the missing-view message.
      EditText editFont = ViewBindings.findChildViewById(rootView, id);
      if (editFont == null) {
        break missingId;
      }

      id = R.id.iconList;
      RecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.ivClearInput;
      ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEditIndicator;
      ImageView ivEditIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivEditIndicator == null) {
        break missingId;
      }

      id = R.id.ivMarkClose;
      ImageView ivMarkClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkClose == null) {
        break missingId;
      }

      id = R.id.ivWaterMark;
      ImageView ivWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterMark == null) {
        break missingId;
      }

      id = R.id.rlPreview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rvBg;
      RecyclerView rvBg = ViewBindings.findChildViewById(rootView, id);
      if (rvBg == null) {
        break missingId;
      }

      id = R.id.rvFont;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvSave;
      // tvSave is the last lookup; only after it succeeds is the binding constructed.
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast fixes the root type: a tree whose root is not a LinearLayout throws
      // ClassCastException here even when all sixteen views were found.
      return new ActivityTryoutZallerioBinding((LinearLayout) rootView, adContainer, cardPreview, editFont, iconList, ivAppLogo, ivClearInput, ivClose, ivEditIndicator, ivMarkClose, ivWaterMark, rlPreview, rvBg, rvFont, statusView, tvPreview, tvSave);
    }
    // Example: if adContainer through rlPreview resolve but rvBg does not, id equals R.id.rvBg.
    // The message names rvBg, and rvFont onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
