/*
 * Binds app_settings_activity: a LinearLayout root, a back ImageView, a version TextView and
 * thirteen further TextViews whose ids start with btn. The inflate overloads inflate the layout
 * and pass its root to bind. bind resolves all fifteen children in a fixed order. If any is absent
 * it throws a NullPointerException that names the first missing one; otherwise it returns a
 * binding whose final fields hold those views for its lifetime.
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

/** Binds app_settings_activity. */
public final class AppSettingsActivityBinding implements ViewBinding {
  /**
   * Private; getRoot() exposes it as a LinearLayout, matching bind's cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvVersion;

  /**
   * Each btn field is a TextView, not a Button, so only TextView and View methods are available on
   * it without a cast.
   */
  @NonNull
  public final TextView btnDictionary;

  @NonNull
  public final TextView btnLanguage;

  @NonNull
  public final TextView btnPreference;

  @NonNull
  public final TextView btnRateUs;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final TextView btnUseGuid;

  @NonNull
  public final TextView btnTermsOfService;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnSubscribeManager;

  @NonNull
  public final TextView btnGdpr;

  /**
   * bind requires btnTestApplovin and btnTestAdmobInterceptor just like every other row, so a
   * layout that lacks either one fails binding with a NullPointerException.
   */
  @NonNull
  public final TextView btnTestApplovin;

  @NonNull
  public final TextView btnTestAdmobInterceptor;

  /**
   * The sixteen parameters follow the field order. Fourteen of them are TextViews, so swapping two
   * of them would still compile but leave fields pointing at the wrong views.
   */
  private AppSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvVersion,
      @NonNull TextView btnDictionary,
      @NonNull TextView btnLanguage,
      @NonNull TextView btnPreference,
      @NonNull TextView btnRateUs,
      @NonNull TextView btnUpdate,
      @NonNull TextView btnFeedback,
      @NonNull TextView btnUseGuid,
      @NonNull TextView btnTermsOfService,
      @NonNull TextView btnPrivacy,
      @NonNull TextView btnSubscribeManager,
      @NonNull TextView btnGdpr,
      @NonNull TextView btnTestApplovin,
      @NonNull TextView btnTestAdmobInterceptor) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvVersion = tvVersion;
    this.btnDictionary = btnDictionary;
    this.btnLanguage = btnLanguage;
    this.btnPreference = btnPreference;
    this.btnRateUs = btnRateUs;
    this.btnUpdate = btnUpdate;
    this.btnFeedback = btnFeedback;
    this.btnUseGuid = btnUseGuid;
    this.btnTermsOfService = btnTermsOfService;
    this.btnPrivacy = btnPrivacy;
    this.btnSubscribeManager = btnSubscribeManager;
    this.btnGdpr = btnGdpr;
    this.btnTestApplovin = btnTestApplovin;
    this.btnTestAdmobInterceptor = btnTestAdmobInterceptor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root gets no container layout params and is not attached.
   */
  @NonNull
  public static AppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; attaching happens afterwards
    // through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.app_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs fifteen lookups, each preceded by an update of id. The lookup order matches the field
   * order, so the reported id is always the earliest declared one that is missing.
   */
  @NonNull
  public static AppSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.btnDictionary;
      TextView btnDictionary = ViewBindings.findChildViewById(rootView, id);
      if (btnDictionary == null) {
        break missingId;
      }

      id = R.id.btnLanguage;
      TextView btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btnPreference;
      TextView btnPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnPreference == null) {
        break missingId;
      }

      id = R.id.btnRateUs;
      TextView btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      TextView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnUseGuid;
      TextView btnUseGuid = ViewBindings.findChildViewById(rootView, id);
      if (btnUseGuid == null) {
        break missingId;
      }

      id = R.id.btnTermsOfService;
      TextView btnTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsOfService == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      TextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnSubscribeManager;
      TextView btnSubscribeManager = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeManager == null) {
        break missingId;
      }

      id = R.id.btnGdpr;
      TextView btnGdpr = ViewBindings.findChildViewById(rootView, id);
      if (btnGdpr == null) {
        break missingId;
      }

      id = R.id.btnTestApplovin;
      TextView btnTestApplovin = ViewBindings.findChildViewById(rootView, id);
      if (btnTestApplovin == null) {
        break missingId;
      }

      id = R.id.btnTestAdmobInterceptor;
      TextView btnTestAdmobInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (btnTestAdmobInterceptor == null) {
        break missingId;
      }

      // The arguments must line up with the constructor's parameter order, and the compiler cannot
      // catch a swap among the same-typed TextViews. A root of another class throws
      // ClassCastException here.
      return new AppSettingsActivityBinding((LinearLayout) rootView, ivBack, tvVersion,
          btnDictionary, btnLanguage, btnPreference, btnRateUs, btnUpdate, btnFeedback, btnUseGuid,
          btnTermsOfService, btnPrivacy, btnSubscribeManager, btnGdpr, btnTestApplovin,
          btnTestAdmobInterceptor);
    }
    // Example: if btnGdpr is the only absent id, twelve lookups succeed, the thirteenth breaks,
    // and getResourceName supplies btnGdpr's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
