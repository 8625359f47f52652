/*
 * Gives typed access to the five child views of the fragment_tab_index layout: a divider, a search
 * button, a PagerSlidingTabStrip and its container, and a ViewPager. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks the views up in order and throws on the first
 * missing one, naming it.
 */
package com.zenrinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrinex.android.R;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip;

public final class FragmentTabIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final PagerSlidingTabStrip slidingTab;

  @NonNull
  public final FrameLayout slidingTabContainer;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private FragmentTabIndexBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView searchButton, @NonNull PagerSlidingTabStrip slidingTab,
      @NonNull FrameLayout slidingTabContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.searchButton = searchButton;
    this.slidingTab = slidingTab;
    this.slidingTabContainer = slidingTabContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means root is always the layout's own root. Attaching, if
    // requested, happens next, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_tab_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabIndexBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the current id out of the block. For example, a layout lacking search_button
    // leaves id at R.id.search_button, and the message reports that name.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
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

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here.
      return new FragmentTabIndexBinding((LinearLayout) rootView, divider, searchButton, slidingTab,
          slidingTabContainer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
