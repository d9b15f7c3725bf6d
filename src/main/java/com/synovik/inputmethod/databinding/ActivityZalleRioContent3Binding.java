/*
 * Binds the fifteen required child views of activity_zalle_rio_content3 to typed fields on a
 * CoordinatorLayout root. inflate builds the tree and passes its root to bind. bind finds each
 * child by id in alphabetical order of id name and leaves the block at the first one that is null,
 * so it can throw with that id's resource name. When all are found, it casts the root and builds
 * the binding through the private constructor. The fields are final and set once, so a binding
 * never changes which views it points to.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_content3. */
public final class ActivityZalleRioContent3Binding implements ViewBinding {
  /**
   * Exposed only through getRoot(). It is whatever view was given to bind, so that view must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout clUnlock;

  @NonNull
  public final FrameLayout flGuideTitle;

  /**
   * Declared and looked up as a TextView despite its prefix. The view under this id must be a
   * TextView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivButton;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFakeDragHandle;

  @NonNull
  public final ImageView ivGuideBack;

  /**
   * Also a TextView, not an ImageView, and held to the same type rule in bind as ivButton.
   */
  @NonNull
  public final TextView ivUnlock;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuideGroup;

  /**
   * The only list view in this layout. The binding just holds it, with nothing attached.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvGuideTopTitle;

  @NonNull
  public final TextView tvZalleRioTitle;

  private ActivityZalleRioContent3Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull LinearLayout bottomView,
      @NonNull LinearLayout clUnlock,
      @NonNull FrameLayout flGuideTitle,
      @NonNull TextView ivButton,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivFakeDragHandle,
      @NonNull ImageView ivGuideBack,
      @NonNull TextView ivUnlock,
      @NonNull LinearLayout llContent,
      @NonNull LinearLayout llGuideGroup,
      @NonNull RecyclerView recyclerList,
      @NonNull TextView tvGuideTitle,
      @NonNull TextView tvGuideTopTitle,
      @NonNull TextView tvZalleRioTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bottomView = bottomView;
    this.clUnlock = clUnlock;
    this.flGuideTitle = flGuideTitle;
    this.ivButton = ivButton;
    this.ivClose = ivClose;
    this.ivFakeDragHandle = ivFakeDragHandle;
    this.ivGuideBack = ivGuideBack;
    this.ivUnlock = ivUnlock;
    this.llContent = llContent;
    this.llGuideGroup = llGuideGroup;
    this.recyclerList = recyclerList;
    this.tvGuideTitle = tvGuideTitle;
    this.tvGuideTopTitle = tvGuideTopTitle;
    this.tvZalleRioTitle = tvZalleRioTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalleRioContent3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioContent3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself, which bind needs, and a given parent still
    // supplies layout params. A true attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_zalle_rio_content3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalleRioContent3Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so the code after the block always sees
    // the id that failed.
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

      id = R.id.clUnlock;
      LinearLayout clUnlock = ViewBindings.findChildViewById(rootView, id);
      if (clUnlock == null) {
        break missingId;
      }

      id = R.id.flGuideTitle;
      FrameLayout flGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (flGuideTitle == null) {
        break missingId;
      }

      id = R.id.ivButton;
      TextView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivFakeDragHandle;
      ImageView ivFakeDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeDragHandle == null) {
        break missingId;
      }

      id = R.id.ivGuideBack;
      ImageView ivGuideBack = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBack == null) {
        break missingId;
      }

      // Same TextView rule as ivButton: a view of another type under this id throws on assignment.
      id = R.id.ivUnlock;
      TextView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llGuideGroup;
      LinearLayout llGuideGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGuideGroup == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.tvGuideTitle;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.tvGuideTopTitle;
      TextView tvGuideTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTopTitle == null) {
        break missingId;
      }

      id = R.id.tvZalleRioTitle;
      TextView tvZalleRioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZalleRioTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root is cast to CoordinatorLayout here,
      // so a root of another type throws even with every child present.
      return new ActivityZalleRioContent3Binding((CoordinatorLayout) rootView, adContainer, bottomView, clUnlock, flGuideTitle, ivButton, ivClose, ivFakeDragHandle, ivGuideBack, ivUnlock, llContent, llGuideGroup, recyclerList, tvGuideTitle, tvGuideTopTitle, tvZalleRioTitle);
    }
    // Example: if llContent is missing, the nine views before it are found, id holds
    // R.id.llContent, and the message carries its package:type/entry name. llGuideGroup and the
    // views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
