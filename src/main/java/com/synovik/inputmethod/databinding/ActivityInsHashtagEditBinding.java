/*
 * Gives typed access to the five views of activity_ins_hashtag_edit. The inflate overloads create
 * the view tree and hand it to bind. bind checks the children by id in a fixed order and builds an
 * instance only when all of them are found, otherwise it throws. Holding an instance therefore
 * guarantees that each public field refers to a live view in the inflated tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_ins_hashtag_edit, the layout of InsHashTagEditActivity: the bar (close, save), the picked tags, and one selector page per group under its tab.
 */
public final class ActivityInsHashtagEditBinding implements ViewBinding {
  /**
   * Top of the tree; getRoot returns it, and bind requires the view it receives to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSave;

  /**
   * Found by id here; items and adapter are left to the caller.
   */
  @NonNull
  public final RecyclerView rvAdded;

  /**
   * tabLayout and viewPager are bound separately; this class does not connect them, so any link
   * between tabs and pages has to be made by the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityInsHashtagEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvSave, @NonNull RecyclerView rvAdded, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvSave = tvSave;
    this.rvAdded = rvAdded;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsHashtagEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsHashtagEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the optional add below is the only place the root joins a
    // parent.
    View root = inflater.inflate(R.layout.activity_ins_hashtag_edit, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsHashtagEditBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.rvAdded;
      RecyclerView rvAdded = ViewBindings.findChildViewById(rootView, id);
      if (rvAdded == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view with this id that is not a ViewPager2 makes this assignment throw
      // ClassCastException instead of producing null.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached once all five lookups have returned non-null views; the cast fails if the
      // root is not a LinearLayout.
      return new ActivityInsHashtagEditBinding((LinearLayout) rootView, ivClose, tvSave, rvAdded, tabLayout, viewPager);
    }
    // The name is looked up only on this failure path, so a successful bind never touches
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
