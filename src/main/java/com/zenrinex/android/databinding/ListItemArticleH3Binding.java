/*
 * Gives typed access to the list_item_article_h3 layout, a FrameLayout root with a single TextView
 * with id title. Either inflate overload creates the tree and passes it to bind. bind resolves the
 * title and builds the binding, or throws a NullPointerException naming the id when the title is
 * absent.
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

public final class ListItemArticleH3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private ListItemArticleH3Binding(@NonNull FrameLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleH3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller receives a detached root whose XML layout_ attributes were not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleH3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachment happens by hand below, so a true attachToParent
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_article_h3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleH3Binding bind(@NonNull View rootView) {
    // Keeps the id of the lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The assignment inside the call keeps the id for the error path. The lookup searches only
      // below the root, so a root view with id title would not match.
      TextView title = ViewBindings.findChildViewById(rootView, id = R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ListItemArticleH3Binding((FrameLayout) rootView, title);
    }
    // Gives a name such as com.zenrinex.android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
