/*
 * Gives typed access to the result_count TextView inside the header_search_result layout, whose
 * root is a FrameLayout. inflate produces the tree and calls bind, which throws naming
 * result_count if that view is missing.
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

public final class HeaderSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView resultCount;

  private HeaderSearchResultBinding(@NonNull FrameLayout rootView, @NonNull TextView resultCount) {
    this.rootView = rootView;
    this.resultCount = resultCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the unattached root lets bind work on the layout itself even when attachToParent
    // is true. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.header_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.result_count;
      // This is the only lookup; on null, the break leaves id at R.id.result_count.
      TextView resultCount = ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a FrameLayout.
      return new HeaderSearchResultBinding((FrameLayout) rootView, resultCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
