/*
 * Gives typed handles to the fragment_tab layout: a LinearLayout root holding a divider, a
 * PagerSlidingTabStrip inside its container frame, and a ViewPager. Both inflate overloads build
 * the tree and pass it to bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.zenrinex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrinex.base.R;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip;

public final class FragmentTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final PagerSlidingTabStrip slidingTab;

  @NonNull
  public final FrameLayout slidingTabContainer;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTabBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull PagerSlidingTabStrip slidingTab, @NonNull FrameLayout slidingTabContainer,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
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
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching builds a detached tree with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id first, so breaking out of this labeled block leaves id
    // naming the missing view; with view_pager absent, three checks pass and the fourth reports
    // it.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // Reached only when all four lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentTabBinding((LinearLayout) rootView, divider, slidingTab,
          slidingTabContainer, viewPager);
    }
    // getResourceName converts the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
