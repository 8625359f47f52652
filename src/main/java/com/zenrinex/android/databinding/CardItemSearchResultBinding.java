/*
 * Wraps the views of the card_item_search_result layout in one object, so callers reach them
 * through typed final fields instead of repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind resolves each required child by id in a fixed order, then either
 * returns a fully populated binding or throws naming the first id it could not find. The root must
 * be a LinearLayout, and it serves both as getRoot() and as the card field.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.android.R;

public final class CardItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView blockTitle;

  /**
   * Same object as rootView: bind assigns it from the cast root rather than from a child lookup,
   * so anything done to card is done to the root returned by getRoot().
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView speakerDesc;

  @NonNull
  public final LinearLayout speakerLine;

  @NonNull
  public final TextView speakerName;

  @NonNull
  public final TextView title;

  private CardItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView blockTitle, @NonNull LinearLayout card, @NonNull ImageView cover,
      @NonNull CardView coverCard, @NonNull TextView description, @NonNull TextView name,
      @NonNull TextView speakerDesc, @NonNull LinearLayout speakerLine,
      @NonNull TextView speakerName, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.blockTitle = blockTitle;
    this.card = card;
    this.cover = cover;
    this.coverCard = coverCard;
    this.description = description;
    this.name = name;
    this.speakerDesc = speakerDesc;
    this.speakerLine = speakerLine;
    this.speakerName = speakerName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated with attachToRoot false, so a non-null parent only supplies layout
   * parameters, and attaching happens afterwards through addView. Passing attachToParent true with
   * a null parent fails at parent.addView.
   */
  @NonNull
  public static CardItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break from this labeled block skips the return and lands on the error path below, with
    // id still holding the lookup that failed. For example, if both cover and title are absent,
    // the exception names cover, since cover is checked first.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.block_title;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      // This cast runs before the cover lookup, so a root that is not a LinearLayout fails here
      // with ClassCastException even if later ids are missing.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_card;
      CardView coverCard = ViewBindings.findChildViewById(rootView, id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.speaker_desc;
      TextView speakerDesc = ViewBindings.findChildViewById(rootView, id);
      if (speakerDesc == null) {
        break missingId;
      }

      id = R.id.speaker_line;
      LinearLayout speakerLine = ViewBindings.findChildViewById(rootView, id);
      if (speakerLine == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CardItemSearchResultBinding((LinearLayout) rootView, avatar, blockTitle, card,
          cover, coverCard, description, name, speakerDesc, speakerLine, speakerName, title);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the exception
    // message names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
