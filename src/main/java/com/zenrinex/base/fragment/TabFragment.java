/*
 * Hosts child fragments in a ViewPager with a sliding tab strip, taken from a FragmentTabBinding
 * inflated in getLayoutView. setTabs must be called once the view exists. It rebuilds the adapter,
 * maps each tab id to its position for switchTab and selects the default tab. Visibility hints and
 * refresh requests are forwarded to the adapter's current child, whichever of the two list
 * fragment bases it extends.
 */
package com.zenrinex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrinex.base.adapter.TabFragmentAdapter;
import com.zenrinex.base.databinding.FragmentTabBinding;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment extends BaseFragment {
    private FragmentTabBinding tabBinding;
    protected TabFragmentAdapter adapter;
    /**
     * Maps tab id to pager position; with duplicate ids the last position wins.
     */
    private Map<String, Integer> tabIndexMap = new HashMap<>();
    protected List<TabFragmentAdapter.TabFragmentData> tabList;
    private String defaultTabId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs the adapter that setTabs creates.
     */
    public TabFragmentAdapter.TabFragmentData getCurrentTab() {
        return adapter.getFragmentData(getViewPager().getCurrentItem());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // adapter is null before setTabs; otherwise the visible child learns when this parent is
        // shown or hidden.
        if (adapter != null) {
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater) {
        tabBinding = FragmentTabBinding.inflate(inflater);
        return tabBinding.getRoot();
    }

    protected ViewPager getViewPager() {
        return tabBinding.viewPager;
    }

    protected ViewGroup getSlidingTabContainer() {
        return tabBinding.slidingTabContainer;
    }

    protected PagerSlidingTabStrip getSlidingTab() {
        return tabBinding.slidingTab;
    }

    protected View getDivider() {
        return tabBinding.divider;
    }

    public int getTabCount() {
        return tabList == null ? 0 : tabList.size();
    }

    public void setTabs(List<TabFragmentAdapter.TabFragmentData> tabList, String defaultTabId) {
        this.tabList = tabList;
        this.defaultTabId = defaultTabId;

        // Even a single tab shows the strip, container and divider; an empty list hides all three.
        if (tabList.size() >= 1) {
            getSlidingTabContainer().setVisibility(View.VISIBLE);
            getSlidingTab().setVisibility(View.VISIBLE);
            getDivider().setVisibility(View.VISIBLE);
        } else {
            getSlidingTabContainer().setVisibility(View.GONE);
            getSlidingTab().setVisibility(View.GONE);
            getDivider().setVisibility(View.GONE);
        }
        // Stays 0 when no tab matches defaultTabId; when several match, the last one is selected.
        int index = 0;
        // Ids of an earlier tab list must not match any more.
        tabIndexMap.clear();
        for (int i = 0; i < tabList.size(); i++) {
            tabIndexMap.put(tabList.get(i).tabId, i);
            if (TextUtils.equals(tabList.get(i).tabId, defaultTabId)) {
                index = i;
            }
        }

        // A new adapter on the child fragment manager is built on each call.
        adapter = new TabFragmentAdapter(getActivity(), getChildFragmentManager());
        adapter.setList(tabList);
        getViewPager().setAdapter(adapter);
        // The strip is bound only after the pager has its adapter, and the default tab is selected
        // after that.
        getSlidingTab().setViewPager(getViewPager());
        getViewPager().setCurrentItem(index);
    }

    public void refreshCurrentFragment() {
        if (adapter != null) {
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment instanceof BaseListFragment) {
                BaseListFragment listFragment = (BaseListFragment) fragment;
                // A BaseListFragment has its XRefreshView refresh flag set before the load starts;
                // other fragment types are ignored.
                listFragment.setRefreshByXRefreshViewEnable(true);
                listFragment.startLoad();
            } else if (fragment instanceof BaseSwipeListFragment) {
                BaseSwipeListFragment swipeListFragment = (BaseSwipeListFragment) fragment;
                swipeListFragment.startLoad();
            }
        }
    }

    public void switchTab(String tabId) {
        // An empty or unknown id leaves the current tab selected.
        if (!TextUtils.isEmpty(tabId)) {
            if (tabIndexMap.containsKey(tabId)) {
                int index = tabIndexMap.get(tabId);
                getViewPager().setCurrentItem(index);
            }
        }
    }
}
