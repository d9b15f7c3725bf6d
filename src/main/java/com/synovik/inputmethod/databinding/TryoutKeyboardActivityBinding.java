/*
 * Wraps tryout_keyboard_activity, a FrameLayout screen whose nine children include the tryout
 * toolbar, edit text and keyboard container from com.bralerix.themetry.ui. inflate builds the tree
 * and passes the root to bind. bind resolves every child by id in a fixed order and fails on the
 * first one absent. The root is held twice, once privately for getRoot and once publicly as
 * rootView, and both fields point to the same object.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.themetry.ui.TryoutEditText;
import com.bralerix.themetry.ui.TryoutKeyboardContainer;
import com.bralerix.themetry.ui.TryoutToolBar;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds tryout_keyboard_activity. */
public final class TryoutKeyboardActivityBinding implements ViewBinding {
  /**
   * Named with a trailing underscore because the public field rootView takes the plain name; bind
   * stores one FrameLayout in both fields.
   */
  @NonNull
  private final FrameLayout rootView_;

  /**
   * The same FrameLayout that getRoot returns, not a separate child; bind never looks it up by id.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bgIV;

  /**
   * Typed as plain View, so bind accepts any view class found under R.id.viewTryoutMask.
   */
  @NonNull
  public final View viewTryoutMask;

  @NonNull
  public final TryoutToolBar toolBar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final TextView tvActivate;

  @NonNull
  public final TryoutEditText etKeyboardTry;

  /**
   * Named exactly after R.id.KeyboardContainer, capital K included.
   */
  @NonNull
  public final TryoutKeyboardContainer KeyboardContainer;

  private TryoutKeyboardActivityBinding(@NonNull FrameLayout rootView_,
      @NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bgIV,
      @NonNull View viewTryoutMask,
      @NonNull TryoutToolBar toolBar,
      @NonNull FrameLayout adContainer,
      @NonNull RecyclerView recyclerList,
      @NonNull FrameLayout flPreview,
      @NonNull TextView tvActivate,
      @NonNull TryoutEditText etKeyboardTry,
      @NonNull TryoutKeyboardContainer KeyboardContainer) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.bgIV = bgIV;
    this.viewTryoutMask = viewTryoutMask;
    this.toolBar = toolBar;
    this.adContainer = adContainer;
    this.recyclerList = recyclerList;
    this.flPreview = flPreview;
    this.tvActivate = tvActivate;
    this.etKeyboardTry = etKeyboardTry;
    this.KeyboardContainer = KeyboardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TryoutKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TryoutKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tryout_keyboard_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TryoutKeyboardActivityBinding bind(@NonNull View rootView) {
    int id;
    // Example: if every view through flPreview exists but tvActivate does not, the block exits
    // with id on R.id.tvActivate, the exception names it, and etKeyboardTry and KeyboardContainer
    // are never checked.
    missingId: {
      id = R.id.bgIV;
      AppCompatImageView bgIV = ViewBindings.findChildViewById(rootView, id);
      if (bgIV == null) {
        break missingId;
      }

      id = R.id.viewTryoutMask;
      View viewTryoutMask = ViewBindings.findChildViewById(rootView, id);
      if (viewTryoutMask == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // findChildViewById is generic, so TryoutToolBar is inferred from this assignment; a view of
      // another class under this id throws ClassCastException here.
      TryoutToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.flPreview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.tvActivate;
      TextView tvActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvActivate == null) {
        break missingId;
      }

      id = R.id.etKeyboardTry;
      // The lookup starts at the root's children, so these custom views may sit at any depth below
      // the root but never at the root itself.
      TryoutEditText etKeyboardTry = ViewBindings.findChildViewById(rootView, id);
      if (etKeyboardTry == null) {
        break missingId;
      }

      id = R.id.KeyboardContainer;
      TryoutKeyboardContainer KeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (KeyboardContainer == null) {
        break missingId;
      }

      // The root is cast twice to fill both root fields; a root that is not a FrameLayout throws
      // ClassCastException.
      return new TryoutKeyboardActivityBinding((FrameLayout) rootView, (FrameLayout) rootView,
          bgIV, viewTryoutMask, toolBar, adContainer, recyclerList, flPreview, tvActivate,
          etKeyboardTry, KeyboardContainer);
    }
    // getResourceName turns the last id tried into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
