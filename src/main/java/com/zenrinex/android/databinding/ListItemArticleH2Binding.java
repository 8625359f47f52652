/*
 * Gives typed access to the list_item_article_h2 layout, a FrameLayout root holding one TextView
 * with id title. The inflate overloads build the view tree and delegate to bind. bind returns a
 * binding only if the title lookup succeeds, and otherwise throws with that id's resource name.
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

public final class ListItemArticleH2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private ListItemArticleH2Binding(@NonNull FrameLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleH2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleH2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the view is added by hand below; a true attachToParent
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_article_h2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleH2Binding bind(@NonNull View rootView) {
    // Keeps the id of the lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The id is stored by the assignment before the lookup, so the error path can name it. A
      // view with this id but a non-TextView class throws ClassCastException here.
      TextView title = ViewBindings.findChildViewById(rootView, id = R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ListItemArticleH2Binding((FrameLayout) rootView, title);
    }
    // Turns the numeric id into its full resource name for the exception message, such as
    // com.zenrinex.android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
