/*
 * Binds a layout whose root is a LinearLayout to nine typed child-view fields. Both inflate
 * methods inflate the layout and pass the resulting root to bind, and bind can also be called on a
 * view inflated elsewhere. bind resolves each id in the same order the fields are declared. It
 * builds the instance through the private constructor only when all nine views are present, so
 * every public field is non-null for the binding's lifetime.
 */
package com.zenrinex.android.databinding;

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

import com.zenrinex.android.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView logoPic;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final LinearLayout officialWebsite;

  @NonNull
  public final TextView privacyAuthority;

  @NonNull
  public final TextView rateForAPP;

  @NonNull
  public final TextView serviceAgreement;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final LinearLayout wechatAccount;

  /**
   * Private so that bind, after its null checks, is the only way to create an instance; the
   * constructor does no checking of its own and just stores the references.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView logoPic, @NonNull ImageView logoText,
      @NonNull LinearLayout officialWebsite, @NonNull TextView privacyAuthority,
      @NonNull TextView rateForAPP, @NonNull TextView serviceAgreement,
      @NonNull TextView tvVersion, @NonNull LinearLayout wechatAccount) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logoPic = logoPic;
    this.logoText = logoText;
    this.officialWebsite = officialWebsite;
    this.privacyAuthority = privacyAuthority;
    this.rateForAPP = rateForAPP;
    this.serviceAgreement = serviceAgreement;
    this.tvVersion = tvVersion;
    this.wechatAccount = wechatAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate with true returns the parent
    // instead of the inflated view and bind would then look in the wrong tree; parent is still
    // passed so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.logo_pic;
      ImageView logoPic = ViewBindings.findChildViewById(rootView, id);
      if (logoPic == null) {
        break missingId;
      }

      id = R.id.logo_text;
      ImageView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.official_website;
      LinearLayout officialWebsite = ViewBindings.findChildViewById(rootView, id);
      if (officialWebsite == null) {
        break missingId;
      }

      id = R.id.privacy_authority;
      TextView privacyAuthority = ViewBindings.findChildViewById(rootView, id);
      if (privacyAuthority == null) {
        break missingId;
      }

      id = R.id.rate_for_APP;
      // Each found view is implicitly cast to the local's declared type, so a layout that gives
      // this id to a view that is not a TextView fails with ClassCastException rather than taking
      // the missing-id path.
      TextView rateForAPP = ViewBindings.findChildViewById(rootView, id);
      if (rateForAPP == null) {
        break missingId;
      }

      id = R.id.service_agreement;
      TextView serviceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (serviceAgreement == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.wechat_account;
      LinearLayout wechatAccount = ViewBindings.findChildViewById(rootView, id);
      if (wechatAccount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a root of another class
      // throws ClassCastException.
      return new FragmentAboutBinding((LinearLayout) rootView, backButton, logoPic, logoText,
          officialWebsite, privacyAuthority, rateForAPP, serviceAgreement, tvVersion,
          wechatAccount);
    }
    // Lookups run in field order, so with several views absent only the first is named, e.g.
    // "com.zenrinex.android:id/back_button". The exception is a NullPointerException, not a
    // resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
