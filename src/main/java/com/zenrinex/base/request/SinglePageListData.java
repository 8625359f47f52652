/*
 * Loads a list in one request with no paging: no page or size params are sent, and page is never
 * advanced. loadMore() does nothing, so only refresh() fetches, while the isLoading guard and the
 * error codes work as in PageListData. hasMore is never written here and keeps its initial value
 * of true.
 */
package com.zenrinex.base.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrinex.base.model.ListModel;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class SinglePageListData<T> extends PageListData<T> {

    public SinglePageListData(String url, Type type, ParamBuilder paramBuilder, PageListDataListener dataListener) {
        super(url, type, paramBuilder, dataListener);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadMore() {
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
        requestBuilder = new RequestBuilder<ListModel<T>>()
                .url(pageUrl)
                .method(paramBuilder != null ? paramBuilder.getRequestMethod() : Request.Method.GET)
                .type(type)
                .listener(new Response.Listener<ListModel<T>>() {
                        @Override
                        public void onResponse(ListModel<T> response) {
                            if (response != null){
                                // Unlike the paged loaders, a success changes neither page nor
                                // hasMore.
                                if (response.getCode() == ListModel.CODE_SUCCESS){
                                    if (dataListener != null) {
                                        ListModel<T> listModel = new ListModel<T>();
                                        listModel.setReqId(response.getReqId());
                                        listModel.addList(response.getData());
                                        // isLoadMore comes from refresh() and so is false, since
                                        // loadMore() never calls request.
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
                    })
                .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dataListener.onError(ListModel.CODE_VOLLEY_ERROR);
                                isLoading = false;
                            }
                        });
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
