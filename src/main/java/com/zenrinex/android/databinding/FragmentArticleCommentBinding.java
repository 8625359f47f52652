/*
 * Binds a LinearLayout-rooted layout to sixteen typed views, among them an EditText and a
 * RecyclerView alongside TextView, ImageView, FrameLayout and LinearLayout children. inflate
 * creates the view tree and forwards its root to bind. bind resolves every id in declaration order
 * and jumps out of its labelled block on the first failure. Otherwise it hands all sixteen views
 * to the private constructor. The binding therefore either exists with every field set or is never
 * created, and nothing here reads or alters the views afterward.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

/**
 * Instances are immutable: every reference is final and set once in the constructor, so a binding
 * must be rebuilt with bind if the view tree is replaced.
 */
public final class FragmentArticleCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionbar;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView input;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout inputbar;

  @NonNull
  public final LinearLayout likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView listStatus;

  @NonNull
  public final FrameLayout listStatusPanel;

  @NonNull
  public final FrameLayout loadingAnimation;

  @NonNull
  public final ImageView loadingCenter;

  @NonNull
  public final FrameLayout noNetwork;

  @NonNull
  public final TextView publishButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentArticleCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionbar, @NonNull TextView commentCount,
      @NonNull ImageView commentIcon, @NonNull TextView input, @NonNull EditText inputEdit,
      @NonNull LinearLayout inputbar, @NonNull LinearLayout likeButton,
      @NonNull TextView likeCount, @NonNull ImageView likeIcon, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull FrameLayout noNetwork,
      @NonNull TextView publishButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.input = input;
    this.inputEdit = inputEdit;
    this.inputbar = inputbar;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.publishButton = publishButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false regardless of attachToParent: with true the inflater
    // returns the parent, not the new root, which would break the cast and lookups in bind.
    // Passing parent still lets the root take layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_article_comment, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView, so callers
    // must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this block with id still holding the failed lookup's id.
    // The return at its end is the only normal exit, so the code after the block runs solely for a
    // missing view.
    missingId: {
      id = R.id.actionbar;
      LinearLayout actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.input;
      TextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_edit;
      // The found view is cast to EditText at this assignment, so an id bound to a view of another
      // class throws ClassCastException instead of reaching the missing-id report.
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.inputbar;
      LinearLayout inputbar = ViewBindings.findChildViewById(rootView, id);
      if (inputbar == null) {
        break missingId;
      }

      id = R.id.like_button;
      LinearLayout likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.list_status;
      TextView listStatus = ViewBindings.findChildViewById(rootView, id);
      if (listStatus == null) {
        break missingId;
      }

      id = R.id.list_status_panel;
      FrameLayout listStatusPanel = ViewBindings.findChildViewById(rootView, id);
      if (listStatusPanel == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      FrameLayout loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loading_center;
      ImageView loadingCenter = ViewBindings.findChildViewById(rootView, id);
      if (loadingCenter == null) {
        break missingId;
      }

      id = R.id.no_network;
      FrameLayout noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }

      id = R.id.publish_button;
      TextView publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field declarations.
      // Swapping two views of the same type, such as likeCount and commentCount, would still
      // compile but wire the wrong views.
      return new FragmentArticleCommentBinding((LinearLayout) rootView, actionbar, commentCount,
          commentIcon, input, inputEdit, inputbar, likeButton, likeCount, likeIcon, listStatus,
          listStatusPanel, loadingAnimation, loadingCenter, noNetwork, publishButton, recyclerView);
    }
    // Reports only the first absent id in lookup order, e.g. "com.zenrinex.android:id/actionbar"
    // when it is missing. Any later absent views go unnamed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
