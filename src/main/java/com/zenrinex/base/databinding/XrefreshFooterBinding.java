/*
 * Binds the views of the xrefresh_footer layout: inflate builds the view tree, and bind pulls out
 * the three children the footer needs as typed fields, with the root exposed through getRoot. Both
 * inflate overloads end in bind, so every binding comes from the same lookup. That lookup stops at
 * the first missing id and throws NullPointerException naming it, instead of returning a partial
 * binding.
 */
package com.zenrinex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrinex.base.R;

public final class XrefreshFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loadingMorePanel;

  @NonNull
  public final FrameLayout noMorePanel;

  @NonNull
  public final TextView noMoreText;

  private XrefreshFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout loadingMorePanel, @NonNull FrameLayout noMorePanel,
      @NonNull TextView noMoreText) {
    this.rootView = rootView;
    this.loadingMorePanel = loadingMorePanel;
    this.noMorePanel = noMorePanel;
    this.noMoreText = noMoreText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XrefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XrefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attachment stays off here
    // because inflating with attach on would return the parent, not the layout root that bind must
    // receive.
    View root = inflater.inflate(R.layout.xrefresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XrefreshFooterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report it.
    int id;
    missingId: {
      id = R.id.loading_more_panel;
      LinearLayout loadingMorePanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingMorePanel == null) {
        break missingId;
      }

      id = R.id.no_more_panel;
      FrameLayout noMorePanel = ViewBindings.findChildViewById(rootView, id);
      if (noMorePanel == null) {
        break missingId;
      }

      id = R.id.no_more_text;
      TextView noMoreText = ViewBindings.findChildViewById(rootView, id);
      if (noMoreText == null) {
        break missingId;
      }

      // The layout root is cast to FrameLayout, so a layout whose root is another type fails here
      // with ClassCastException.
      return new XrefreshFooterBinding((FrameLayout) rootView, loadingMorePanel, noMorePanel,
          noMoreText);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
