/*
 * Binds the dialog_edit_text layout, an EditText and three TextViews under a LinearLayout root, to
 * typed final fields. inflate builds the tree and passes it to bind. bind looks up tv_edit_dialog,
 * tv_instant_word_num, tv_max_word_num and tv_slash in that order and returns the binding only if
 * all four are found; otherwise it throws naming the first missing id.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class DialogEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the view found under tv_edit_dialog to EditText, so a view of another type under
   * that id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final EditText tvEditDialog;

  @NonNull
  public final TextView tvInstantWordNum;

  @NonNull
  public final TextView tvMaxWordNum;

  @NonNull
  public final TextView tvSlash;

  private DialogEditTextBinding(@NonNull LinearLayout rootView, @NonNull EditText tvEditDialog,
      @NonNull TextView tvInstantWordNum, @NonNull TextView tvMaxWordNum,
      @NonNull TextView tvSlash) {
    this.rootView = rootView;
    this.tvEditDialog = tvEditDialog;
    this.tvInstantWordNum = tvInstantWordNum;
    this.tvMaxWordNum = tvMaxWordNum;
    this.tvSlash = tvSlash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with parent only shaping layout parameters. addView attaches the view
   * afterwards when asked, which requires parent to be non-null.
   */
  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_edit_dialog;
      EditText tvEditDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDialog == null) {
        break missingId;
      }

      id = R.id.tv_instant_word_num;
      TextView tvInstantWordNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInstantWordNum == null) {
        break missingId;
      }

      id = R.id.tv_max_word_num;
      TextView tvMaxWordNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxWordNum == null) {
        break missingId;
      }

      id = R.id.tv_slash;
      TextView tvSlash = ViewBindings.findChildViewById(rootView, id);
      if (tvSlash == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is then cast to LinearLayout.
      return new DialogEditTextBinding((LinearLayout) rootView, tvEditDialog, tvInstantWordNum,
          tvMaxWordNum, tvSlash);
    }
    // id still holds the lookup that broke out, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
