/*
 * Gives typed access to the eight views of activity_keyboard_slide. The inflate overloads build
 * the tree from that layout and pass it to bind. bind searches for each child by id in the order
 * the fields are declared. It returns a binding only when every search succeeds; otherwise it
 * throws an exception naming the first id not found. The binding only locates views; filling,
 * listening and connecting them are left to whoever holds it.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_keyboard_slide. */
public final class ActivityKeyboardSlideBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts whatever view it gets to LinearLayout, so a different root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvThemeName;

  /**
   * Typed as plain View, so any kind of view carrying this id is accepted; it still has to exist,
   * or bind throws.
   */
  @NonNull
  public final View middlePlaceHolder;

  @NonNull
  public final ImageView ivThemeShare;

  /**
   * tabLayout and viewPager are only located; this class does not connect them.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Both adContainer and adContainer2 are required; if the layout lacks either one, bind throws
   * and no binding is made.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout adContainer2;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * succeeded.
   */
  private ActivityKeyboardSlideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvThemeName,
      @NonNull View middlePlaceHolder,
      @NonNull ImageView ivThemeShare,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull FrameLayout adContainer,
      @NonNull FrameLayout adContainer2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvThemeName = tvThemeName;
    this.middlePlaceHolder = middlePlaceHolder;
    this.ivThemeShare = ivThemeShare;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.adContainer = adContainer;
    this.adContainer2 = adContainer2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeyboardSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params; attaching waits for the flag
    // below.
    View root = inflater.inflate(R.layout.activity_keyboard_slide, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyboardSlideBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in sequence and stop at the first miss; if only adContainer2 is absent,
    // the other seven lookups run and succeed before id is left at R.id.adContainer2.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvThemeName;
      TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeName == null) {
        break missingId;
      }

      id = R.id.middlePlaceHolder;
      // findChildViewById returns the type the variable asks for; a found view whose class does
      // not match the variable throws ClassCastException here instead of giving null.
      View middlePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (middlePlaceHolder == null) {
        break missingId;
      }

      id = R.id.ivThemeShare;
      ImageView ivThemeShare = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeShare == null) {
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

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adContainer2;
      FrameLayout adContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (adContainer2 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivityKeyboardSlideBinding((LinearLayout) rootView, ivBack, tvThemeName,
          middlePlaceHolder, ivThemeShare, tabLayout, viewPager, adContainer, adContainer2);
    }
    // getResourceName gives the id in package:type/name form, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
