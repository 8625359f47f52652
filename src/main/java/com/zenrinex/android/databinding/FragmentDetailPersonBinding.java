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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrinex.android.R;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip;

/**
 * A view binding class for the layout {@code fragment_detail_person}.
 */
public final class FragmentDetailPersonBinding implements ViewBinding {
  /**
   * The root is held as a LinearLayout because bind casts the view it is given to that class. A
   * layout whose root element is anything else fails at that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view bound to the {@code @id/avatar} view that represents the avatar.
   */
  @NonNull
  public final ImageView avatar;

  /**
   * The view bound to the {@code @id/back_button} view that represents the back_button.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * The view bound to the {@code @id/description} view that represents the description.
   */
  @NonNull
  public final TextView description;

  /**
   * The view bound to the {@code @id/divider} view that represents the divider.
   */
  @NonNull
  public final View divider;

  /**
   * The view bound to the {@code @id/follow_button} view that represents the follow_button.
   */
  @NonNull
  public final TextView followButton;

  /**
   * The view bound to the {@code @id/followed_button} view that represents the followed_button.
   */
  @NonNull
  public final ImageView followedButton;

  /**
   * The view bound to the {@code @id/follower_count} view that represents the follower_count.
   */
  @NonNull
  public final TextView followerCount;

  /**
   * The view bound to the {@code @id/follower_panel} view that represents the follower_panel.
   */
  @NonNull
  public final LinearLayout followerPanel;

  /**
   * The view bound to the {@code @id/following_count} view that represents the following_count.
   */
  @NonNull
  public final TextView followingCount;

  /**
   * The view bound to the {@code @id/following_panel} view that represents the following_panel.
   */
  @NonNull
  public final LinearLayout followingPanel;

  /**
   * The view bound to the {@code @id/like_count} view that represents the like_count.
   */
  @NonNull
  public final TextView likeCount;

  /**
   * The view bound to the {@code @id/nickname} view that represents the nickname.
   */
  @NonNull
  public final TextView nickname;

  /**
   * The view bound to the {@code @id/share_button} view that represents the share_button.
   */
  @NonNull
  public final ImageView shareButton;

  /**
   * The view bound to the {@code @id/sliding_tab} view that represents the sliding_tab.
   */
  @NonNull
  public final PagerSlidingTabStrip slidingTab;

  /**
   * The view bound to the {@code @id/sliding_tab_container} view that represents the
   * sliding_tab_container.
   */
  @NonNull
  public final FrameLayout slidingTabContainer;

  /**
   * The view bound to the {@code @id/view_pager} view that represents the view_pager.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only way to build an instance. Every argument is a view that bind has
   * already found to be non-null.
   */
  private FragmentDetailPersonBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView backButton, @NonNull TextView description, @NonNull View divider,
      @NonNull TextView followButton, @NonNull ImageView followedButton,
      @NonNull TextView followerCount, @NonNull LinearLayout followerPanel,
      @NonNull TextView followingCount, @NonNull LinearLayout followingPanel,
      @NonNull TextView likeCount, @NonNull TextView nickname, @NonNull ImageView shareButton,
      @NonNull PagerSlidingTabStrip slidingTab, @NonNull FrameLayout slidingTabContainer,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.description = description;
    this.divider = divider;
    this.followButton = followButton;
    this.followedButton = followedButton;
    this.followerCount = followerCount;
    this.followerPanel = followerPanel;
    this.followingCount = followingCount;
    this.followingPanel = followingPanel;
    this.likeCount = likeCount;
    this.nickname = nickname;
    this.shareButton = shareButton;
    this.slidingTab = slidingTab;
    this.slidingTabContainer = slidingTabContainer;
    this.viewPager = viewPager;
  }

  /**
   * Returns the very view that was passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from, so the layout_*
   * attributes on the layout's root element are dropped. The returned root is not attached to
   * anything.
   */
  @NonNull
  public static FragmentDetailPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException. A
   * null parent with false behaves like the one-argument overload.
   */
  @NonNull
  public static FragmentDetailPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent
    // instead of the new root, and bind would then search and cast the wrong view. Passing parent
    // still turns the root's layout_* attributes into LayoutParams for that parent.
    View root = inflater.inflate(R.layout.fragment_detail_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all sixteen child views by id. Throws NullPointerException naming the first id that
   * has no view. A view found under an id but of another class fails with ClassCastException at
   * its assignment.
   */
  @NonNull
  public static FragmentDetailPersonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the id that failed. Reordering
      // the lookups changes which id is reported when several are missing.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followed_button;
      ImageView followedButton = ViewBindings.findChildViewById(rootView, id);
      if (followedButton == null) {
        break missingId;
      }

      id = R.id.follower_count;
      TextView followerCount = ViewBindings.findChildViewById(rootView, id);
      if (followerCount == null) {
        break missingId;
      }

      id = R.id.follower_panel;
      LinearLayout followerPanel = ViewBindings.findChildViewById(rootView, id);
      if (followerPanel == null) {
        break missingId;
      }

      id = R.id.following_count;
      TextView followingCount = ViewBindings.findChildViewById(rootView, id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.following_panel;
      LinearLayout followingPanel = ViewBindings.findChildViewById(rootView, id);
      if (followingPanel == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.sliding_tab;
      PagerSlidingTabStrip slidingTab = ViewBindings.findChildViewById(rootView, id);
      if (slidingTab == null) {
        break missingId;
      }

      id = R.id.sliding_tab_container;
      FrameLayout slidingTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new FragmentDetailPersonBinding((LinearLayout) rootView, avatar, backButton,
          description, divider, followButton, followedButton, followerCount, followerPanel,
          followingCount, followingPanel, likeCount, nickname, shareButton, slidingTab,
          slidingTabContainer, viewPager);
    }
    // Turns the failed numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
