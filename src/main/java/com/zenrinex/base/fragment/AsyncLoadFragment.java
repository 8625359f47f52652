package com.zenrinex.base.fragment;

/**
 * Starts the first load by itself, once per view: when the fragment is resumed (so its view exists
 * and the subclass's onViewCreated has run), visible to the user (user visible hint, as ViewPager
 * pages and TabHomeFragment set it) and not hidden. Later loads are explicit calls to startLoad.
 */
public abstract class AsyncLoadFragment extends BaseFragment {

    private boolean loadStarted = false;

    public abstract void startLoad();

    @Override
    public void onResume() {
        super.onResume();
        tryStartLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryStartLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryStartLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new list and adapter in the subclasses, so it needs its own first load.
        loadStarted = false;
    }

    private void tryStartLoad() {
        if (!loadStarted && isResumed() && getView() != null && getUserVisibleHint() && !isHidden()) {
            loadStarted = true;
            startLoad();
        }
    }
}
