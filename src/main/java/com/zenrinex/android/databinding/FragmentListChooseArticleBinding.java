/*
 * Binds the article-choosing list layout, whose root is a RelativeLayout, to typed references for
 * its thirteen child views. Either inflate overload builds the view tree and passes its root to
 * bind. bind resolves every required child by ID and calls the private constructor only when all
 * of them are present. Any absent ID instead aborts with a NullPointerException that names it. The
 * resulting object never changes: each field is final and set once, and getRoot hands back the
 * same root that was bound.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andview.refreshview.XRefreshView;
import com.zenrinex.android.R;

/**
 * Instances come only from bind, because the constructor is private. The public fields are for
 * reading the bound views directly, with no further lookups.
 */
public final class FragmentListChooseArticleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout because bind casts the root
   * to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottombar;

  @NonNull
  public final TextView chosenCount;

  @NonNull
  public final TextView confirmButton;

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
   * Stores the references exactly as bind found them and checks nothing itself, so the non-null
   * guarantee on every field rests on bind having tested each one first.
   */
  private FragmentListChooseArticleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout bottombar,
      @NonNull TextView chosenCount, @NonNull TextView confirmButton,
      @NonNull TextView listStatus, @NonNull FrameLayout listStatusPanel,
      @NonNull FrameLayout loadingAnimation, @NonNull ImageView loadingCenter,
      @NonNull FrameLayout noNetwork, @NonNull RecyclerView recylclerView, @NonNull TextView title,
      @NonNull FrameLayout toolbar, @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottombar = bottombar;
    this.chosenCount = chosenCount;
    this.confirmButton = confirmButton;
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
   * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater ignores the root's layout_ attributes and returns a
   * detached tree, which the caller must attach to a container itself.
   */
  @NonNull
  public static FragmentListChooseArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListChooseArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always with false, so the root's layout_ attributes become LayoutParams
    // generated by that parent. The root itself is returned, not the parent, as inflating with
    // true would do.
    View root = inflater.inflate(R.layout.fragment_list_choose_article, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. Adding here happens before bind, so the tree is already attached when
    // the views are resolved.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the thirteen children in a fixed order and stops at the first one not found. Only
   * after all are found is rootView cast to RelativeLayout, which throws ClassCastException for
   * any other root type.
   */
  @NonNull
  public static FragmentListChooseArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned just before each lookup, so after a break out of this labelled block it
    // still holds the ID whose view was missing.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      // For example, if back_button and bottombar exist but chosen_count does not, the break
      // leaves id equal to R.id.chosen_count. The later lookups never run, so only that first gap
      // is reported even when title or toolbar are also missing.
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.chosen_count;
      TextView chosenCount = ViewBindings.findChildViewById(rootView, id);
      if (chosenCount == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      // Argument order must follow the constructor's parameter order exactly. Four TextViews and
      // four FrameLayouts share types here, so swapping two of them would still compile but bind
      // the wrong views.
      return new FragmentListChooseArticleBinding((RelativeLayout) rootView, backButton, bottombar,
          chosenCount, confirmButton, listStatus, listStatusPanel, loadingAnimation, loadingCenter,
          noNetwork, recylclerView, title, toolbar, xrefreshView);
    }
    // getResourceName yields the package:type/entry form, so a missing chosen_count produces a
    // message ending in id/chosen_count rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
