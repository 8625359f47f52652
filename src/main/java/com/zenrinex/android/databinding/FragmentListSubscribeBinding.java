/*
 * Binds the subscription list layout, whose root is a FrameLayout, to typed references for eight
 * children, including a search button, list status views, loading and no-network panels, a
 * RecyclerView and an XRefreshView. inflate creates the tree and hands it to bind. bind resolves
 * each child by ID in a fixed order and builds the object once all are found. A missing ID ends in
 * a NullPointerException naming it. Fields are final and set once.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andview.refreshview.XRefreshView;
import com.zenrinex.android.R;

/**
 * Constructed solely by bind, so an existing instance always has every reference filled.
 */
public final class FragmentListSubscribeBinding implements ViewBinding {
  /**
   * Returned as a FrameLayout by getRoot, matching bind's cast.
   */
  @NonNull
  private final FrameLayout rootView;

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
  public final RecyclerView recylclerView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final XRefreshView xrefreshView;

  /**
   * Copies references in without checks, relying on bind to have rejected any null.
   */
  private FragmentListSubscribeBinding(@NonNull FrameLayout rootView, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull FrameLayout noNetwork,
      @NonNull RecyclerView recylclerView, @NonNull ImageView searchButton,
      @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
    this.searchButton = searchButton;
    this.xrefreshView = xrefreshView;
  }

  /**
   * Returns the concrete FrameLayout type instead of the plain View declared by ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are ignored and the caller attaches
    // the tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but false keeps this call returning the root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_list_subscribe, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the eight IDs in order, stopping at the first absent one. The final cast to
   * FrameLayout throws ClassCastException if rootView is some other class.
   */
  @NonNull
  public static FragmentListSubscribeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each search, its value after a break identifies the view that was
    // not found.
    missingId: {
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

      id = R.id.recylcler_view;
      RecyclerView recylclerView = ViewBindings.findChildViewById(rootView, id);
      if (recylclerView == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        // For example, with every earlier view present but search_button absent, id is
        // R.id.search_button here and xrefresh_view is never looked up.
        break missingId;
      }

      id = R.id.xrefresh_view;
      XRefreshView xrefreshView = ViewBindings.findChildViewById(rootView, id);
      if (xrefreshView == null) {
        break missingId;
      }

      // Two ImageViews and three FrameLayouts share types here, so their argument positions must
      // track the constructor's exactly.
      return new FragmentListSubscribeBinding((FrameLayout) rootView, listStatus, listStatusPanel,
          loadingAnimation, loadingCenter, noNetwork, recylclerView, searchButton, xrefreshView);
    }
    // The message names the ID in package:type/entry form, such as one ending in id/search_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
