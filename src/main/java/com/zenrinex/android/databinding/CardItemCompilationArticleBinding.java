/*
 * Binds the card_item_compilation_article layout, whose RelativeLayout root holds an arrow, an
 * avatar, a checkbox, a cover and three text views. Inflating creates the layout and passes its
 * root to bind. bind looks up each child id in turn and throws a NullPointerException naming the
 * first one absent. The card field and the root are the same object.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class CardItemCompilationArticleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final FrameLayout checkbox;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private CardItemCompilationArticleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView avatar, @NonNull RelativeLayout card,
      @NonNull FrameLayout checkbox, @NonNull ImageView cover, @NonNull TextView name,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatar = avatar;
    this.card = card;
    this.checkbox = checkbox;
    this.cover = cover;
    this.name = name;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemCompilationArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. The view is added to parent by hand, so the returned binding
   * wraps the card's own root, and attachToParent requires a non-null parent.
   */
  @NonNull
  public static CardItemCompilationArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_item_compilation_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemCompilationArticleBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this order, so if arrow and title are both absent, only arrow is named.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // card is the root itself, taken by cast instead of a lookup, so it can never be reported
      // missing; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout card = (RelativeLayout) rootView;

      id = R.id.checkbox;
      FrameLayout checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView and card are passed as the same
      // reference.
      return new CardItemCompilationArticleBinding((RelativeLayout) rootView, arrow, avatar, card,
          checkbox, cover, name, time, title);
    }
    // For example, a missing cover gives "Missing required view with ID:
    // com.zenrinex.android:id/cover".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
