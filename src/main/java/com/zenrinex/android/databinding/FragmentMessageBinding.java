/*
 * Wraps the fragment_message layout in an object that holds its root and six required child views.
 * Both inflate overloads inflate the layout, attach it to the parent if asked, and pass the root
 * to bind. bind looks up each child in a fixed order and stores them in final fields. If any child
 * is missing it throws, naming the first absent id, so a binding that is returned always has every
 * field set.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class FragmentMessageBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout messageComments;

  @NonNull
  public final RelativeLayout messageFromSystem;

  @NonNull
  public final RelativeLayout messageLikesFavorites;

  @NonNull
  public final RelativeLayout messageNewFollowers;

  @NonNull
  public final TextView openButton;

  @NonNull
  public final FrameLayout openPanel;

  private FragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout messageComments, @NonNull RelativeLayout messageFromSystem,
      @NonNull RelativeLayout messageLikesFavorites, @NonNull RelativeLayout messageNewFollowers,
      @NonNull TextView openButton, @NonNull FrameLayout openPanel) {
    this.rootView = rootView;
    this.messageComments = messageComments;
    this.messageFromSystem = messageFromSystem;
    this.messageLikesFavorites = messageLikesFavorites;
    this.messageNewFollowers = messageNewFollowers;
    this.openButton = openButton;
    this.openPanel = openPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the call return the layout's own root rather than the parent. A
    // given parent only supplies layout params at this point.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // A non-null parent is required whenever attachToParent is true, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. For example,
    // if message_comments and message_from_system are found but message_likes_favorites is not, id
    // ends as R.id.message_likes_favorites and the later ids are never searched.
    missingId: {
      id = R.id.message_comments;
      RelativeLayout messageComments = ViewBindings.findChildViewById(rootView, id);
      if (messageComments == null) {
        break missingId;
      }

      id = R.id.message_from_system;
      RelativeLayout messageFromSystem = ViewBindings.findChildViewById(rootView, id);
      if (messageFromSystem == null) {
        break missingId;
      }

      id = R.id.message_likes_favorites;
      RelativeLayout messageLikesFavorites = ViewBindings.findChildViewById(rootView, id);
      if (messageLikesFavorites == null) {
        break missingId;
      }

      id = R.id.message_new_followers;
      RelativeLayout messageNewFollowers = ViewBindings.findChildViewById(rootView, id);
      if (messageNewFollowers == null) {
        break missingId;
      }

      id = R.id.open_button;
      TextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.open_panel;
      FrameLayout openPanel = ViewBindings.findChildViewById(rootView, id);
      if (openPanel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the root itself to be a
      // LinearLayout.
      return new FragmentMessageBinding((LinearLayout) rootView, messageComments, messageFromSystem,
          messageLikesFavorites, messageNewFollowers, openButton, openPanel);
    }
    // Converts the numeric id to its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
