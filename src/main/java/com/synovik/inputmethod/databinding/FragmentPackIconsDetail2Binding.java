/*
 * Exposes the fragment_pack_icons_detail2 tree as typed fields: a RecyclerView, two TextViews and
 * a FrameLayout under a LinearLayout root. Callers either inflate a new tree with one of the
 * overloads or bind a tree that already exists; both paths end in bind. bind checks the four ids
 * in field order and throws at the first one missing, so a returned binding never holds a null
 * view.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_pack_icons_detail2. */
public final class FragmentPackIconsDetail2Binding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView iconsRV;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView applyTV;

  @NonNull
  public final FrameLayout adContainer;

  private FragmentPackIconsDetail2Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView iconsRV,
      @NonNull TextView tvUnlock,
      @NonNull TextView applyTV,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.iconsRV = iconsRV;
    this.tvUnlock = tvUnlock;
    this.applyTV = applyTV;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackIconsDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackIconsDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout params that fit it.
    // addView then attaches the root only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pack_icons_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackIconsDetail2Binding bind(@NonNull View rootView) {
    int id;
    // The block ends either by returning a binding or by breaking out with id set to the view that
    // failed.
    missingId: {
      id = R.id.iconsRV;
      RecyclerView iconsRV = ViewBindings.findChildViewById(rootView, id);
      if (iconsRV == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.applyTV;
      TextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast runs after all four lookups, so a root of the wrong type shows up as a
      // ClassCastException only when every id was found.
      return new FragmentPackIconsDetail2Binding((LinearLayout) rootView, iconsRV, tvUnlock,
          applyTV, adContainer);
    }
    // Turns the failing id into its resource name for the message; for example, when only tvUnlock
    // is absent, the message names tvUnlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
