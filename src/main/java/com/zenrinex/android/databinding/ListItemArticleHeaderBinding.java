/*
 * Gives typed access to the list_item_article_header layout: a RelativeLayout root with date,
 * duration and title TextViews and a videoPlaceholder View. Both inflate overloads build the tree
 * and hand it to bind. bind resolves the four ids in order: date, duration, title, then
 * video_placeholder. It stops at the first one that returns null and throws with that id's
 * resource name. A binding therefore exists only when all four views were found.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class ListItemArticleHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView title;

  @NonNull
  public final View videoPlaceholder;

  private ListItemArticleHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView duration, @NonNull TextView title, @NonNull View videoPlaceholder) {
    this.rootView = rootView;
    this.date = date;
    this.duration = duration;
    this.title = title;
    this.videoPlaceholder = videoPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root is detached and its XML layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the view is added by hand below; a true attachToParent
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_article_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Each break jumps past the return with id still set. For example, if duration is missing,
    // date succeeded, id equals R.id.duration, and the exception names that entry.
    missingId: {
      id = R.id.date;
      // The search covers the root's descendants only. A view found under this id that is not a
      // TextView throws ClassCastException at this assignment.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_placeholder;
      // Bound as a plain View, so a view of any class with this id satisfies the lookup.
      View videoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaceholder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Arguments must follow the
      // constructor's parameter order.
      return new ListItemArticleHeaderBinding((RelativeLayout) rootView, date, duration, title,
          videoPlaceholder);
    }
    // Turns the failing numeric id into its full resource name for the message, such as
    // com.zenrinex.android:id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
