/*
 * Binds a list layout with a toolbar, whose root is a RelativeLayout, to typed references for ten
 * children: back button, title and toolbar, list status views, loading and no-network panels, a
 * RecyclerView and an XRefreshView. Both inflate overloads produce the view tree and pass it to
 * bind. bind checks each required ID in turn and constructs the object only when none is absent.
 * Otherwise it throws a NullPointerException that names the first missing ID. Every field is final
 * and set once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andview.refreshview.XRefreshView;
import com.zenrinex.android.R;

/**
 * Creation goes only through bind, so an instance never holds a null view reference.
 */
public final class FragmentListToolbarBinding implements ViewBinding {
  /**
   * Exposed by getRoot as the RelativeLayout that bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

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
  public final TextView title;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final XRefreshView xrefreshView;

  /**
   * Assigns the resolved views without checking them; bind has already guaranteed each is
   * non-null.
   */
  private FragmentListToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull FrameLayout noNetwork,
      @NonNull RecyclerView recylclerView, @NonNull TextView title, @NonNull FrameLayout toolbar,
      @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.xrefreshView = xrefreshView;
  }

  /**
   * Gives callers the RelativeLayout type directly, narrowing the View return of the interface.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_ attributes and returns a tree attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root receive LayoutParams generated by that parent while
    // this call still returns the root, not the parent.
    View root = inflater.inflate(R.layout.fragment_list_toolbar, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ten children in the order shown and exits at the first gap. Only with all found
   * is rootView cast to RelativeLayout, which throws ClassCastException for any other class.
   */
  @NonNull
  public static FragmentListToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the ID being searched, so when the block is left early it names the failing view.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      // Example: if back_button through recylcler_view exist but title does not, the break leaves
      // id as R.id.title, and toolbar and xrefresh_view go unchecked.
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xrefresh_view;
      XRefreshView xrefreshView = ViewBindings.findChildViewById(rootView, id);
      if (xrefreshView == null) {
        break missingId;
      }

      // Three TextView-or-ImageView pairs and four FrameLayouts share types, so a reordering here
      // would compile yet bind views to the wrong fields.
      return new FragmentListToolbarBinding((RelativeLayout) rootView, backButton, listStatus,
          listStatusPanel, loadingAnimation, loadingCenter, noNetwork, recylclerView, title,
          toolbar, xrefreshView);
    }
    // getResourceName returns package:type/entry, so a missing title produces a message ending in
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
