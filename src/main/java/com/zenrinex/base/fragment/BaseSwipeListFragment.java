/*
 * Base fragment that shows a server-paged list in a swipe-to-refresh RecyclerView and fetches the
 * next page when scrolling stops near the end. onCreateView finds the views, sets the layout
 * manager and decoration, and creates the PageListData. onViewCreated then builds the adapter and,
 * when paging is enabled, a load-more footer. startLoad and the swipe gesture both call
 * pageListData.refresh, and this fragment is handed to PageListData as its listener. onDataReady
 * or onError then convert the results, update the adapter and switch between the list, the empty
 * or failure panel and the no-network view. The footer's FooterStatus is shared state that the
 * scroll listener, onDataReady and onError each overwrite.
 */
package com.zenrinex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.zenrinex.base.R;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.databinding.FragmentListSwipeBinding;
import com.zenrinex.base.event.RefreshListEvent;
import com.zenrinex.base.event.UpdatePageUrlEvent;
import com.zenrinex.base.model.ListModel;
import com.zenrinex.base.model.Model;
import com.zenrinex.base.presenter.CardPresenter;
import com.zenrinex.base.presenter.Presenter;
import com.zenrinex.base.request.PageListData;
import com.zenrinex.base.util.NetworkUtil;
import com.zenrinex.base.util.ViewUtil;
import com.zenrinex.base.view.recycler.EmptyItemDecoration;
import com.zenrinex.base.view.recycler.HeaderFooterAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply createAdapter and normally override getPageUrl, getServerModelType and
 * convert; with the default convert returning null every entity is dropped and the list stays
 * empty.
 */
public abstract class BaseSwipeListFragment<T extends Serializable> extends AsyncLoadFragment implements PageListData.ParamBuilder, PageListData.PageListDataListener {
    public FrameLayout listStatusPanel;
    TextView listStatus;
    public FrameLayout noNetwork;
    protected SwipeRefreshLayout refreshView;
    public RecyclerView recyclerView;
    protected PageListData<T> pageListData;
    protected HeaderFooterAdapter<Model<T>> adapter;
    protected RecyclerView.ItemDecoration decoration;
    /**
     * Stays null when needToLoadMore() was false in onViewCreated, which is why every footer
     * update checks it first.
     */
    private HeaderFooterAdapter.ViewData loadMoreFooter;
    protected FragmentListSwipeBinding listSwipeBinding;

    /**
     * onScrolled records the last visible position on every scroll step, and onScrollStateChanged
     * only acts on it once scrolling settles.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Starts at 0; a layout manager of another type never updates it.
        private int lastVisibleItemPosition = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                // Skips the check when nothing is laid out, for example while the list is empty.
                if (visibleItemCount > 0) {
                    //滚动到末尾附近且还有更多时加载下一页
                    if (lastVisibleItemPosition >= totalItemCount - 2 && needToLoadMore() && pageListData.hasMore()) {
                        // The footer switches to its loading panel before the request goes out;
                        // with 20 items the load fires once the last visible position is 18 or
                        // more.
                        if (loadMoreFooter != null) {
                            FooterStatus status = new FooterStatus(true, true);
                            loadMoreFooter.setData(status);
                        }
                        pageListData.loadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // A staggered grid reports one last position per span and the furthest one is
                // used, so spans reporting {10, 12} give 12.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }
        }
    };

    /**
     * Reads index 0 first, so it expects at least one element, which the span-sized array
     * supplies.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Passed to PageListData when it is created, and again on every UpdatePageUrlEvent.
     */
    protected String getPageUrl() {
        return "";
    }

    /**
     * Matched against RefreshListEvent's list type, so with this default only events whose type is
     * also "" trigger a reload.
     */
    protected String getListType() {
        return "";
    }

    protected abstract HeaderFooterAdapter<Model<T>> createAdapter();

    /**
     * Handed to PageListData as the type it is given for the server response.
     */
    protected Type getServerModelType() {
        return null;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater) {
        listSwipeBinding = FragmentListSwipeBinding.inflate(inflater);
        return listSwipeBinding.getRoot();
    }

    /**
     * Reloads only when the event's list type equals this fragment's, so several list fragments
     * can listen to one event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshListEvent event) {
        if (TextUtils.equals(getListType(), event.getListType())) {
            startLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdatePageUrlEvent event) {
        // Needs pageListData, which exists only after onCreateView.
        pageListData.updatePageUrl(getPageUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setLayoutManager(getLayoutManager());

        decoration = getItemDecoration();
        recyclerView.addItemDecoration(decoration);
        //禁用item动画
        recyclerView.setItemAnimator(null);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // pageListData is read only when the gesture fires, so assigning it further
                    // down, after the listener is registered, still works.
                    pageListData.refresh();
                    //隐藏无网络布局
                    noNetwork.setVisibility(View.INVISIBLE);
                    listStatusPanel.setVisibility(View.INVISIBLE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Built after the views so that overrides of getPageUrl and getServerModelType can already
        // use them.
        pageListData = createPageListData();
        return view;
    }
    private void initViews(View view) {
        refreshView = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recylcler_view);
        listStatusPanel = view.findViewById(R.id.list_status_panel);
        listStatus = view.findViewById(R.id.list_status);
        noNetwork = view.findViewById(R.id.no_network);
    }

    /**
     * Can be overridden to supply a customised PageListData; this fragment serves as both its
     * parameter builder and its listener.
     */
    protected PageListData createPageListData() {
        return new PageListData<>(getPageUrl(), getServerModelType(), this, this);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses recyclerView's context, so it must run after initViews.
        return new LinearLayoutManager(recyclerView.getContext());
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new EmptyItemDecoration();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.setProgressViewOffset(true, getResources().getDimensionPixelOffset(R.dimen.toolbar_margin), getResources().getDimensionPixelOffset(R.dimen.swipe_max_margin));
        recyclerView.addOnScrollListener(onScrollListener);
        // The adapter exists only from here on, while onDataReady and onError dereference it.
        adapter = createAdapter();
        if (needToLoadMore()) {
            loadMoreFooter = new HeaderFooterAdapter.ViewData(true) {
                @Override
                public CardPresenter createPresenter(ViewGroup parent) {
                    View view = ViewUtil.inflate(parent, R.layout.xrefresh_footer);
                    return new CardPresenter(view).add(new Presenter() {
                        @Override
                        protected void bind(Object data) {
                            // The loading panel and the no-more panel are exclusive: (true, true)
                            // shows loading, (true, false) shows the no-more text, and showFooter
                            // false hides the whole footer.
                            FooterStatus status = (FooterStatus) data;
                            view().findViewById(R.id.loading_more_panel).setVisibility(status.hasMore ? View.VISIBLE : View.INVISIBLE);
                            view().findViewById(R.id.no_more_panel).setVisibility(status.hasMore ? View.INVISIBLE : View.VISIBLE);
                            TextView noMoreText = view().findViewById(R.id.no_more_text);
                            noMoreText.setText(getNoMoreText());
                            view().setVisibility(status.showFooter ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            };
            // Starts hidden until a scroll or a data callback sets a new status.
            loadMoreFooter.setData(new FooterStatus(false, false));
            adapter.addFooter(loadMoreFooter);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Read both when the footer is built and at each scroll stop; returning false disables paging.
     */
    protected boolean needToLoadMore() {
        return true;
    }

    protected Model convert(T entity) {
        return null;
    }

    protected String getEmptyText() {
        return getString(R.string.list_empty);
    }

    protected String getNoMoreText() {
        return getString(R.string.list_no_more);
    }

    /**
     * A refresh replaces the adapter contents, so earlier pages are dropped; a load-more appends.
     */
    protected void onModelReady(List<Model<T>> models, boolean loadMore) {
        if (loadMore) {
            adapter.appendData(models);
        } else {
            adapter.setData(models);
        }
    }

    protected void onDataLoaded() {
    }

    @Override
    public void onDataReady(ListModel model, boolean loadMore) {
        // Results can arrive after the fragment is detached, when its views and getString are no
        // longer usable.
        if (!isAdded()) {
            return;
        }
        // A null model or null data gives an empty list, which still goes to onModelReady and so
        // clears the adapter on a refresh.
        List<Model<T>> models = new ArrayList<>();
        if (model != null && model.getData() != null) {
            for (T entity : (List<T>) model.getData()) {
                Model converted = convert(entity);
                if (converted != null) {
                    models.add(converted);
                }
            }
        }
        onModelReady(models, loadMore);
        //获取adapter数据，设置extra标识
        for (int i = 0; i < adapter.getDataCount(); i++) {
            Model listDataModel = adapter.getDataItem(i);
            if (i == 0) {
                listDataModel.putExtra(Model.MODEL_EXTRA_IS_FIRST, true);
            } else {
                listDataModel.putExtra(Model.MODEL_EXTRA_IS_FIRST, false);
            }
            if (i == adapter.getDataCount() - 1) {
                listDataModel.putExtra(Model.MODEL_EXTRA_IS_LAST, true);
            } else {
                listDataModel.putExtra(Model.MODEL_EXTRA_IS_LAST, false);
            }
            listDataModel.putExtra(Model.MODEL_EXTRA_INDEX, i);
            // Every item, including those from earlier pages, gets this response's request id, or
            // null when the model is null.
            listDataModel.putExtra(Model.MODEL_EXTRA_REQ_ID, model != null ? model.getReqId() : null);
        }

        onDataLoaded();
        refreshView.setRefreshing(false);
        // The empty panel appears only when the adapter as a whole has no items and the subclass
        // allows it.
        if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
            listStatusPanel.setVisibility(View.VISIBLE);
            listStatus.setText(getEmptyText());
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            noNetwork.setVisibility(View.INVISIBLE);
            listStatusPanel.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // With more pages the footer is hidden until the next scroll; on the last page it shows
        // the no-more text.
        if (loadMoreFooter != null) {
            if (pageListData.hasMore()) {
                FooterStatus status = new FooterStatus(false, false);
                loadMoreFooter.setData(status);
            } else {
                FooterStatus status = new FooterStatus(true, false);
                loadMoreFooter.setData(status);
            }
        }
    }

    @Override
    public void onError(int error) {
        if (!isAdded()) {
            return;
        }
        // Hides the footer so that a failed load-more no longer shows the loading panel.
        if (loadMoreFooter != null) {
            FooterStatus status = new FooterStatus(false, false);
            loadMoreFooter.setData(status);
        }
        refreshView.setRefreshing(false);

        // CODE_LOADING stops the spinner but leaves all panels as they are.
        if (error == ListModel.CODE_LOADING) {
            return;
        }
        // Without a connection the no-network view appears even over existing data; otherwise a
        // full-page failure is shown only for an empty list, and a toast is used instead while
        // items are visible.
        if (!NetworkUtil.isNetworkConnected()) {
            noNetwork.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
                listStatusPanel.setVisibility(View.VISIBLE);
                listStatus.setText(getString(R.string.list_failed_code));
                recyclerView.setVisibility(View.INVISIBLE);
            } else {
                toast(R.string.list_failed_code, true);
            }
        }
    }

    protected boolean shouldShowFailedPage() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley's cancelAll(tag) drops queued requests whose tag equals this fragment.
        BaseApplication.getRequestQueue().cancelAll(this);
    }

    @Override
    public void startLoad() {
        // Sets the spinner directly because setRefreshing does not fire onRefresh, and then calls
        // refresh itself.
        refreshView.setRefreshing(true);
        pageListData.refresh();
    }

    @Override
    public Map<String, String> buildParams(boolean pageNext) {
        return new HashMap<>();
    }

    /**
     * The footer's bound data; the load-more footer's presenter casts whatever it is given to this
     * type.
     */
    private static class FooterStatus {
        public boolean showFooter = false;
        public boolean hasMore = true;

        public FooterStatus(boolean showFooter, boolean hasMore) {
            this.showFooter = showFooter;
            this.hasMore = hasMore;
        }
    }
}
