/*
 * Binds the creation screen, whose CoordinatorLayout root holds thirteen required children. They
 * include a tab bar, a ViewPager2 and a text RecyclerView, and the root is also exposed a second
 * time as coordinator. The inflate overloads load activity_talletor_create and pass the root to
 * bind. bind resolves each child by id in a fixed order and throws on the first gap. The private
 * constructor stores the results and sets coordinator to the root itself. Wiring the tab bar to
 * the pager, and any adapters, is left to the caller.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quaberia.diy.talletor.preview.SizeNotifyFrameLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_talletor_create. */
public final class ActivityTalletorCreateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: the constructor points it at the root, so coordinator and getRoot() are
   * the same CoordinatorLayout object and need no separate view in the layout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;
  @NonNull
  public final FrameLayout adContainer;
  @NonNull
  public final LinearLayout bottomView;
  /**
   * cardContent is typed as SizeNotifyFrameLayout, so the layout must declare that class for this
   * id, or bind fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final SizeNotifyFrameLayout cardContent;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final ImageView ivEraser;
  @NonNull
  public final ImageView ivPaint;
  @NonNull
  public final ImageView ivPrevious;
  @NonNull
  public final ImageView ivQuestion;
  @NonNull
  public final LinearLayout llDrawGroup;
  @NonNull
  public final RecyclerView recyclerText;
  /**
   * tabLayout and viewPager are bound independently; nothing here connects the tabs to the pages.
   */
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final TextView tvSave;
  @NonNull
  public final ViewPager2 viewPager;
  /**
   * Takes the root once and no coordinator argument; the coordinator field is derived from
   * rootView inside.
   */
  private ActivityTalletorCreateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull LinearLayout bottomView,
      @NonNull SizeNotifyFrameLayout cardContent,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivEraser,
      @NonNull ImageView ivPaint,
      @NonNull ImageView ivPrevious,
      @NonNull ImageView ivQuestion,
      @NonNull LinearLayout llDrawGroup,
      @NonNull RecyclerView recyclerText,
      @NonNull TabLayout tabLayout,
      @NonNull TextView tvSave,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    // Aliases the root rather than holding a second view, so changes made through either field act
    // on one object.
    this.coordinator = rootView;
    this.adContainer = adContainer;
    this.bottomView = bottomView;
    this.cardContent = cardContent;
    this.ivClose = ivClose;
    this.ivEraser = ivEraser;
    this.ivPaint = ivPaint;
    this.ivPrevious = ivPrevious;
    this.ivQuestion = ivQuestion;
    this.llDrawGroup = llDrawGroup;
    this.recyclerText = recyclerText;
    this.tabLayout = tabLayout;
    this.tvSave = tvSave;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalletorCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach; the CoordinatorLayout root keeps only its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalletorCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind and the coordinator alias
    // both rely on; with attachment the inflater would return the parent.
    View root = inflater.inflate(R.layout.activity_talletor_create, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalletorCreateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the thirteen lookups, from adContainer to viewPager, so a break
    // leaves it on the first missing view and the message names that one.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cardContent;
      SizeNotifyFrameLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEraser;
      ImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.ivPaint;
      ImageView ivPaint = ViewBindings.findChildViewById(rootView, id);
      if (ivPaint == null) {
        break missingId;
      }

      id = R.id.ivPrevious;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.llDrawGroup;
      LinearLayout llDrawGroup = ViewBindings.findChildViewById(rootView, id);
      if (llDrawGroup == null) {
        break missingId;
      }

      id = R.id.recyclerText;
      RecyclerView recyclerText = ViewBindings.findChildViewById(rootView, id);
      if (recyclerText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout both satisfies getRoot's type and becomes
      // coordinator; a root of another type throws ClassCastException here.
      return new ActivityTalletorCreateBinding((CoordinatorLayout) rootView, adContainer, bottomView, cardContent, ivClose, ivEraser, ivPaint, ivPrevious, ivQuestion, llDrawGroup, recyclerText, tabLayout, tvSave, viewPager);
    }
    // Reached only through a break; turns the missing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
