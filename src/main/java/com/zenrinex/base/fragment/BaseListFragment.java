/*
 * Paged list screen: a RecyclerView inside an XRefreshView pull-to-refresh container, with
 * overlays for loading, empty or failed, and no-network states. onCreateView finds the views,
 * configures the list and the container and creates a PageListData that calls back into this class
 * for request parameters and results; onViewCreated then attaches the subclass adapter and, when
 * paging is on, a load-more footer. Refreshes start from startLoad, pull-to-refresh or a
 * RefreshListEvent with a matching list type, and further pages load when scrolling stops near the
 * end. onDataReady converts server items with convert(), hands them to the adapter, tags each
 * item's position extras and updates the overlays after a short delay; onError chooses between the
 * overlays and a toast.
 */
package com.zenrinex.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.android.volley.Request;
import com.zenrinex.base.R;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.databinding.FragmentListBinding;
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
import com.zenrinex.base.view.refresh.XRefreshHeader;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the item type in the server's list data; convert() turns each item into a Model for the
 * adapter.
 */
public abstract class BaseListFragment<T extends Serializable> extends AsyncLoadFragment
    implements PageListData.ParamBuilder, PageListData.PageListDataListener {

  protected FragmentListBinding listBinding;
  protected XRefreshView xRefreshView;
  protected XRefreshHeader refreshHeader;
  public RecyclerView recyclerView;
  // 列表加载状态
  public FrameLayout listStatusPanel;
  // 列表状态提示文字
  TextView listStatus;
  FrameLayout loadingAnimation;
  ImageView loadingCenter;
  AnimationDrawable animationDrawable;
  // 显示无网络
  public FrameLayout noNetwork;

  protected HeaderFooterAdapter<Model<T>> adapter;
  protected PageListData<T> pageListData;
  protected RecyclerView.ItemDecoration decoration;
  /**
   * Footer row shown while more pages load or when there are none; it stays null when
   * needToLoadMore() is false, which is why every footer update checks it.
   */
  private HeaderFooterAdapter.ViewData loadMoreFooter;
  /**
   * When true, startLoad runs the container's own refresh, whose listener then calls
   * pageListData.refresh(); otherwise refresh is called directly with no pull indicator.
   */
  private boolean enableRefreshByXRefreshView = false;
  private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

    // Written on every scroll by onScrolled and read when scrolling stops.
    private int lastVisibleItemPosition = 0;

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
      super.onScrollStateChanged(rv, newState);

      // Load-more is decided only once scrolling has stopped, from the position recorded by
      // onScrolled.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int visibleItemCount = lm.getChildCount(); //可见的列表条数
        // The next page loads when the last visible position is within two of the end; for
        // example, with 20 items a last visible position of 18 or 19 qualifies, provided paging is
        // on and pageListData.hasMore() is true.
        int totalItemCount = lm.getItemCount(); //总共条数

        //当前页面可见的时候再自动加载
        if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 2
            && needToLoadMore()
            && pageListData.hasMore()) {
          // The footer switches to its loading state before the request starts.
          if (loadMoreFooter != null) {
            FooterStatus fs = new FooterStatus(true, true);
            loadMoreFooter.setData(fs);
          }
          pageListData.loadMore();
        }
      }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
      super.onScrolled(rv, dx, dy);

      RecyclerView.LayoutManager lm = rv.getLayoutManager();
      if (lm instanceof LinearLayoutManager) {
        lastVisibleItemPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
      } else if (lm instanceof GridLayoutManager) {
        lastVisibleItemPosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
      } else if (lm instanceof StaggeredGridLayoutManager) {
        // A staggered grid reports one last visible position per span; the largest one, the
        // furthest item shown in any column, is used.
        int[] lastPositions = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
        ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(lastPositions);
        lastVisibleItemPosition = findMax(lastPositions);
      }
    }

    private int findMax(int[] array) {
      // Starts from the first element, so the array must hold at least one value.
      int max = array[0];
      for (int value : array) {
        if (value > max) {
          max = value;
        }
      }
      return max;
    }
  };

  /**
   * 当数据加载完成后界面需要做出响应时调用该接口
   */
  protected void onModelReady(List<Model<T>> data, boolean append) {
    // Subclasses may override to reshape the data; onDataReady numbers whatever the adapter holds
    // afterwards.
    if (append) {
      adapter.appendData(data);
    } else {
      adapter.setData(data);
    }
  }

  @Override
  public void onDataReady(ListModel model, boolean append) {
    // Results can arrive after the fragment is detached, when views and resources can no longer be
    // used, so they are dropped.
    if (!isAdded()) {
      return;
    }

    List<Model<T>> list = new ArrayList<>();
    if (model != null && model.getData() != null) {
      // The casts are unchecked and assume the data list holds T items; items for which convert()
      // returns null are skipped, and the base convert() returns null, so a subclass must override
      // it to show anything.
      for (Serializable item : (List<Serializable>) model.getData()) {
        Model<T> data = convert((T) item);
        if (data != null) {
          list.add(data);
        }
      }
    }

    onModelReady(list, append);

    // Every item the adapter holds is re-tagged, not only the new page, so the first and last
    // flags stay right after appending; for example, appending 10 items to 10 clears IS_LAST on
    // index 9, sets it on index 19 and numbers them 0 to 19.
    for (int i = 0; i < adapter.getDataCount(); i++) {
      Model m = adapter.getDataItem(i);
      // 是否第一项
      if (i == 0) {
        m.putExtra(Model.MODEL_EXTRA_IS_FIRST, true);
      } else {
        m.putExtra(Model.MODEL_EXTRA_IS_FIRST, false);
      }

      // 是否最后一项
      if (i == adapter.getDataCount() - 1) {
        m.putExtra(Model.MODEL_EXTRA_IS_LAST, true);
      } else {
        m.putExtra(Model.MODEL_EXTRA_IS_LAST, false);
      }
      // 位置与请求id
      m.putExtra(Model.MODEL_EXTRA_INDEX, i);
      // Every item, including those from earlier pages, gets the request id of this response.
      m.putExtra(Model.MODEL_EXTRA_REQ_ID, model != null ? model.getReqId() : null);
    }

    onDataLoaded();

    //延时等待
    final Handler handler = new Handler();
    // Overlay changes and stopping the spinner and pull indicator are posted 150 ms later to the
    // current thread's looper.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The fragment may have been detached during the delay.
        if (!isAdded()) {
          return;
        }
        // An empty result shows the empty text unless the subclass turns this off through
        // shouldShowFailedPage(); otherwise all overlays are hidden and the list is shown.
        if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
          listStatusPanel.setVisibility(View.VISIBLE);
          listStatus.setText(getEmptyText());
          recyclerView.setVisibility(View.INVISIBLE);
        } else {
          noNetwork.setVisibility(View.INVISIBLE);
          listStatusPanel.setVisibility(View.INVISIBLE);
          recyclerView.setVisibility(View.VISIBLE);
        }
        loadingAnimation.setVisibility(View.GONE);
        animationDrawable.stop();
        xRefreshView.stopRefresh();
      }
    }, 150);

    // Footer state is set at once: with more pages the footer is hidden until the next load-more
    // starts, otherwise it stays visible with the no-more text.
    if (loadMoreFooter != null) {
      if (pageListData.hasMore()) {
        FooterStatus fs = new FooterStatus(false, false);
        loadMoreFooter.setData(fs);
      } else {
        FooterStatus fs = new FooterStatus(true, false);
        loadMoreFooter.setData(fs);
      }
    }
  }

  @Override
  public void onError(int errorCode) {
    if (!isAdded()) {
      return;
    }
    // A failed load hides the footer so it no longer shows loading.
    if (loadMoreFooter != null) {
      FooterStatus fs = new FooterStatus(false, false);
      loadMoreFooter.setData(fs);
    }

    //该错误码不做响应显示
    if (errorCode != ListModel.CODE_LOADING) {
      // With no connection the no-network overlay covers the list; with one, an empty list shows
      // the failure text in the status panel, and a list that has rows keeps them and only shows a
      // toast.
      if (!NetworkUtil.isNetworkConnected()) {
        noNetwork.setVisibility(View.VISIBLE);
        listStatusPanel.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
      } else {
        if (adapter.getDataCount() == 0 && shouldShowFailedPage()) {
          listStatusPanel.setVisibility(View.VISIBLE);
          listStatus.setText(getString(R.string.list_failed_code));
          recyclerView.setVisibility(View.INVISIBLE);
          noNetwork.setVisibility(View.INVISIBLE);
        } else {
          showLoadFailedToast();
        }
      }
      // Unlike onDataReady, the spinner and pull indicator stop immediately for each handled
      // error.
      loadingAnimation.setVisibility(View.GONE);
      animationDrawable.stop();
      xRefreshView.stopRefresh();
    }
  }

  protected void showLoadFailedToast() {
    toast(R.string.list_failed_code, true);
  }

  protected String getEmptyText() {
    return getString(R.string.list_empty);
  }

  protected String getNoMoreText() {
    return getString(R.string.list_no_more);
  }

  @Override
  protected View getLayoutView(LayoutInflater inflator) {
    // Inflated without a parent; BaseFragment caches the returned root, so this runs once per
    // fragment instance.
    listBinding = FragmentListBinding.inflate(inflator);
    return listBinding.getRoot();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RefreshListEvent event) {
    // Only lists whose getListType() equals the event's type reload.
    if (TextUtils.equals(getListType(), event.getListType())) {
      startLoad();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UpdatePageUrlEvent event) {
    // The URL is rebuilt from getPageUrl() so the next request uses it.
    pageListData.updatePageUrl(getPageUrl());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // On later calls the superclass returns the cached view, and the setup below runs again on it,
    // including creating a new PageListData.
    View contentView = super.onCreateView(inflater, container, savedInstanceState);

    initViews(contentView);

    recyclerView.setItemViewCacheSize(2);
    recyclerView.setLayoutManager(getLayoutManager());
    decoration = getItemDecoration();
    recyclerView.addItemDecoration(decoration);
    // With no item animator, setData and appendData redraw without change animations.
    recyclerView.setItemAnimator(null);

    // The container handles only pull-to-refresh; its own load-more is disabled because paging is
    // driven by the scroll listener and the adapter footer.
    xRefreshView.setMoveForHorizontal(true);
    xRefreshView.setAutoRefresh(false);
    xRefreshView.setPullLoadEnable(false);
    xRefreshView.setAutoLoadMore(false);
    xRefreshView.setPullRefreshEnable(true);
    refreshHeader = new XRefreshHeader(getContext());
    xRefreshView.setCustomHeaderView(refreshHeader);
    xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

      @Override
      public void onRefresh() {
        try {
          pageListData.refresh();
          noNetwork.setVisibility(View.INVISIBLE);
          listStatusPanel.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        // Any load-more the container starts is ended immediately.
        xRefreshView.stopLoadMore();
      }
    });

    pageListData = createPageListData();

    return contentView;
  }

  private void initViews(View contentView) {
    xRefreshView = contentView.findViewById(R.id.xrefresh_view);
    recyclerView = contentView.findViewById(R.id.recylcler_view);
    listStatusPanel = contentView.findViewById(R.id.list_status_panel);
    listStatus = contentView.findViewById(R.id.list_status);
    loadingCenter = contentView.findViewById(R.id.loading_center);
    loadingAnimation = contentView.findViewById(R.id.loading_animation);
    // The spinner is loadingCenter's background and must be an AnimationDrawable; it runs from
    // here until the first result or handled error stops it.
    animationDrawable = (AnimationDrawable) loadingCenter.getBackground();
    loadingAnimation.setVisibility(View.VISIBLE);
    animationDrawable.start();
    noNetwork = contentView.findViewById(R.id.no_network);
  }

  /**
   * The fragment serves both as parameter builder and as result listener; subclasses may return a
   * different PageListData.
   */
  protected PageListData createPageListData() {
    return new PageListData<>(getPageUrl(), getServerModelType(), this, this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView.addOnScrollListener(onScrollListener);

    // The subclass adapter is created only after the views exist, and the footer is added only
    // when paging is on.
    adapter = createAdapter();
    if (needToLoadMore()) {
      loadMoreFooter = new HeaderFooterAdapter.ViewData(true) {
        @Override
        public CardPresenter createPresenter(ViewGroup parent) {
          View footer = ViewUtil.inflate(parent, R.layout.xrefresh_footer);
          return new CardPresenter(footer).add(new Presenter() {
            @Override
            protected void bind(Object model) {
              // The model is the FooterStatus passed to setData: hasMore chooses between the
              // loading and no-more panels, and showFooter toggles the whole footer between
              // VISIBLE and INVISIBLE, so a hidden footer keeps its height.
              FooterStatus fs = (FooterStatus) model;
              view().findViewById(R.id.loading_more_panel).setVisibility(
                  fs.hasMore ? View.VISIBLE : View.INVISIBLE);
              view().findViewById(R.id.no_more_panel).setVisibility(
                  fs.hasMore ? View.INVISIBLE : View.VISIBLE);
              ((TextView) view().findViewById(R.id.no_more_text)).setText(getNoMoreText());
              view().setVisibility(fs.showFooter ? View.VISIBLE : View.INVISIBLE);
            }
          });
        }
      };

      // Starts hidden until the first load-more or result.
      FooterStatus fs = new FooterStatus(false, false);
      loadMoreFooter.setData(fs);
      adapter.addFooter(loadMoreFooter);
    }

    recyclerView.setAdapter(adapter);
  }

  /**
   * States used here: (false, false) hidden, (true, true) loading more, (true, false) no more
   * data.
   */
  private static class FooterStatus {

    public boolean showFooter = false;//显示footer
    public boolean hasMore = true;//还有更多

    public FooterStatus(boolean showFooter, boolean hasMore) {
      this.showFooter = showFooter;
      this.hasMore = hasMore;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels queued Volley requests whose tag is this fragment.
    BaseApplication.getRequestQueue().cancelAll(this);
  }

  @Override
  public void startLoad() {
    if (enableRefreshByXRefreshView) {
      xRefreshView.startRefresh();
    } else {
      // Exceptions from starting the refresh are printed and swallowed, leaving the overlays
      // unchanged.
      try {
        pageListData.refresh();
        noNetwork.setVisibility(View.INVISIBLE);
        listStatusPanel.setVisibility(View.INVISIBLE);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public void setRefreshByXRefreshViewEnable(boolean enable) {
    enableRefreshByXRefreshView = enable;
  }

  /**
   * Returning null makes onDataReady skip the item.
   */
  protected Model convert(T item) {
    return null;
  }

  @Override
  public int getRequestMethod() {
    // Requests use POST unless a subclass overrides this.
    return Request.Method.POST;
  }

  @Override
  public Map<String, String> buildParams(boolean isLoadMore) {
    // Empty parameters for both refresh and load-more by default; isLoadMore lets subclasses send
    // different ones per page.
    return new HashMap<>();
  }

  protected void enablePullRefresh(boolean enable) {
    xRefreshView.setPullRefreshEnable(enable);
  }

  /**
   * When false, no footer is created and the scroll listener never loads more.
   */
  protected boolean needToLoadMore() {
    return true;
  }

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(recyclerView.getContext());
  }

  protected RecyclerView.ItemDecoration getItemDecoration() {
    return new EmptyItemDecoration();
  }

  protected void onDataLoaded() {

  }

  protected String getListType() {
    return "";
  }

  protected abstract HeaderFooterAdapter<Model<T>> createAdapter();

  protected String getPageUrl() {
    return "";
  }

  /**
   * Passed to PageListData for the server response; null by default.
   */
  protected Type getServerModelType() {
    return null;
  }

  /**
   * When false, an empty or failed first load keeps the list visible instead of showing the status
   * panel.
   */
  protected boolean shouldShowFailedPage() {
    return true;
  }
}
