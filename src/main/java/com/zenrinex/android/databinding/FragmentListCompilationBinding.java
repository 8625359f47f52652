/*
 * Binds the compilation list layout, whose root is a LinearLayout, to typed references for nine
 * child views: a create button and panel, list status widgets, loading and no-network panels, a
 * RecyclerView and an XRefreshView. Both inflate overloads end in bind. bind searches for each
 * child ID in turn and constructs the object only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent ID. All fields are final and assigned once in the
 * private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andview.refreshview.XRefreshView;
import com.zenrinex.android.R;

/**
 * Only bind creates instances, so any object of this class holds all nine child references.
 */
public final class FragmentListCompilationBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the type bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final FrameLayout createPanel;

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
  public final XRefreshView xrefreshView;

  /**
   * Performs no validation; every argument has already been null-checked by bind.
   */
  private FragmentListCompilationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createButton, @NonNull FrameLayout createPanel,
      @NonNull TextView listStatus, @NonNull FrameLayout listStatusPanel,
      @NonNull FrameLayout loadingAnimation, @NonNull ImageView loadingCenter,
      @NonNull FrameLayout noNetwork, @NonNull RecyclerView recylclerView,
      @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.createPanel = createPanel;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
    this.xrefreshView = xrefreshView;
  }

  /**
   * Covariant override: callers get the LinearLayout root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListCompilationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListCompilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams suited to that parent while keeping
    // the returned view the root itself. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_list_compilation, parent, false);
    // A true flag with a null parent makes addView throw, so callers must supply a container
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout happens only after all nine lookups succeed. A root of another class
   * therefore fails with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static FragmentListCompilationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its ID into id first, which lets the code after this block report
    // exactly which view was absent.
    missingId: {
      id = R.id.create_button;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      // Example: if create_button is missing, the block is left at once with id equal to
      // R.id.create_button, and no other child is searched.
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_panel;
      FrameLayout createPanel = ViewBindings.findChildViewById(rootView, id);
      if (createPanel == null) {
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

      id = R.id.recylcler_view;
      RecyclerView recylclerView = ViewBindings.findChildViewById(rootView, id);
      if (recylclerView == null) {
        break missingId;
      }

      id = R.id.xrefresh_view;
      XRefreshView xrefreshView = ViewBindings.findChildViewById(rootView, id);
      if (xrefreshView == null) {
        break missingId;
      }

      // Four FrameLayouts and two TextViews are passed in matching positions, so keep this order
      // in step with the constructor's parameters.
      return new FragmentListCompilationBinding((LinearLayout) rootView, createButton, createPanel,
          listStatus, listStatusPanel, loadingAnimation, loadingCenter, noNetwork, recylclerView,
          xrefreshView);
    }
    // The resource name comes back as package:type/entry, for instance ending in id/xrefresh_view
    // when that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
