/*
 * Collects typed references to the fifteen child views of the fragment_tab_me layout, among them
 * avatar, nickname, the follower and following panels with their counts, and a tab strip paired
 * with a ViewPager. Either inflate overload inflates the layout and delegates to bind, and bind
 * can also be called on an existing root. bind checks each id in declaration order and throws on
 * the first absent one, so the constructor only ever receives non-null views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrinex.android.R;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip;

/**
 * Callers read the child views directly from these public final fields; the root is reached only
 * through getRoot.
 */
public final class FragmentTabMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView editProfileButton;

  @NonNull
  public final TextView followerCount;

  @NonNull
  public final LinearLayout followerPanel;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final LinearLayout followingPanel;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final PagerSlidingTabStrip slidingTab;

  @NonNull
  public final FrameLayout slidingTabContainer;

  @NonNull
  public final ImageView upArrow;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so an instance exists only once all fifteen lookups in bind have succeeded.
   */
  private FragmentTabMeBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView description, @NonNull View divider, @NonNull TextView editProfileButton,
      @NonNull TextView followerCount, @NonNull LinearLayout followerPanel,
      @NonNull TextView followingCount, @NonNull LinearLayout followingPanel,
      @NonNull TextView likeCount, @NonNull TextView nickname, @NonNull ImageView settingButton,
      @NonNull PagerSlidingTabStrip slidingTab, @NonNull FrameLayout slidingTabContainer,
      @NonNull ImageView upArrow, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.description = description;
    this.divider = divider;
    this.editProfileButton = editProfileButton;
    this.followerCount = followerCount;
    this.followerPanel = followerPanel;
    this.followingCount = followingCount;
    this.followingPanel = followingPanel;
    this.likeCount = likeCount;
    this.nickname = nickname;
    this.settingButton = settingButton;
    this.slidingTab = slidingTab;
    this.slidingTabContainer = slidingTabContainer;
    this.upArrow = upArrow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root element are not applied against any
    // container, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value stays the layout root, which bind requires. A
    // given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_tab_me, parent, false);
    // addView runs only when requested and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing required id, or ClassCastException if
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static FragmentTabMeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves the failing id behind for the
    // message below.
    missingId: {
      // ViewBindings.findChildViewById searches only beneath rootView and returns null when the id
      // is absent.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      id = R.id.edit_profile_button;
      TextView editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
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

      // Example: if both like_count and up_arrow were absent, the check here breaks first. The
      // error then names like_count, and up_arrow is never looked up.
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

      id = R.id.setting_button;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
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

      id = R.id.up_arrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTabMeBinding((LinearLayout) rootView, avatar, description, divider,
          editProfileButton, followerCount, followerPanel, followingCount, followingPanel,
          likeCount, nickname, settingButton, slidingTab, slidingTabContainer, upArrow, viewPager);
    }
    // getResourceName gives a string in package:type/entry form, so the message ends in the id's
    // entry name, such as id/like_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
