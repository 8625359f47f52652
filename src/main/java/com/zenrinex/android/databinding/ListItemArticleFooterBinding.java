/*
 * Wraps the list_item_article_footer layout, whose only bound view is its FrameLayout root. bind
 * performs no child lookups, only a null check and a cast.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrinex.android.R;

public final class ListItemArticleFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ListItemArticleFooterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching happens below, so a true attachToParent flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_item_article_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleFooterBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast silently and yield a binding whose getRoot
    // returns null. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the layout root to be a FrameLayout; any other view type throws ClassCastException.
    return new ListItemArticleFooterBinding((FrameLayout) rootView);
  }
}
