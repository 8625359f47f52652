/*
 * Binds the dialog_toast layout, a LinearLayout root with a single TextView, to a typed final
 * field. inflate builds the tree and passes it to bind. bind looks up its one required child and
 * either returns the binding or throws naming that id.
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

public final class DialogToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToastWechatBinding;

  private DialogToastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvToastWechatBinding) {
    this.rootView = rootView;
    this.tvToastWechatBinding = tvToastWechatBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with parent only shaping layout parameters. addView attaches the view only
   * when attachToParent is true, and then it requires a non-null parent.
   */
  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToastBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_toast_wechat_binding;
      TextView tvToastWechatBinding = ViewBindings.findChildViewById(rootView, id);
      if (tvToastWechatBinding == null) {
        break missingId;
      }

      // Reached only when the child exists. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new DialogToastBinding((LinearLayout) rootView, tvToastWechatBinding);
    }
    // getResourceName renders the int id as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
