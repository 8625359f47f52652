/*
 * Gives typed access to the list_item_article_image layout: a FrameLayout root holding one
 * ResizableImageView with id image. The inflate overloads build the view tree and delegate to
 * bind. bind returns a binding only when that image is found, and otherwise throws with its
 * resource name.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;
import com.zenrinex.base.view.ResizableImageView;

public final class ListItemArticleImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableImageView image;

  private ListItemArticleImageBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand below, so a true attachToParent
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_article_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleImageBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The id is recorded by the assignment before the search. The found view must be a
      // ResizableImageView, or this assignment throws ClassCastException instead of breaking.
      ResizableImageView image = ViewBindings.findChildViewById(rootView, id = R.id.image);
      if (image == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ListItemArticleImageBinding((FrameLayout) rootView, image);
    }
    // Produces a name such as com.zenrinex.android:id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
