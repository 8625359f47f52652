/*
 * Binds the card_item_compilation layout to typed fields for its fourteen views: article preview
 * parts, counts, avatar, name, time, title, two more buttons and an OverScrollLayout container.
 * Either inflate overload creates the layout and passes its root to bind. bind looks up each child
 * id in order and builds the binding only when all are found. The first absent id ends the search
 * and is reported in a NullPointerException, and card is the root itself rather than a looked-up
 * child.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;
import com.zenrinex.android.view.OverScrollLayout;

public final class CardItemCompilationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout article1;

  @NonNull
  public final ImageView article1Cover;

  @NonNull
  public final TextView article1Title;

  @NonNull
  public final LinearLayout articleContent;

  @NonNull
  public final TextView articleCount;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final FrameLayout moreButtonPerson;

  @NonNull
  public final FrameLayout moreButtonSubscribe;

  @NonNull
  public final TextView name;

  @NonNull
  public final OverScrollLayout scrollContainer;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView upCount;

  /**
   * Private so that only bind can create instances, once every argument has been found non-null.
   */
  private CardItemCompilationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout article1, @NonNull ImageView article1Cover,
      @NonNull TextView article1Title, @NonNull LinearLayout articleContent,
      @NonNull TextView articleCount, @NonNull ImageView avatar, @NonNull RelativeLayout card,
      @NonNull FrameLayout moreButtonPerson, @NonNull FrameLayout moreButtonSubscribe,
      @NonNull TextView name, @NonNull OverScrollLayout scrollContainer, @NonNull TextView time,
      @NonNull TextView title, @NonNull TextView upCount) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article1Cover = article1Cover;
    this.article1Title = article1Title;
    this.articleContent = articleContent;
    this.articleCount = articleCount;
    this.avatar = avatar;
    this.card = card;
    this.moreButtonPerson = moreButtonPerson;
    this.moreButtonSubscribe = moreButtonSubscribe;
    this.name = name;
    this.scrollContainer = scrollContainer;
    this.time = time;
    this.title = title;
    this.upCount = upCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so nothing is attached and the root receives no layout parameters
   * generated by a parent.
   */
  @NonNull
  public static CardItemCompilationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemCompilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the card root, which bind needs.
    // Attaching is done afterwards and fails on a null parent.
    View root = inflater.inflate(R.layout.card_item_compilation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the missing-id error, throws ClassCastException when rootView is not a RelativeLayout
   * or a found view's type differs from its field, for example when the scroll_container view is
   * not an OverScrollLayout.
   */
  @NonNull
  public static CardItemCompilationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Order decides the report: if article_1 and up_count are both absent, only article_1 is
      // named.
      id = R.id.article_1;
      FrameLayout article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }

      id = R.id.article_1_cover;
      ImageView article1Cover = ViewBindings.findChildViewById(rootView, id);
      if (article1Cover == null) {
        break missingId;
      }

      id = R.id.article_1_title;
      TextView article1Title = ViewBindings.findChildViewById(rootView, id);
      if (article1Title == null) {
        break missingId;
      }

      id = R.id.article_content;
      LinearLayout articleContent = ViewBindings.findChildViewById(rootView, id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.article_count;
      TextView articleCount = ViewBindings.findChildViewById(rootView, id);
      if (articleCount == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // card is taken as the root by cast; findChildViewById searches only below the root, so it
      // could not return the root anyway.
      RelativeLayout card = (RelativeLayout) rootView;

      id = R.id.more_button_person;
      FrameLayout moreButtonPerson = ViewBindings.findChildViewById(rootView, id);
      if (moreButtonPerson == null) {
        break missingId;
      }

      id = R.id.more_button_subscribe;
      FrameLayout moreButtonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (moreButtonSubscribe == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      OverScrollLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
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

      id = R.id.up_count;
      TextView upCount = ViewBindings.findChildViewById(rootView, id);
      if (upCount == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded; rootView is passed twice, as the private
      // root and as card.
      return new CardItemCompilationBinding((RelativeLayout) rootView, article1, article1Cover,
          article1Title, articleContent, articleCount, avatar, card, moreButtonPerson,
          moreButtonSubscribe, name, scrollContainer, time, title, upCount);
    }
    // id still holds the failed lookup. For example, if only up_count is absent, the message names
    // "com.zenrinex.android:id/up_count".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
