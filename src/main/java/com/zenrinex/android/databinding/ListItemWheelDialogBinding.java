/*
 * Binds the list_item_wheel_dialog layout. Both inflate variants create the view tree and hand its
 * root to bind, which looks up the single required TextView and wraps the root and that view in a
 * binding, or throws an exception naming the missing id.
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

/**
 * Binding for list_item_wheel_dialog: a LinearLayout root with one required TextView with id
 * tv_wheel_dialog.
 */
public final class ListItemWheelDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWheelDialog;

  private ListItemWheelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWheelDialog) {
    this.rootView = rootView;
    this.tvWheelDialog = tvWheelDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWheelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWheelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies the parent's layout params; the view is
    // added by hand only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_wheel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWheelDialogBinding bind(@NonNull View rootView) {
    // id is assigned inside the lookup call so that the failure path after the labeled block can
    // name the view it did not find.
    int id;
    missingId: {
      TextView tvWheelDialog = ViewBindings.findChildViewById(rootView, id = R.id.tv_wheel_dialog);
      if (tvWheelDialog == null) {
        // Leaving the labeled block skips the constructor and falls through to the exception
        // below.
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListItemWheelDialogBinding((LinearLayout) rootView, tvWheelDialog);
    }
    // getResourceName turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
