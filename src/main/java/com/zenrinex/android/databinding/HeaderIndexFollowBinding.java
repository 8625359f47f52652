/*
 * Wraps the header_index_follow layout, exposing its avatar ImageView and name TextView beneath a
 * LinearLayout root. Both inflate overloads end in bind, which fails fast with the resource name
 * of the first id it cannot find.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class HeaderIndexFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  private HeaderIndexFollowBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderIndexFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, layout parameters on the root element are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderIndexFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only lends layout parameters here. addView below requires it to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.header_index_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderIndexFollowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Checked second, so this id appears in the error only when avatar was found.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new HeaderIndexFollowBinding((LinearLayout) rootView, avatar, name);
    }
    // id still holds whichever of the two ids was missing when the break left the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
