/*
 * Binds the dialog_share layout, a LinearLayout root with one TextView and three LinearLayout
 * children, to typed final fields. inflate builds the tree and forwards it to bind. bind resolves
 * the four children in field order and returns the binding only when all are found; otherwise it
 * throws naming the first missing id.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Typed LinearLayout, as are the two fields after it. bind casts the found views to that type,
   * so a different widget under these ids throws ClassCastException.
   */
  @NonNull
  public final LinearLayout circleButton;

  @NonNull
  public final LinearLayout copyButton;

  @NonNull
  public final LinearLayout wechatButton;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull LinearLayout circleButton, @NonNull LinearLayout copyButton,
      @NonNull LinearLayout wechatButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.circleButton = circleButton;
    this.copyButton = copyButton;
    this.wechatButton = wechatButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false keeps inflation detached, with parent only supplying layout parameters.
   * addView attaches the view afterwards if requested and needs a non-null parent.
   */
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw below. With circle_button and copy_button both
    // absent, circle_button is reported, since it is checked first.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.circle_button;
      LinearLayout circleButton = ViewBindings.findChildViewById(rootView, id);
      if (circleButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      LinearLayout copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.wechat_button;
      LinearLayout wechatButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatButton == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, cancelButton, circleButton, copyButton,
          wechatButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
