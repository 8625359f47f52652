/*
 * Drives paged list loading over RequestBuilder. refresh() and loadMore() both call request(),
 * which sends page and size params plus any extra params from a ParamBuilder, tagged with the data
 * listener. The response listener advances page, sets hasMore by whether the page came back full,
 * keeps the raw PageBean and passes a fresh ListModel to the data listener. isLoading is the
 * shared guard: it is set before sending and cleared by either listener, and a call made while it
 * is set reports CODE_LOADING instead of sending. Subclasses replace request() to parse other
 * response shapes but reuse these fields.
 */
package com.zenrinex.base.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrinex.base.model.ContentModel;
import com.zenrinex.base.model.ListModel;
import com.zenrinex.base.model.PageBean;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class PageListData<T> {

    /**
     * Default number of items per page; setPageSize changes it for later requests and for the
     * full-page test.
     */
    protected static final int PAGE_SIZE = 10;

    protected Type type;

    protected RequestBuilder requestBuilder;

    protected ParamBuilder paramBuilder;

    protected class PageBeanListener implements Response.Listener<ContentModel<PageBean<T>>> {

        /**
         * The isLoadMore flag of the request that created this listener.
         */
        private boolean isLoadMore;

        public PageBeanListener(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onResponse(ContentModel<PageBean<T>> response) {
            if (response != null){
                if (response.getCode() == ListModel.CODE_SUCCESS){
                    // page moves on only after a success, so a failed load asks for the same page
                    // again. Example: with pageSize 10, a reply of 10 items sets hasMore, while 7
                    // items or a null list clear it.
                    page++;
                    if (response.getData() != null && response.getData().list != null &&
                            response.getData().list.size() >= pageSize){
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    originData = response.getData();
                    if (dataListener != null) {
                        ListModel<T> listModel = new ListModel<T>();
                        listModel.setReqId(response.getReqId());
                        if (response.getData() != null && response.getData().list != null){
                            listModel.addList(response.getData().list);
                        }
                        dataListener.onDataReady(listModel, isLoadMore);
                    }
                } else {
                    // A non-success code leaves page and hasMore as they were.
                    dataListener.onError(response.getCode());
                }
            } else {
                dataListener.onError(ListModel.CODE_RESPONSE_NULL);
            }
            // Cleared last, after the data listener has run, so a request started from inside
            // onDataReady or onError is refused as still loading.
            isLoading = false;
        }
    }

    protected class PageErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Every kind of Volley failure maps to one code, and the VolleyError itself is not
            // passed on.
            dataListener.onError(ListModel.CODE_VOLLEY_ERROR);
            isLoading = false;
        }
    }

    /**
     * paramBuilder may be null; the request is then a GET with only the page and size params.
     */
    public PageListData(String url, Type type, ParamBuilder paramBuilder, PageListDataListener dataListener) {
        this.pageUrl = url;
        this.type = type;
        this.paramBuilder = paramBuilder;
        this.dataListener = dataListener;
    }

    public static interface PageListDataListener {
        public void onDataReady(ListModel list, boolean isLoadMore);
        public void onError(int errorCode);
    }

    public static interface ParamBuilder {
        /**
         * Called on every request with the isLoadMore flag. Its entries are added after page and
         * size, so a page or size key here replaces them.
         */
        public Map<String, String> buildParams(boolean isLoadMore);
        public int getRequestMethod();
    }

    private PageBean<T> originData;
    protected String pageUrl;
    protected int pageSize = PAGE_SIZE;
    protected int page = 0;
    protected PageListDataListener dataListener;
    protected boolean hasMore = true;
    protected boolean isLoading = false;

    public void refresh() {
        // Page numbers start at 0. refresh() resets to 0 before requesting, unless a request is
        // still running: then the refresh is refused and that request's page is kept.
        if (!isLoading) {
            page = 0;
        }
        request(false);
    }

    /**
     * Requests the current page, which is the one after the last success, since the listener
     * increments page.
     */
    public void loadMore() {
        request(true);
    }

    public void updatePageUrl(String url) {
        this.pageUrl = url;
    }

    /**
     * Sets the next page to request without sending anything.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public PageBean<T> getOriginData() {
        return originData;
    }

    protected void request(final boolean isLoadMore) {
        if (isLoading) {
            if (dataListener != null) {
                dataListener.onError(ListModel.CODE_LOADING);
            }
            return;
        }
        isLoading = true;
        // A new builder is made on each call, so params from an earlier request never carry over.
        requestBuilder = new RequestBuilder<ContentModel<PageBean<T>>>()
                .url(pageUrl)
                .method(paramBuilder != null ? paramBuilder.getRequestMethod() : Request.Method.GET)
                .type(type)
                .param("page", String.valueOf(page))
                .param("size", String.valueOf(pageSize))
                .listener(new PageBeanListener(isLoadMore))
                .errorListener(new PageErrorListener());
        if (paramBuilder != null) {
            Map<String, String> params = paramBuilder.buildParams(isLoadMore);
            if (params != null) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    requestBuilder.param(entry.getKey(), entry.getValue());
                }
            }
        }
        // Tagging with dataListener lets callers cancel this listener's requests through the
        // queue's cancelAll(tag).
        requestBuilder.requestTag(dataListener);
        requestBuilder.submit();
    }

}
