/*
 * Binds the dialog_list_wheel layout, a LinearLayout root with a positive button TextView and a
 * WheelView, to typed final fields. inflate builds the tree and hands it to bind. bind looks up
 * the button first and the wheel second, returning the binding only when both exist and otherwise
 * throwing with the missing id's name.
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

import com.contrarywind.view.WheelView;
import com.zenrinex.android.R;

public final class DialogListWheelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonListPositive;

  @NonNull
  public final WheelView wheelDialogContent;

  private DialogListWheelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonListPositive, @NonNull WheelView wheelDialogContent) {
    this.rootView = rootView;
    this.buttonListPositive = buttonListPositive;
    this.wheelDialogContent = wheelDialogContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only contributes layout parameters during inflation. addView attaches the view
   * afterwards when attachToParent is true, and it throws if parent is null.
   */
  @NonNull
  public static DialogListWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListWheelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the first lookup fails, the wheel is never looked up, so only button_list_positive is
    // named even when both views are absent.
    missingId: {
      id = R.id.button_list_positive;
      TextView buttonListPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonListPositive == null) {
        break missingId;
      }

      id = R.id.wheel_dialog_content;
      WheelView wheelDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (wheelDialogContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new DialogListWheelBinding((LinearLayout) rootView, buttonListPositive,
          wheelDialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
