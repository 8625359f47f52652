/*
 * Supplies fragments for a ViewPager from a list of TabFragmentData and answers the tab strip's
 * lookups by position or id. Each page fragment is created by reflection from its stored class,
 * with the stored bundle as arguments. getCount reports zero pages for a null list. Lookups return
 * null, -1 or an empty string for an empty list, a bad position or an unknown id. setPrimaryItem
 * records the fragment the pager is currently showing.
 */
package com.zenrinex.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrinex.base.util.CollectionUtil;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip.Tab;
import com.zenrinex.base.view.slidingtab.PagerSlidingTabStrip.TabProvider;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter implements TabProvider {

    private List<TabFragmentData> list;
    private final Context context;
    private Fragment currentFragment;

    public TabFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setList(List<TabFragmentData> list) {
        // Stores the caller's list reference; the adapter reads it directly on every call.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds or null checks here; the pager only asks for positions below getCount, so
        // setList must have run first.
        TabFragmentData data = list.get(position);
        final String className = data.clazz.getName();
        // Fragment.instantiate needs a public no-argument constructor on the class.
        Fragment fragment = Fragment.instantiate(context, className);
        if (data.bundle != null) {
            fragment.setArguments(data.bundle);
        }
        return fragment;
    }

    public TabFragmentData getFragmentData(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).title;
    }

    @Override
    public Tab getTab(int position) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }

        // Unlike getItem, out-of-range positions give null, e.g. position 2 in a two-item list.
        if (position < 0 || position >= list.size()) {
            return null;
        }

        return list.get(position).tab;
    }

    @Override
    public Tab getTab(String id) {
        if (CollectionUtil.isEmpty(list) || TextUtils.isEmpty(id)) {
            return null;
        }
        // Matches on tab.getId(), not the tabId field. Entries with no tab are skipped, and with
        // duplicate ids the first wins.
        for (TabFragmentData data : list) {
            if (data != null && data.tab != null && id.equals(data.tab.getId())) {
                return data.tab;
            }
        }
        return null;
    }

    @Override
    public int getTabPositionById(String tabId) {
        if (CollectionUtil.isEmpty(list) || TextUtils.isEmpty(tabId)) {
            return -1;
        }
        // For tabs with ids "a" and "b", looking up "b" returns 1; an id not found returns -1.
        for (int i = 0; i < list.size(); i++) {
            TabFragmentData data = list.get(i);
            if (data != null && data.tab != null && tabId.equals(data.tab.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getTabIdByPosition(int position) {
        // Falls back to an empty string for a missing tab or a null id, so callers never get null.
        Tab tab = getTab(position);
        if (tab != null && tab.getId() != null) {
            return tab.getId();
        }
        return "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // FragmentStatePagerAdapter hands back the object its instantiateItem made, which is a
        // Fragment, so the cast holds.
        this.currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * One page: its title, fragment class, optional arguments and optional strip tab. The tabId
     * field is separate from tab.getId(), which is the one the lookups use.
     */
    public static class TabFragmentData {

        public final String tabId;
        public final String title;
        public final Class<? extends Fragment> clazz;

        public final Bundle bundle;
        public final Tab tab;

        /**
         * Note the order: title comes before tabId. The tab is left null, so id lookups skip this
         * entry.
         */
        public TabFragmentData(String title, String tabId, Class<? extends Fragment> clazz, Bundle bundle) {
            this(title, tabId, clazz, bundle, null);
        }

        public TabFragmentData(String title, String tabId, Class<? extends Fragment> clazz, Bundle bundle, Tab tab) {
            this.clazz = clazz;
            this.tabId = tabId;
            this.title = title;
            this.bundle = bundle;
            this.tab = tab;
        }

    }
}
