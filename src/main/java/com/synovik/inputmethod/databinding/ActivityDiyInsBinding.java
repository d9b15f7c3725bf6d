/*
 * Holds typed references to ten named child views of the activity_diy_ins layout, under a
 * LinearLayout root. A caller gets an instance from inflate, which builds the view tree and passes
 * its root to bind, or from bind directly when the tree already exists. bind looks up each id in a
 * fixed order and builds the object only after every lookup succeeds. The first miss raises a
 * NullPointerException naming that id. All fields are final, so an instance never changes which
 * views it points to.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_diy_ins: the DIY Instagram page with the made-up profile (avatar, bio, highlight
 * row), its create/save buttons and download progress, and the story templates below.
 */
public final class ActivityDiyInsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFakeLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView rvHighLight;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvSaveAgain;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final LinearLayout groupDiyWall;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityDiyInsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivFakeLogo,
      @NonNull TextView tvDesc,
      @NonNull RecyclerView rvHighLight,
      @NonNull TextView tvCreate,
      @NonNull TextView tvSaveAgain,
      @NonNull LinearLayout layoutDownload,
      @NonNull ProgressBar progressDownload,
      @NonNull LinearLayout groupDiyWall,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFakeLogo = ivFakeLogo;
    this.tvDesc = tvDesc;
    this.rvHighLight = rvHighLight;
    this.tvCreate = tvCreate;
    this.tvSaveAgain = tvSaveAgain;
    this.layoutDownload = layoutDownload;
    this.progressDownload = progressDownload;
    this.groupDiyWall = groupDiyWall;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout attributes on the root are not turned into layout params.
   */
  @NonNull
  public static ActivityDiyInsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because addView is called on parent
   * directly.
   */
  @NonNull
  public static ActivityDiyInsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps parent as the source
    // of layout params. It also returns this layout's own root; with true, inflate would return
    // parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_diy_ins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of activity_diy_ins. The views are searched under it and it is cast
   * to LinearLayout, so another root fails with a NullPointerException or a ClassCastException.
   */
  @NonNull
  public static ActivityDiyInsBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks straight to the throw after this block. The block itself can only
    // end in the return.
    missingId: {
      id = R.id.ivBack;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no child carries the id.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ivFakeLogo;
      ImageView ivFakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeLogo == null) {
        break missingId;
      }
      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.rvHighLight;
      RecyclerView rvHighLight = ViewBindings.findChildViewById(rootView, id);
      if (rvHighLight == null) {
        break missingId;
      }
      id = R.id.tvCreate;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }
      id = R.id.tvSaveAgain;
      TextView tvSaveAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAgain == null) {
        break missingId;
      }
      id = R.id.layoutDownload;
      LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }
      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }
      id = R.id.groupDiyWall;
      LinearLayout groupDiyWall = ViewBindings.findChildViewById(rootView, id);
      if (groupDiyWall == null) {
        break missingId;
      }
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // Reached only when all ten lookups succeeded. The cast needs the root to be a LinearLayout.
      return new ActivityDiyInsBinding((LinearLayout) rootView, ivBack, ivFakeLogo, tvDesc, rvHighLight, tvCreate, tvSaveAgain, layoutDownload, progressDownload, groupDiyWall, adContainer);
    }
    // getResourceName turns the saved numeric id into its package:type/name form, so a missing
    // tvDesc is reported with a name ending in id/tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
