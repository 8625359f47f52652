/*
 * Uses the same paging as PageListData for responses that carry the items directly in a ListModel
 * rather than wrapped in a PageBean. It overrides request() only to register its own listener,
 * which hides the parent's inner class of the same name. page, hasMore and isLoading are updated
 * the same way, but originData is never set here, so getOriginData() stays null.
 */
package com.zenrinex.base.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrinex.base.model.ListModel;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class PurePageListData<T> extends PageListData<T> {

    /**
     * Replaces the parent's listener for ListModel responses. As there, isLoadMore is the
     * flag of the request that created it.
     */
    private class PageBeanListener implements Response.Listener<ListModel<T>> {

        private boolean isLoadMore;

        public PageBeanListener(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onResponse(ListModel<T> response) {
            if (response != null){
                if (response.getCode() == ListModel.CODE_SUCCESS){
                    page++;
                    // The full-page test runs on the list itself: 10 items with pageSize 10 means
                    // more may follow.
                    if (response.getData() != null && response.getData().size() >= pageSize){
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    if (dataListener != null) {
                        ListModel<T> listModel = new ListModel<T>();
                        listModel.setReqId(response.getReqId());
                        listModel.addList(response.getData());
                        dataListener.onDataReady(listModel, isLoadMore);
                    }
                } else {
                    dataListener.onError(response.getCode());
                }
            } else {
                dataListener.onError(ListModel.CODE_RESPONSE_NULL);
            }
            isLoading = false;
        }
    }

    public PurePageListData(String url, Type type, ParamBuilder paramBuilder, PageListDataListener dataListener) {
        super(url, type, paramBuilder, dataListener);
    }

    @Override
    protected void request(final boolean isLoadMore) {
        if (isLoading) {
            if (dataListener != null) {
                dataListener.onError(ListModel.CODE_LOADING);
            }
            return;
        }
        isLoading = true;
        // The builder is typed for ListModel<T>, so type must describe ListModel<T> for the Gson
        // result to match this listener.
        requestBuilder = new RequestBuilder<ListModel<T>>()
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
        requestBuilder.requestTag(dataListener);
        requestBuilder.submit();
    }
}
