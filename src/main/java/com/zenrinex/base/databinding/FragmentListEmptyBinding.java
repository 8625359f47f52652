/*
 * Gives typed handles to the fragment_list_empty layout: a FrameLayout root with status text and
 * panel, loading frame and centre image, a no-network frame and a RecyclerView. It matches the
 * list bindings minus any refresh wrapper, binding six children instead of seven. Both inflate
 * overloads build the tree and hand it to bind. bind checks each ID in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.zenrinex.base.databinding;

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

import com.zenrinex.base.R;

public final class FragmentListEmptyBinding implements ViewBinding {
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

  /**
   * The field name mirrors the recylcler_view ID it is bound to.
   */
  @NonNull
  public final RecyclerView recylclerView;

  private FragmentListEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull FrameLayout noNetwork,
      @NonNull RecyclerView recylclerView) {
    this.rootView = rootView;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching yields a detached tree with no parent-supplied layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its ID in id first, so leaving this labeled block early reports exactly
    // the view that was missing; if list_status is absent the very first check exits and that ID
    // is named.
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

      // Reached only after all six lookups succeed; the cast requires the layout root to be a
      // FrameLayout.
      return new FragmentListEmptyBinding((FrameLayout) rootView, listStatus, listStatusPanel,
          loadingAnimation, loadingCenter, noNetwork, recylclerView);
    }
    // getResourceName converts the numeric ID into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
