/*
 * Binds the dialog_alert_privacy layout: a FrameLayout root with four TextViews, accept, deny,
 * license and privacy. Callers inflate through one of the inflate overloads, or hand an existing
 * tree to bind. bind resolves the four children in field order and returns only when all are
 * present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class DialogAlertPrivacyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView denyButton;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView privacy;

  private DialogAlertPrivacyBinding(@NonNull FrameLayout rootView, @NonNull TextView acceptButton,
      @NonNull TextView denyButton, @NonNull TextView license, @NonNull TextView privacy) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.denyButton = denyButton;
    this.license = license;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false, so the inflater never attaches the view itself. A non-null
   * parent still supplies the layout parameters, and addView attaches only on request. A null
   * parent with attachToParent true throws at addView.
   */
  @NonNull
  public static DialogAlertPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block lands on the error path with id set to the failing lookup. If
    // deny_button and privacy were both absent, deny_button is reported, because it is checked
    // earlier.
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.deny_button;
      TextView denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.license;
      TextView license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      return new DialogAlertPrivacyBinding((FrameLayout) rootView, acceptButton, denyButton,
          license, privacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
