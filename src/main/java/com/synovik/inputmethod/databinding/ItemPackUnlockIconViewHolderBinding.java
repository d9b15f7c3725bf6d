/*
 * Wraps the item_pack_unlock_icon_view_holder layout, a FrameLayout root with sixteen required
 * descendants: text views, a CenterTextLayout, a RatioCardView, eight icon images, a plain View, a
 * LinearLayout and a ProgressBar. The inflate overloads create the tree and pass its root to bind.
 * bind looks up every child in the order its fields are declared and aborts at the first one not
 * found, throwing a NullPointerException that names that ID. Only when all sixteen lookups succeed
 * does it construct the binding, so every field of a returned instance is non-null and fixed for
 * its lifetime.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.CenterTextLayout;
import com.bralerix.widget.RatioCardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ItemPackUnlockIconViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView applyTV;

  @NonNull
  public final CenterTextLayout btnUnlock;

  /**
   * Here RatioCardView is a descendant inside the FrameLayout root, whereas it is the root itself
   * in some other layouts in this package.
   */
  @NonNull
  public final RatioCardView itemGroup;

  /**
   * The eight icon views are separate fields, not an array; code that handles all of them must
   * name each one.
   */
  @NonNull
  public final AppCompatImageView ivIcon1;

  @NonNull
  public final AppCompatImageView ivIcon2;

  @NonNull
  public final AppCompatImageView ivIcon3;

  @NonNull
  public final AppCompatImageView ivIcon4;

  @NonNull
  public final AppCompatImageView ivIcon5;

  @NonNull
  public final AppCompatImageView ivIcon6;

  @NonNull
  public final AppCompatImageView ivIcon7;

  @NonNull
  public final AppCompatImageView ivIcon8;

  /**
   * Typed as plain View, so the lookup succeeds whatever view class carries this ID, and callers
   * needing subclass methods must cast.
   */
  @NonNull
  public final View ivSelect;

  @NonNull
  public final LinearLayout loadingBar;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Seventeen parameters, many of the same type: the eight AppCompatImageView and three
   * AppCompatTextView arguments can be reordered without a compile error, so their order must
   * match the declaration order used by the call in bind.
   */
  private ItemPackUnlockIconViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView applyTV, @NonNull CenterTextLayout btnUnlock,
      @NonNull RatioCardView itemGroup, @NonNull AppCompatImageView ivIcon1,
      @NonNull AppCompatImageView ivIcon2, @NonNull AppCompatImageView ivIcon3,
      @NonNull AppCompatImageView ivIcon4, @NonNull AppCompatImageView ivIcon5,
      @NonNull AppCompatImageView ivIcon6, @NonNull AppCompatImageView ivIcon7,
      @NonNull AppCompatImageView ivIcon8, @NonNull View ivSelect,
      @NonNull LinearLayout loadingBar, @NonNull ProgressBar progressIcon,
      @NonNull AppCompatTextView progressText, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.applyTV = applyTV;
    this.btnUnlock = btnUnlock;
    this.itemGroup = itemGroup;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.ivIcon8 = ivIcon8;
    this.ivSelect = ivSelect;
    this.loadingBar = loadingBar;
    this.progressIcon = progressIcon;
    this.progressText = progressText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackUnlockIconViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackUnlockIconViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself rather than parent, which bind
    // needs in order to cast it to FrameLayout.
    View root = inflater.inflate(R.layout.item_pack_unlock_icon_view_holder, parent, false);
    // addView runs on parent, so a true flag with a null parent fails here; the one-argument
    // inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackUnlockIconViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id and then searches, so a break leaves id holding the ID that failed.
    // Children are checked in declaration order; the first gap stops the search, and later IDs are
    // never examined.
    missingId: {
      id = R.id.applyTV;
      AppCompatTextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      CenterTextLayout btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.itemGroup;
      RatioCardView itemGroup = ViewBindings.findChildViewById(rootView, id);
      if (itemGroup == null) {
        break missingId;
      }

      // For example, if ivIcon3 is absent, applyTV through ivIcon2 were already found, the break
      // happens on ivIcon3, and the exception names ivIcon3 without looking for ivIcon4 onward.
      id = R.id.ivIcon1;
      AppCompatImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      AppCompatImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivIcon3;
      AppCompatImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.ivIcon4;
      AppCompatImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.ivIcon5;
      AppCompatImageView ivIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = R.id.ivIcon6;
      AppCompatImageView ivIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon6 == null) {
        break missingId;
      }

      id = R.id.ivIcon7;
      AppCompatImageView ivIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon7 == null) {
        break missingId;
      }

      id = R.id.ivIcon8;
      AppCompatImageView ivIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon8 == null) {
        break missingId;
      }

      // Because the requested type is View, this lookup fails only when the ID itself is absent,
      // never because of the view's class.
      id = R.id.ivSelect;
      View ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      LinearLayout loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progressIcon;
      ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progressText;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // tvTitle is the final lookup; reaching the constructor below means all sixteen children
      // were found.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of another class throws ClassCastException
      // even though every child was found.
      return new ItemPackUnlockIconViewHolderBinding((FrameLayout) rootView, applyTV, btnUnlock,
          itemGroup, ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIcon8,
          ivSelect, loadingBar, progressIcon, progressText, tvTitle);
    }
    // getResourceName maps the failing numeric ID to its readable resource name, giving an error
    // that points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
