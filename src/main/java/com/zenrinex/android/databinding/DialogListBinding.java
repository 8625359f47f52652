/*
 * Binds the dialog_list layout: a LinearLayout root holding a positive button TextView, a content
 * LinearLayout, a private item row and two item TextViews. Either inflate overload creates the
 * tree and routes it through bind. bind resolves the five children in field order and returns a
 * binding only if each is found; otherwise it throws with the resource name of the first missing
 * id.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class DialogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonListPositive;

  /**
   * Found as a child by id, unlike rootView, which is the inflated view itself.
   */
  @NonNull
  public final LinearLayout listDialogContent;

  @NonNull
  public final LinearLayout privacyListItemPrivate;

  @NonNull
  public final TextView tvPrivacyListItemPrivate;

  @NonNull
  public final TextView tvPrivacyListItemPublic;

  private DialogListBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonListPositive,
      @NonNull LinearLayout listDialogContent, @NonNull LinearLayout privacyListItemPrivate,
      @NonNull TextView tvPrivacyListItemPrivate, @NonNull TextView tvPrivacyListItemPublic) {
    this.rootView = rootView;
    this.buttonListPositive = buttonListPositive;
    this.listDialogContent = listDialogContent;
    this.privacyListItemPrivate = privacyListItemPrivate;
    this.tvPrivacyListItemPrivate = tvPrivacyListItemPrivate;
    this.tvPrivacyListItemPublic = tvPrivacyListItemPublic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view itself. When a parent is given it only supplies layout
   * parameters, and addView attaches afterwards if attachToParent is true, which requires parent
   * to be non-null.
   */
  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any of the five checks skips construction and falls to the throw. For example,
    // a layout lacking both list_dialog_content and tv_privacy_list_item_public reports
    // list_dialog_content, the earlier lookup.
    missingId: {
      id = R.id.button_list_positive;
      TextView buttonListPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonListPositive == null) {
        break missingId;
      }

      id = R.id.list_dialog_content;
      LinearLayout listDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (listDialogContent == null) {
        break missingId;
      }

      id = R.id.privacy_list_item_private;
      LinearLayout privacyListItemPrivate = ViewBindings.findChildViewById(rootView, id);
      if (privacyListItemPrivate == null) {
        break missingId;
      }

      id = R.id.tv_privacy_list_item_private;
      TextView tvPrivacyListItemPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyListItemPrivate == null) {
        break missingId;
      }

      id = R.id.tv_privacy_list_item_public;
      TextView tvPrivacyListItemPublic = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyListItemPublic == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogListBinding((LinearLayout) rootView, buttonListPositive, listDialogContent,
          privacyListItemPrivate, tvPrivacyListItemPrivate, tvPrivacyListItemPublic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
