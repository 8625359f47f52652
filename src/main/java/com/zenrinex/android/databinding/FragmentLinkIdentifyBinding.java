package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

/**
 * A view binding class for the layout {@code fragment_link_identify}.
 */
public final class FragmentLinkIdentifyBinding implements ViewBinding {
  /**
   * This layout's root is a FrameLayout, and bind casts its argument to that class. Any other root
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view bound to the {@code @id/close_button} view that represents the close_button.
   */
  @NonNull
  public final FrameLayout closeButton;

  /**
   * The view bound to the {@code @id/error_tip} view that represents the error_tip.
   */
  @NonNull
  public final TextView errorTip;

  /**
   * The view bound to the {@code @id/identify_button} view that represents the identify_button.
   */
  @NonNull
  public final LinearLayout identifyButton;

  /**
   * The view bound to the {@code @id/identify_button_text} view that represents the identify_button_text.
   */
  @NonNull
  public final TextView identifyButtonText;

  /**
   * The view bound to the {@code @id/identify_load} view that represents the identify_load.
   */
  @NonNull
  public final ImageView identifyLoad;

  /**
   * The view bound to the {@code @id/link_input} view that represents the link_input.
   */
  @NonNull
  public final EditText linkInput;

  /**
   * Private, so bind is the only way to build an instance. All six views reaching it are non-null.
   */
  private FragmentLinkIdentifyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout closeButton, @NonNull TextView errorTip,
      @NonNull LinearLayout identifyButton, @NonNull TextView identifyButtonText,
      @NonNull ImageView identifyLoad, @NonNull EditText linkInput) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorTip = errorTip;
    this.identifyButton = identifyButton;
    this.identifyButtonText = identifyButtonText;
    this.identifyLoad = identifyLoad;
    this.linkInput = linkInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the root's layout_* attributes and returns a detached view.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLinkIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false because true would return the parent, not this layout's
    // root, to bind.
    View root = inflater.inflate(R.layout.fragment_link_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkIdentifyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves the failing id in place for the message.
      id = R.id.close_button;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.identify_button;
      LinearLayout identifyButton = ViewBindings.findChildViewById(rootView, id);
      if (identifyButton == null) {
        break missingId;
      }

      id = R.id.identify_button_text;
      TextView identifyButtonText = ViewBindings.findChildViewById(rootView, id);
      if (identifyButtonText == null) {
        break missingId;
      }

      id = R.id.identify_load;
      ImageView identifyLoad = ViewBindings.findChildViewById(rootView, id);
      if (identifyLoad == null) {
        break missingId;
      }

      id = R.id.link_input;
      EditText linkInput = ViewBindings.findChildViewById(rootView, id);
      if (linkInput == null) {
        break missingId;
      }

      return new FragmentLinkIdentifyBinding((FrameLayout) rootView, closeButton, errorTip,
          identifyButton, identifyButtonText, identifyLoad, linkInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
