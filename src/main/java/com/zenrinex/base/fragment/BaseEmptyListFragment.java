/*
 * Base fragment that shows a paged server list in a RecyclerView, with empty, failed and
 * no-network panels and an optional load-more footer. onCreateView finds the views, sets the
 * layout manager and decoration, and builds the PageListData pager with this fragment as both its
 * parameter builder and its listener. onViewCreated then creates the adapter, adds the footer and
 * attaches the scroll listener, so the pager and views must exist before startLoad or an event
 * handler touches them. The pager reports back through onDataReady and onError, which convert
 * items, tag each model with position extras and switch panels. Scrolling near the end calls
 * loadMore.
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

import com.android.volley.Request;
import com.zenrinex.base.R;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.databinding.FragmentListEmptyBinding;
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

public abstract class BaseEmptyListFragment<T extends Serializable>
        extends AsyncLoadFragment implements PageListData.ParamBuilder, PageListData.PageListDataListener {

    protected PageListData<T> pageListData;
    /**
     * Stays null when needToLoadMore is false, which is why every footer update below checks it
     * first.
     */
    private HeaderFooterAdapter.ViewData loadMoreFooter;
    public FrameLayout noNetwork;
    public FrameLayout listStatusPanel;
    public TextView listStatus;
    public RecyclerView recyclerView;
    protected HeaderFooterAdapter<Model<T>> adapter;
    protected RecyclerView.ItemDecoration decoration;
    /**
     * onScrolled records the last visible position; onScrollStateChanged acts on it only once
     * scrolling has settled, so a fling triggers at most one check.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Last visible adapter position from the latest onScrolled; it stays 0 until the first
        // scroll callback.
        private int lastVisibleItemPosition = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // totalItemCount comes from the layout manager and so includes the footer. With 21
                // items, a load starts once position 19 or 20 is visible. visibleItemCount > 0
                // skips a list with no laid-out children.
                if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 2 && needToLoadMore()) {
                    if (pageListData.hasMore()) {
                        if (loadMoreFooter != null) {
                            // The footer switches to its loading spinner before the request
                            // starts, so the user sees progress at once.
                            FooterStatus footerStatus = new FooterStatus(true, true);
                            loadMoreFooter.setData(footerStatus);
                        }
                        pageListData.loadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 计算列表最后一个可见的view的位置
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // A staggered grid reports one last position per span, and the list end is the
                // largest of them: spans reporting 14 and 15 give 15.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }
        }
    };

    private int findMax(int[] lastPositions) {
        // Seeds the maximum from the first element, so the array must not be empty.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Returns null by default, and onDataReady drops null models, so every item is discarded
     * unless a subclass overrides this.
     */
    protected Model convert(T item) {
        return null;
    }

    /**
     * An append adds the page after the existing items; a refresh replaces the whole adapter
     * content.
     */
    protected void onModelReady(List<Model<T>> models, boolean isAppend) {
        if (isAppend)
            adapter.appendData(models);
        else
            adapter.setData(models);
    }

    protected abstract HeaderFooterAdapter<Model<T>> createAdapter();

    protected String getListType() {
        return "";
    }

    @Override
    public void onDataReady(ListModel serverModel, boolean isAppend) {
        // A detached fragment has no usable views or resources, so late results are dropped.
        if (!isAdded()) {
            return;
        }

        List<Model<T>> models = new ArrayList<>();
        // A null reply or null data still yields an empty list that goes to onModelReady, so a
        // refresh with nothing clears the adapter.
        if (serverModel != null && serverModel.getData() != null) {
            List<T> data = serverModel.getData();
            for (T item : data) {
                Model<T> model = convert(item);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        onModelReady(models, isAppend);

        // extra keys: 1 first item, 2 last item, 3 item index, 20 request id
        for (int i = 0; i < adapter.getDataCount(); i++) {
            Model<T> model = adapter.getDataItem(i);
            if (i == 0) {
                model.putExtra(Model.MODEL_EXTRA_IS_FIRST, true);
            } else {
                model.putExtra(Model.MODEL_EXTRA_IS_FIRST, false);
            }

            if (i == adapter.getDataCount() - 1) {
                model.putExtra(Model.MODEL_EXTRA_IS_LAST, true);
            } else {
                model.putExtra(Model.MODEL_EXTRA_IS_LAST, false);
            }
            model.putExtra(Model.MODEL_EXTRA_INDEX, i);
            model.putExtra(Model.MODEL_EXTRA_REQ_ID, serverModel != null ? serverModel.getReqId() : null);
        }
        onDataLoaded();

        // An empty list shows the status panel with the empty text when shouldShowFailedPage
        // allows; otherwise all panels hide and the list shows.
        if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
            listStatusPanel.setVisibility(View.VISIBLE);
            listStatus.setText(getEmptyText());
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            noNetwork.setVisibility(View.INVISIBLE);
            listStatusPanel.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // More pages: the footer hides until the next scroll load. No more pages: it shows the
        // no-more panel.
        if (loadMoreFooter != null) {
            if (pageListData.hasMore()) {
                FooterStatus footerStatus = new FooterStatus(false, false);
                loadMoreFooter.setData(footerStatus);
            } else {
                FooterStatus footerStatus = new FooterStatus(true, false);
                loadMoreFooter.setData(footerStatus);
            }
        }
    }

    protected void onDataLoaded() {

    }

    protected boolean shouldShowFailedPage() {
        return true;
    }

    protected String getEmptyText() {
        return getString(R.string.list_empty);
    }

    protected String getNoMoreText() {
        return getString(R.string.list_no_more);
    }

    @Override
    public void onError(int errorNo) {
        if (!isAdded()) {
            return;
        }

        if (loadMoreFooter != null) {
            // The footer is reset to hidden before any early return, so a failed load never leaves
            // the spinner running.
            FooterStatus footerStatus = new FooterStatus(false, false);
            loadMoreFooter.setData(footerStatus);
        }

        // When errorNo equals ListModel.CODE_LOADING, nothing else changes: no panel and no toast.
        if (errorNo == ListModel.CODE_LOADING) {
            return;
        }

        // A lost connection takes precedence even when items are shown. With a connection, an
        // empty list gets the failed panel, while a list that has items keeps them and only shows
        // a toast.
        if (!NetworkUtil.isNetworkConnected()) {
            noNetwork.setVisibility(View.VISIBLE);
        } else if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
            listStatusPanel.setVisibility(View.VISIBLE);
            listStatus.setText(getString(R.string.list_failed_code));
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            showLoadFailedToast();
        }
    }

    protected void showLoadFailedToast() {
        toast(R.string.list_failed_code, true);
    }

    protected String getPageUrl() {
        return "";
    }

    /**
     * Returning false means no footer is created and scrolling never calls loadMore.
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean needToLoadMore() {
        return true;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new EmptyItemDecoration();
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    protected Type getServerModelType() {
        return null;
    }

    protected FragmentListEmptyBinding listEmptyBinding;

    @Override
    protected View getLayoutView(LayoutInflater inflater) {
        listEmptyBinding = FragmentListEmptyBinding.inflate(inflater);
        return listEmptyBinding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshListEvent event) {
        // TextUtils.equals also matches two nulls; with the default empty type, only events whose
        // type is empty refresh this fragment.
        if (TextUtils.equals(getListType(), event.getListType())) {
            startLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdatePageUrlEvent event) {
        pageListData.updatePageUrl(getPageUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initViews(view);

        // Item animations are switched off here, so setData and appendData redraw rows without
        // animating.
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setLayoutManager(getLayoutManager());
        decoration = getItemDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(null);

        // Built after the views and layout manager, and passes this fragment as both the
        // ParamBuilder and the PageListDataListener.
        pageListData = createPageListData();

        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recylcler_view);
        listStatusPanel = view.findViewById(R.id.list_status_panel);
        listStatus = view.findViewById(R.id.list_status);
        noNetwork = view.findViewById(R.id.no_network);
    }

    protected PageListData createPageListData() {
        return new PageListData<>(getPageUrl(), getServerModelType(), this, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addOnScrollListener(onScrollListener);
        adapter = createAdapter();
        if (needToLoadMore()) {
            loadMoreFooter = new HeaderFooterAdapter.ViewData(true) {
                @Override
                public CardPresenter createPresenter(ViewGroup parent) {
                    // bind turns a FooterStatus into panel visibility. The no-more text is read
                    // from getNoMoreText on every bind, so subclass overrides take effect.
                    View view = ViewUtil.inflate(parent, R.layout.xrefresh_footer);
                    return new CardPresenter(view).add(new Presenter() {
                        @Override
                        protected void bind(Object data) {
                            FooterStatus footerStatus = (FooterStatus) data;
                            view().findViewById(R.id.loading_more_panel)
                                    .setVisibility(footerStatus.hasMore ? View.VISIBLE : View.INVISIBLE);
                            view().findViewById(R.id.no_more_panel)
                                    .setVisibility(footerStatus.hasMore ? View.INVISIBLE : View.VISIBLE);
                            TextView textView = view().findViewById(R.id.no_more_text);
                            textView.setText(getNoMoreText());
                            // INVISIBLE hides the footer but keeps the space it takes up in the
                            // list.
                            view().setVisibility(footerStatus.showFooter ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            };
            // The footer starts hidden and is added before setAdapter, so the adapter already
            // holds it on first layout.
            loadMoreFooter.setData(new FooterStatus(false, false));
            adapter.addFooter(loadMoreFooter);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley's cancelAll with an object cancels queued requests whose tag is this fragment, so
        // their replies do not arrive after destruction.
        BaseApplication.getRequestQueue().cancelAll(this);
    }

    @Override
    public void startLoad() {
        // The panels are cleared only after refresh returns. Any throwable is printed and not
        // rethrown, including a null pointer when this runs before onCreateView has built the
        // pager and views.
        try {
            pageListData.refresh();
            noNetwork.setVisibility(View.INVISIBLE);
            listStatusPanel.setVisibility(View.INVISIBLE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public Map<String, String> buildParams(boolean isAppend) {
        // A new empty map on each call, for both refresh and append; subclasses add their request
        // parameters here.
        return new HashMap<>();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(recyclerView.getContext());
    }

    /**
     * Three states in use: (true, true) shows the loading spinner, (true, false) shows the no-more
     * text, and (false, false) hides the footer.
     */
    private static class FooterStatus {
        public FooterStatus(boolean showFooter, boolean hasMore) {
            this.showFooter = showFooter;
            this.hasMore = hasMore;
        }

        public boolean showFooter = false;
        public boolean hasMore = true;
    }
}
