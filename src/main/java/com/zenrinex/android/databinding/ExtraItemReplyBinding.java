/*
 * Wraps an inflated reply-item layout whose root is a FrameLayout and keeps typed references to
 * six of its child views. The two inflate methods create the view tree and hand its root to bind.
 * bind can also be called on a view that was inflated elsewhere. bind looks up every child by id
 * and calls the private constructor only once all six are found, so an instance never holds a null
 * view.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Child views are public final fields for direct access. The root stays private and is reached
 * through getRoot, whose return type narrows ViewBinding's View to FrameLayout.
 */
public final class ExtraItemReplyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView replyAvatar;

  @NonNull
  public final TextView replyContentText;

  @NonNull
  public final LinearLayout replyLikeButton;

  @NonNull
  public final TextView replyLikeCount;

  @NonNull
  public final ImageView replyLikeIcon;

  @NonNull
  public final TextView replyName;

  private ExtraItemReplyBinding(@NonNull FrameLayout rootView, @NonNull ImageView replyAvatar,
      @NonNull TextView replyContentText, @NonNull LinearLayout replyLikeButton,
      @NonNull TextView replyLikeCount, @NonNull ImageView replyLikeIcon,
      @NonNull TextView replyName) {
    this.rootView = rootView;
    this.replyAvatar = replyAvatar;
    this.replyContentText = replyContentText;
    this.replyLikeButton = replyLikeButton;
    this.replyLikeCount = replyLikeCount;
    this.replyLikeIcon = replyLikeIcon;
    this.replyName = replyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraItemReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root takes no layout parameters from a
    // container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraItemReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true the inflater returns the parent rather than the
    // new root, and bind would search the wrong view. parent is still passed so the root's layout
    // parameters are built for it, and attaching is done by hand below, so attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.extra_item_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraItemReplyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.reply_avatar;
      ImageView replyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (replyAvatar == null) {
        break missingId;
      }

      id = R.id.reply_content_text;
      TextView replyContentText = ViewBindings.findChildViewById(rootView, id);
      if (replyContentText == null) {
        break missingId;
      }

      id = R.id.reply_like_button;
      LinearLayout replyLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeButton == null) {
        break missingId;
      }

      id = R.id.reply_like_count;
      TextView replyLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeCount == null) {
        break missingId;
      }

      id = R.id.reply_like_icon;
      ImageView replyLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeIcon == null) {
        break missingId;
      }

      id = R.id.reply_name;
      TextView replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's FrameLayout root; any other view class
      // throws ClassCastException here, after all lookups succeed.
      return new ExtraItemReplyBinding((FrameLayout) rootView, replyAvatar, replyContentText,
          replyLikeButton, replyLikeCount, replyLikeIcon, replyName);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.zenrinex.android:id/reply_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
