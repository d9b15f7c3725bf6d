/*
 * Inflates fragment_home_diy_new, whose root is a LinearLayout, and exposes ten of its views as
 * public final fields: three ImageViews and seven TextViews, six of them with ids starting with
 * menu. inflate leads to bind, which checks every id in order and throws on the first one absent,
 * naming it. Otherwise bind builds the binding through the private constructor, so no field is
 * null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_home_diy_new. */
public final class FragmentHomeDiyNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFontVip;

  @NonNull
  public final ImageView ivVoucher;

  @NonNull
  public final TextView tvVoucher;

  @NonNull
  public final ImageView ivMine;

  /**
   * All six menu fields are typed TextView; a view of another class under one of these ids fails
   * the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextView menuFont;

  @NonNull
  public final TextView menuZalleRio;

  @NonNull
  public final TextView menuKeyboard;

  @NonNull
  public final TextView menuIns;

  @NonNull
  public final TextView menuTalleTor;

  @NonNull
  public final TextView menuWallpaper;

  private FragmentHomeDiyNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFontVip,
      @NonNull ImageView ivVoucher,
      @NonNull TextView tvVoucher,
      @NonNull ImageView ivMine,
      @NonNull TextView menuFont,
      @NonNull TextView menuZalleRio,
      @NonNull TextView menuKeyboard,
      @NonNull TextView menuIns,
      @NonNull TextView menuTalleTor,
      @NonNull TextView menuWallpaper) {
    this.rootView = rootView;
    this.ivFontVip = ivFontVip;
    this.ivVoucher = ivVoucher;
    this.tvVoucher = tvVoucher;
    this.ivMine = ivMine;
    this.menuFont = menuFont;
    this.menuZalleRio = menuZalleRio;
    this.menuKeyboard = menuKeyboard;
    this.menuIns = menuIns;
    this.menuTalleTor = menuTalleTor;
    this.menuWallpaper = menuWallpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDiyNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the root's XML layout_ attributes are not applied until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDiyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the root rather than parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.fragment_home_diy_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDiyNewBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.ivFontVip;
      ImageView ivFontVip = ViewBindings.findChildViewById(rootView, id);
      if (ivFontVip == null) {
        break missingId;
      }

      id = R.id.ivVoucher;
      ImageView ivVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucher == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.menuFont;
      TextView menuFont = ViewBindings.findChildViewById(rootView, id);
      if (menuFont == null) {
        break missingId;
      }

      id = R.id.menuZalleRio;
      TextView menuZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (menuZalleRio == null) {
        break missingId;
      }

      id = R.id.menuKeyboard;
      TextView menuKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (menuKeyboard == null) {
        break missingId;
      }

      id = R.id.menuIns;
      TextView menuIns = ViewBindings.findChildViewById(rootView, id);
      if (menuIns == null) {
        break missingId;
      }

      id = R.id.menuTalleTor;
      TextView menuTalleTor = ViewBindings.findChildViewById(rootView, id);
      if (menuTalleTor == null) {
        break missingId;
      }

      id = R.id.menuWallpaper;
      TextView menuWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (menuWallpaper == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root fails here with
      // ClassCastException.
      return new FragmentHomeDiyNewBinding((LinearLayout) rootView, ivFontVip, ivVoucher,
          tvVoucher, ivMine, menuFont, menuZalleRio, menuKeyboard, menuIns, menuTalleTor,
          menuWallpaper);
    }
    // Example: with every view present except menuIns, the lookups from ivFontVip through
    // menuKeyboard pass, the block is left at menuIns, and the message ends with the full name
    // ending :id/menuIns.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps bind's @NonNull return type true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
