/*
 * Binds the fifteen required child views of activity_zalle_rio_content_dialog2 to typed fields on
 * a CoordinatorLayout root, among them a fragmentContainer and a ZalleRio1Layout. inflate creates
 * the tree and passes its root to bind. bind searches each id in alphabetical order of id name and
 * at the first missing view throws with that id's resource name. Otherwise it casts the root and
 * fills the private constructor. Because the fields are final and set only there, a binding keeps
 * the same views for its whole life.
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
import com.bralerix.zallerio.dialog.ZalleRio1Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_content_dialog2. */
public final class ActivityZalleRioContentDialog2Binding implements ViewBinding {
  /**
   * Reached through getRoot(). bind casts the given view to CoordinatorLayout, so any other root
   * type fails there.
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
   * Stored as a FrameLayout and left as found. The binding places nothing in it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Typed as TextView although its prefix differs. The view under this id must be a TextView, or
   * bind throws ClassCastException on assignment.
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
   * Another TextView under the same rule as ivButton.
   */
  @NonNull
  public final TextView ivUnlock;

  @NonNull
  public final LinearLayout llGuideGroup;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvGuideTopTitle;

  @NonNull
  public final TextView tvZalleRioTitle;

  /**
   * The last view searched, so a missing one is named only when every earlier lookup succeeded.
   */
  @NonNull
  public final ZalleRio1Layout zallerioLayout;

  private ActivityZalleRioContentDialog2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull LinearLayout bottomView,
      @NonNull LinearLayout clUnlock,
      @NonNull FrameLayout flGuideTitle,
      @NonNull FrameLayout fragmentContainer,
      @NonNull TextView ivButton,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivFakeDragHandle,
      @NonNull ImageView ivGuideBack,
      @NonNull TextView ivUnlock,
      @NonNull LinearLayout llGuideGroup,
      @NonNull TextView tvGuideTitle,
      @NonNull TextView tvGuideTopTitle,
      @NonNull TextView tvZalleRioTitle,
      @NonNull ZalleRio1Layout zallerioLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bottomView = bottomView;
    this.clUnlock = clUnlock;
    this.flGuideTitle = flGuideTitle;
    this.fragmentContainer = fragmentContainer;
    this.ivButton = ivButton;
    this.ivClose = ivClose;
    this.ivFakeDragHandle = ivFakeDragHandle;
    this.ivGuideBack = ivGuideBack;
    this.ivUnlock = ivUnlock;
    this.llGuideGroup = llGuideGroup;
    this.tvGuideTitle = tvGuideTitle;
    this.tvGuideTopTitle = tvGuideTopTitle;
    this.tvZalleRioTitle = tvZalleRioTitle;
    this.zallerioLayout = zallerioLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalleRioContentDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioContentDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the new root for bind to use, while parent still
    // lends layout params. attachToParent true needs a non-null parent because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_zalle_rio_content_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalleRioContentDialog2Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break out of this block leaves id naming the
    // first view in this order that was not found.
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

      // Example: with fragmentContainer missing, the four lookups before it pass, id holds
      // R.id.fragmentContainer, and the later ten views are never searched.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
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

      id = R.id.ivUnlock;
      TextView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.llGuideGroup;
      LinearLayout llGuideGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGuideGroup == null) {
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

      // A view under this id that is not a ZalleRio1Layout throws ClassCastException here instead
      // of reaching the missing-view message.
      id = R.id.zallerioLayout;
      ZalleRio1Layout zallerioLayout = ViewBindings.findChildViewById(rootView, id);
      if (zallerioLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast to CoordinatorLayout is the last
      // check on the root's type.
      return new ActivityZalleRioContentDialog2Binding((CoordinatorLayout) rootView, adContainer, bottomView, clUnlock, flGuideTitle, fragmentContainer, ivButton, ivClose, ivFakeDragHandle, ivGuideBack, ivUnlock, llGuideGroup, tvGuideTitle, tvGuideTopTitle, tvZalleRioTitle, zallerioLayout);
    }
    // Only a break reaches here. The failing id becomes its package:type/entry resource name,
    // which the NullPointerException message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
