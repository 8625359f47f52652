/*
 * Binds the dialog_progress layout, exposing its FrameLayout root and the load_text TextView.
 * Either inflate overload builds the view tree and calls bind. bind checks for load_text and
 * throws a NullPointerException naming that ID if the view is absent.
 */
package com.zenrinex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.base.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView loadText;

  private DialogProgressBinding(@NonNull FrameLayout rootView, @NonNull TextView loadText) {
    this.rootView = rootView;
    this.loadText = loadText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching yields a detached tree with no parent-supplied layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before the lookup so the failure message below names this view.
      id = R.id.load_text;
      TextView loadText = ViewBindings.findChildViewById(rootView, id);
      if (loadText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, otherwise ClassCastException is
      // thrown.
      return new DialogProgressBinding((FrameLayout) rootView, loadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
