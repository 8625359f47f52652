/*
 * Binds the activity_login layout to typed fields, so callers reach its twenty-one child views
 * without searching for them. Either inflate overload creates the layout and hands its root to
 * bind. bind looks each view up by id in a fixed order and builds the binding only when every one
 * is found. The first id that fails ends the lookup and is reported in a NullPointerException, so
 * a binding never exists with a null field. All fields are final and fixed at construction, and
 * getRoot returns the RelativeLayout that was bound.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated or supplied view tree; it is private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and non-null once bind returns, and points into the same tree that
   * getRoot returns.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout codeContent;

  @NonNull
  public final TextView codeCountDown;

  @NonNull
  public final TextView codeDigit1;

  @NonNull
  public final TextView codeDigit2;

  @NonNull
  public final TextView codeDigit3;

  @NonNull
  public final TextView codeDigit4;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final LinearLayout codePanel;

  @NonNull
  public final TextView codeResentButton;

  @NonNull
  public final TextView codeSentTip;

  @NonNull
  public final TextView getCodeButton;

  @NonNull
  public final ImageView loginCheckbox;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final LinearLayout loginLine;

  @NonNull
  public final ImageView loginWechat;

  @NonNull
  public final FrameLayout noNetwork;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView serviceLink;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private so that instances come only from bind, after every view has been found; it stores the
   * arguments as given without checking them.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout codeContent, @NonNull TextView codeCountDown,
      @NonNull TextView codeDigit1, @NonNull TextView codeDigit2, @NonNull TextView codeDigit3,
      @NonNull TextView codeDigit4, @NonNull EditText codeInput, @NonNull LinearLayout codePanel,
      @NonNull TextView codeResentButton, @NonNull TextView codeSentTip,
      @NonNull TextView getCodeButton, @NonNull ImageView loginCheckbox,
      @NonNull LinearLayout loginContent, @NonNull LinearLayout loginLine,
      @NonNull ImageView loginWechat, @NonNull FrameLayout noNetwork, @NonNull EditText phone,
      @NonNull TextView privacyLink, @NonNull TextView serviceLink, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.codeContent = codeContent;
    this.codeCountDown = codeCountDown;
    this.codeDigit1 = codeDigit1;
    this.codeDigit2 = codeDigit2;
    this.codeDigit3 = codeDigit3;
    this.codeDigit4 = codeDigit4;
    this.codeInput = codeInput;
    this.codePanel = codePanel;
    this.codeResentButton = codeResentButton;
    this.codeSentTip = codeSentTip;
    this.getCodeButton = getCodeButton;
    this.loginCheckbox = loginCheckbox;
    this.loginContent = loginContent;
    this.loginLine = loginLine;
    this.loginWechat = loginWechat;
    this.noNetwork = noNetwork;
    this.phone = phone;
    this.privacyLink = privacyLink;
    this.serviceLink = serviceLink;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root that bind received, not a fresh inflation.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and attaching is done by hand just below. When attachToParent is true the parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first missing id. It fails with a
   * ClassCastException if rootView is not a RelativeLayout, or if a found view's type differs from
   * its field.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Ids are checked in this order, so if both back_button and phone are absent, only
      // back_button is reported.
      id = R.id.back_button;
      // findChildViewById searches only the children of rootView, so a root that is not a
      // ViewGroup makes this first lookup fail and back_button is reported.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.code_content;
      LinearLayout codeContent = ViewBindings.findChildViewById(rootView, id);
      if (codeContent == null) {
        break missingId;
      }

      id = R.id.code_count_down;
      TextView codeCountDown = ViewBindings.findChildViewById(rootView, id);
      if (codeCountDown == null) {
        break missingId;
      }

      id = R.id.code_digit_1;
      TextView codeDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit1 == null) {
        break missingId;
      }

      id = R.id.code_digit_2;
      TextView codeDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit2 == null) {
        break missingId;
      }

      id = R.id.code_digit_3;
      TextView codeDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit3 == null) {
        break missingId;
      }

      id = R.id.code_digit_4;
      TextView codeDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit4 == null) {
        break missingId;
      }

      id = R.id.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_panel;
      LinearLayout codePanel = ViewBindings.findChildViewById(rootView, id);
      if (codePanel == null) {
        break missingId;
      }

      id = R.id.code_resent_button;
      TextView codeResentButton = ViewBindings.findChildViewById(rootView, id);
      if (codeResentButton == null) {
        break missingId;
      }

      id = R.id.code_sent_tip;
      TextView codeSentTip = ViewBindings.findChildViewById(rootView, id);
      if (codeSentTip == null) {
        break missingId;
      }

      id = R.id.get_code_button;
      TextView getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.login_checkbox;
      ImageView loginCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginCheckbox == null) {
        break missingId;
      }

      id = R.id.login_content;
      LinearLayout loginContent = ViewBindings.findChildViewById(rootView, id);
      if (loginContent == null) {
        break missingId;
      }

      id = R.id.login_line;
      LinearLayout loginLine = ViewBindings.findChildViewById(rootView, id);
      if (loginLine == null) {
        break missingId;
      }

      id = R.id.login_wechat;
      ImageView loginWechat = ViewBindings.findChildViewById(rootView, id);
      if (loginWechat == null) {
        break missingId;
      }

      id = R.id.no_network;
      FrameLayout noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.service_link;
      TextView serviceLink = ViewBindings.findChildViewById(rootView, id);
      if (serviceLink == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded, so each constructor argument is
      // non-null.
      return new ActivityLoginBinding((RelativeLayout) rootView, backButton, codeContent,
          codeCountDown, codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeInput, codePanel,
          codeResentButton, codeSentTip, getCodeButton, loginCheckbox, loginContent, loginLine,
          loginWechat, noNetwork, phone, privacyLink, serviceLink, toolbar);
    }
    // Runs only after a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/entry". A missing phone field therefore reads "Missing
    // required view with ID: com.zenrinex.android:id/phone".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
