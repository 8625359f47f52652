/*
 * Loads one page of a paged content list per call. It builds a request carrying page and size plus
 * any extra parameters, and on success turns the content of the reply's data into a ListModel for
 * the listener. The isLoading flag blocks overlapping calls and is cleared in both the success and
 * the error callback. page advances only after a successful reply, so a failed page is requested
 * again on the next call.
 */
package com.zenrinex.base.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrinex.base.model.ContentBean;
import com.zenrinex.base.model.ContentModel;
import com.zenrinex.base.model.ListModel;

import java.lang.reflect.Type;
import java.util.Map;

public class ContentListData<T> extends PageListData<T> {
    public ContentListData(String pageUrl, Type cardType, ParamBuilder paramBuilder, PageListDataListener dataListener) {
        super(pageUrl, cardType, paramBuilder, dataListener);
    }

    @Override
    protected void request(final boolean isLoadMore) {
        // A call made while a request is in flight is refused with CODE_LOADING instead of being
        // queued.
        if (isLoading) {
            if (dataListener != null) {
                dataListener.onError(ListModel.CODE_LOADING);
            }
            return;
        }
        isLoading = true;
        requestBuilder = new RequestBuilder<ContentModel<ContentBean<T>>>();
        // Without a ParamBuilder the request is sent as a GET.
        requestBuilder.url(pageUrl).method(paramBuilder != null ? paramBuilder.getRequestMethod() : Request.Method.GET).type(type);
        requestBuilder.param("page", String.valueOf(page)).param("size", String.valueOf(pageSize));
        requestBuilder.listener(new Response.Listener<ContentModel<ContentBean<T>>>() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void onResponse(ContentModel<ContentBean<T>> response) {
                if (response == null) {
                    dataListener.onError(ListModel.CODE_RESPONSE_NULL);
                } else if (response.getCode() == ListModel.CODE_SUCCESS) {
                    // The request already carried the old page value, so this only affects the
                    // next call; e.g. a successful reply to page 3 makes the next call ask for
                    // page 4.
                    page++;
                    // A missing or empty content list ends paging; any non-empty page leaves
                    // hasMore true, even one shorter than pageSize.
                    if (response.getData() == null
                            || response.getData().content == null
                            || response.getData().content.size() == 0) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (dataListener != null) {
                        ListModel<T> model = new ListModel<>();
                        model.setReqId(response.getReqId());
                        model.addList(response.getData() != null ? response.getData().content : null);
                        dataListener.onDataReady(model, isLoadMore);
                    }
                } else {
                    dataListener.onError(response.getCode());
                }
                // Reset only after the listener returns, so a request started from inside
                // onDataReady is refused with CODE_LOADING.
                isLoading = false;
            }
        }).errorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataListener.onError(ListModel.CODE_VOLLEY_ERROR);
                isLoading = false;
            }
        });
        if (paramBuilder != null) {
            Map<String, String> params = paramBuilder.buildParams(isLoadMore);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    requestBuilder.param(entry.getKey(), entry.getValue());
                }
            }
        }
        requestBuilder.requestTag(dataListener);
        requestBuilder.submit();
    }
}
