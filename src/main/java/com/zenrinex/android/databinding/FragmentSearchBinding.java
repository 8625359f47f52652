/*
 * Wraps the fragment_search layout, rooted at a RelativeLayout, with eighteen required child
 * views. These include an EditText, two TagsLayout views, an XRefreshView, a RecyclerView, and
 * several ImageView, FrameLayout and LinearLayout children. The inflate overloads inflate the
 * layout and defer to bind, which looks up each child in alphabetical order of its id. bind stops
 * at the first child that is missing and throws. A binding is therefore either complete or never
 * created, and callers read its public final fields directly.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andview.refreshview.XRefreshView;
import com.zenrinex.android.R;
import com.zenrinex.base.view.TagsLayout;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout. bind enforces this type through a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final LinearLayout emptyPanel;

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
  public final LinearLayout resultPanel;

  @NonNull
  public final TagsLayout searchHistory;

  @NonNull
  public final LinearLayout searchHistoryPanel;

  @NonNull
  public final TagsLayout searchHot;

  @NonNull
  public final LinearLayout searchHotPanel;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final XRefreshView xrefreshView;

  /**
   * Private, so bind is the only way an instance is created. Every argument has already been
   * checked as non-null when this runs.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView clearButton, @NonNull ImageView deleteButton,
      @NonNull LinearLayout emptyPanel, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull FrameLayout noNetwork,
      @NonNull RecyclerView recylclerView, @NonNull LinearLayout resultPanel,
      @NonNull TagsLayout searchHistory, @NonNull LinearLayout searchHistoryPanel,
      @NonNull TagsLayout searchHot, @NonNull LinearLayout searchHotPanel,
      @NonNull EditText searchInput, @NonNull LinearLayout toolbar,
      @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.deleteButton = deleteButton;
    this.emptyPanel = emptyPanel;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
    this.resultPanel = resultPanel;
    this.searchHistory = searchHistory;
    this.searchHistoryPanel = searchHistoryPanel;
    this.searchHot = searchHot;
    this.searchHotPanel = searchHotPanel;
    this.searchInput = searchInput;
    this.toolbar = toolbar;
    this.xrefreshView = xrefreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, not the parent. A given parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each of the eighteen steps sets id before its lookup, so a break carries out the id that
    // failed. For example, if every view up to no_network is found but recylcler_view is missing,
    // id is R.id.recylcler_view and result_panel through xrefresh_view are not searched.
    missingId: {
      id = R.id.back_button;
      // The found view is cast to the declared local type on assignment. A view with this id but
      // of another class therefore fails with ClassCastException, not the missing-view error
      // below.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_panel;
      LinearLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyPanel == null) {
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

      id = R.id.result_panel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.search_history;
      // TagsLayout comes from the project's own base view package. It is checked only for
      // presence, like the platform views.
      TagsLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_history_panel;
      LinearLayout searchHistoryPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryPanel == null) {
        break missingId;
      }

      id = R.id.search_hot;
      TagsLayout searchHot = ViewBindings.findChildViewById(rootView, id);
      if (searchHot == null) {
        break missingId;
      }

      id = R.id.search_hot_panel;
      LinearLayout searchHotPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchHotPanel == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xrefresh_view;
      // XRefreshView comes from an imported library. It is required here just like the other
      // children.
      XRefreshView xrefreshView = ViewBindings.findChildViewById(rootView, id);
      if (xrefreshView == null) {
        break missingId;
      }

      // Reached only after all eighteen views are found. The cast needs the root itself to be a
      // RelativeLayout.
      return new FragmentSearchBinding((RelativeLayout) rootView, backButton, clearButton,
          deleteButton, emptyPanel, listStatus, listStatusPanel, loadingAnimation, loadingCenter,
          noNetwork, recylclerView, resultPanel, searchHistory, searchHistoryPanel, searchHot,
          searchHotPanel, searchInput, toolbar, xrefreshView);
    }
    // Looks up the resource name of the failing id for the message. The id is always one of the
    // R.id values assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
