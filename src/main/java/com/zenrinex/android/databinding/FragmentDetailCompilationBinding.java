/*
 * Binds the fragment_detail_compilation layout. inflate inflates it and hands the root to bind,
 * which looks up 25 required child views beneath the root and packs them, with the root, into one
 * object of final fields. The lookups run in a fixed order, and the first missing id stops them
 * with a NullPointerException that names that id. Some ids here, such as back_button and toolbar,
 * map to different view classes than the same ids do in the article layout, so each class checks
 * types only against its own layout.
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
 * Holds the layout root plus 25 child views, each bound to one id in fragment_detail_compilation.
 */
public final class FragmentDetailCompilationBinding implements ViewBinding {
  /**
   * Private and returned through getRoot as a RelativeLayout, matching the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView avatar;

  /**
   * An ImageView here, whereas the article layout's back_button is a FrameLayout, so code shared
   * between the two screens cannot assume a single type.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout bottombar;

  @NonNull
  public final TextView chosenCount;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout infoPanel;

  @NonNull
  public final TextView listStatus;

  @NonNull
  public final FrameLayout listStatusPanel;

  @NonNull
  public final FrameLayout loadingAnimation;

  @NonNull
  public final ImageView loadingCenter;

  @NonNull
  public final ImageView manageButton;

  @NonNull
  public final FrameLayout moreButton;

  @NonNull
  public final TextView moveButton;

  @NonNull
  public final FrameLayout noNetwork;

  /**
   * The field spelling follows the id recylcler_view. Renaming the id in the layout also requires
   * changing the R.id reference in bind, or the code will not compile.
   */
  @NonNull
  public final RecyclerView recylclerView;

  @NonNull
  public final TextView removeButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final LinearLayout subscribeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView totalCount;

  /**
   * Typed as the library's XRefreshView, so the view under xrefresh_view must be of that class for
   * the cast in bind to pass.
   */
  @NonNull
  public final XRefreshView xrefreshView;

  /**
   * Private, so instances come only from bind after every null check has passed. Parameter order
   * must match the argument order in bind, because neighbouring parameters often share a type and
   * a swap would still compile.
   */
  private FragmentDetailCompilationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionPanel, @NonNull ImageView addButton, @NonNull TextView author,
      @NonNull ImageView avatar, @NonNull ImageView backButton, @NonNull FrameLayout bottombar,
      @NonNull TextView chosenCount, @NonNull TextView description,
      @NonNull RelativeLayout infoPanel, @NonNull TextView listStatus,
      @NonNull FrameLayout listStatusPanel, @NonNull FrameLayout loadingAnimation,
      @NonNull ImageView loadingCenter, @NonNull ImageView manageButton,
      @NonNull FrameLayout moreButton, @NonNull TextView moveButton,
      @NonNull FrameLayout noNetwork, @NonNull RecyclerView recylclerView,
      @NonNull TextView removeButton, @NonNull ImageView shareButton,
      @NonNull LinearLayout subscribeButton, @NonNull TextView title, @NonNull FrameLayout toolbar,
      @NonNull TextView totalCount, @NonNull XRefreshView xrefreshView) {
    this.rootView = rootView;
    this.actionPanel = actionPanel;
    this.addButton = addButton;
    this.author = author;
    this.avatar = avatar;
    this.backButton = backButton;
    this.bottombar = bottombar;
    this.chosenCount = chosenCount;
    this.description = description;
    this.infoPanel = infoPanel;
    this.listStatus = listStatus;
    this.listStatusPanel = listStatusPanel;
    this.loadingAnimation = loadingAnimation;
    this.loadingCenter = loadingCenter;
    this.manageButton = manageButton;
    this.moreButton = moreButton;
    this.moveButton = moveButton;
    this.noNetwork = noNetwork;
    this.recylclerView = recylclerView;
    this.removeButton = removeButton;
    this.shareButton = shareButton;
    this.subscribeButton = subscribeButton;
    this.title = title;
    this.toolbar = toolbar;
    this.totalCount = totalCount;
    this.xrefreshView = xrefreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns exactly the view that bind was given, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentDetailCompilationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved, and the caller must
    // attach the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailCompilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives parent-based layout params but returns
    // the layout root. Attaching here would make LayoutInflater return the parent, which bind
    // would then search and cast.
    View root = inflater.inflate(R.layout.fragment_detail_compilation, parent, false);
    // Attachment is done by hand so the returned root stays the layout root. Passing true requires
    // a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailCompilationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null result breaks out of this block past the return, so control reaches the throw with id
    // set to the id that failed.
    missingId: {
      id = R.id.action_panel;
      // findChildViewById searches the root's descendants, not the root itself. The assignment
      // casts the result, so a view of the wrong class throws ClassCastException.
      LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, R.id.action_panel);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.add_button;
      ImageView addButton = ViewBindings.findChildViewById(rootView, R.id.add_button);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, R.id.author);
      if (author == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottombar;
      FrameLayout bottombar = ViewBindings.findChildViewById(rootView, R.id.bottombar);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.chosen_count;
      TextView chosenCount = ViewBindings.findChildViewById(rootView, R.id.chosen_count);
      if (chosenCount == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.info_panel;
      RelativeLayout infoPanel = ViewBindings.findChildViewById(rootView, R.id.info_panel);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.list_status;
      TextView listStatus = ViewBindings.findChildViewById(rootView, R.id.list_status);
      if (listStatus == null) {
        break missingId;
      }

      id = R.id.list_status_panel;
      FrameLayout listStatusPanel = ViewBindings.findChildViewById(rootView, R.id.list_status_panel);
      if (listStatusPanel == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      FrameLayout loadingAnimation = ViewBindings.findChildViewById(rootView, R.id.loading_animation);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loading_center;
      ImageView loadingCenter = ViewBindings.findChildViewById(rootView, R.id.loading_center);
      if (loadingCenter == null) {
        break missingId;
      }

      id = R.id.manage_button;
      ImageView manageButton = ViewBindings.findChildViewById(rootView, R.id.manage_button);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      FrameLayout moreButton = ViewBindings.findChildViewById(rootView, R.id.more_button);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.move_button;
      TextView moveButton = ViewBindings.findChildViewById(rootView, R.id.move_button);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.no_network;
      FrameLayout noNetwork = ViewBindings.findChildViewById(rootView, R.id.no_network);
      if (noNetwork == null) {
        break missingId;
      }

      // Lookups stop at the first null, so if both action_panel and recylcler_view were missing,
      // only action_panel would be named in the message.
      id = R.id.recylcler_view;
      RecyclerView recylclerView = ViewBindings.findChildViewById(rootView, R.id.recylcler_view);
      if (recylclerView == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TextView removeButton = ViewBindings.findChildViewById(rootView, R.id.remove_button);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, R.id.share_button);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      LinearLayout subscribeButton = ViewBindings.findChildViewById(rootView, R.id.subscribe_button);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, R.id.total_count);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.xrefresh_view;
      XRefreshView xrefreshView = ViewBindings.findChildViewById(rootView, R.id.xrefresh_view);
      if (xrefreshView == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentDetailCompilationBinding((RelativeLayout) rootView, actionPanel, addButton,
          author, avatar, backButton, bottombar, chosenCount, description, infoPanel, listStatus,
          listStatusPanel, loadingAnimation, loadingCenter, manageButton, moreButton, moveButton,
          noNetwork, recylclerView, removeButton, shareButton, subscribeButton, title, toolbar,
          totalCount, xrefreshView);
    }
    // getResourceName gives the package:type/entry name for the failed id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
