/*
 * Fluent builder that collects URL, method, params, headers, body, listeners, tag and timeout,
 * then turns them into a GsonRequest and adds it to the app's Volley queue. A single static
 * RequestIntercepter, set through setParamGenerator, supplies the base URL for relative paths,
 * extra params merged into each request, and a callback when a response carries code 12. build()
 * merges params first, and buildUrl() then appends them as query parameters for every method
 * except POST. A POST sends them as form params, or sends the body instead when one is set.
 */
package com.zenrinex.base.request;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.model.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestBuilder<T extends BaseModel> {

    public static interface RequestIntercepter {
        public String getBaseUrl();
        public Map<String, String> generateParams(Map<String, String> params);
        public void onTokenInvalid();
    }

    private String url;

    /**
     * Defaults to GET, so params go in the query string unless method(POST) is set.
     */
    protected int method = Request.Method.GET;

    protected Type responseType;

    private RequestEncoder encoder;

    protected Map<String, String> params = new HashMap<String, String>();

    protected Map<String, String> headers = new HashMap<String, String>();

    protected byte[] requestBody;

    protected Response.Listener<T> listener;

    protected Response.ErrorListener errorListener;

    protected Object requestTag;

    protected int timeOut;

    /**
     * Static, so one intercepter is shared by every builder and subclass.
     */
    private static RequestIntercepter intercepter;

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> type(Type t) {
        this.responseType = t;
        return this;
    }

    public RequestBuilder<T> body(byte[] body) {
        this.requestBody = body;
        return this;
    }

    /**
     * A repeated key overwrites the earlier one, so the last value set is sent.
     */
    public RequestBuilder<T> param(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public RequestBuilder<T> header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public RequestBuilder<T> listener(Response.Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> errorListener(Response.ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public RequestBuilder<T> encoder(RequestEncoder encoder) {
        this.encoder = encoder;
        return this;
    }

    public RequestBuilder<T> requestTag(Object requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    public RequestBuilder<T> timeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public void submit() {
        BaseApplication.getRequestQueue().add(build());
    }

    public Request<T> build() {
        if (intercepter != null) {
            // The current map is passed to generateParams and the result merged back, so an
            // intercepter key replaces a caller's key of the same name. Calling build() twice
            // merges into the same map again.
            params.putAll(intercepter.generateParams(params));
        }
        Request<T> request;
        // A body takes priority, and params are then not sent as form fields; buildUrl still puts
        // them in the query for non-POST methods.
        if (requestBody != null) {
            request = new GsonRequest<T>(method, buildUrl(), requestBody, encoder, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                    // Code 12 calls onTokenInvalid, after the caller's listener has already run.
                    // An empty body parses to null, which has no code.
                    if (response != null && response.getCode() == 12) {
                        if (intercepter != null) {
                            intercepter.onTokenInvalid();
                        }
                    }
                }
            }, errorListener);
        } else {
            request = new GsonRequest<T>(method, buildUrl(), params, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                    if (response != null && response.getCode() == 12) {
                        if (intercepter != null) {
                            intercepter.onTokenInvalid();
                        }
                    }
                }
            }, errorListener);
        }

        if (requestTag != null) {
            request.setTag(requestTag);
        }

        if (timeOut > 0) {
            // Zero retries means a timeout reports an error after one attempt; the 1.0 multiplier
            // matters only for retries.
            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0f));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }
        return request;
    }

    protected String buildUrl() {
        String url = this.url;
        // Only absolute http and https URLs skip the base URL. A relative path is joined by plain
        // concatenation, so a base ending in "/api/" and the path "list" give "/api/list", while
        // "/api" and "list" give "/apilist".
        if (!this.url.startsWith("https://") && !this.url.startsWith("http://")) {
            url = intercepter.getBaseUrl() + this.url;
        }

        if (method == Request.Method.POST) {
            return url;
        }

        // Params are appended after any query the URL already has, and Uri.Builder percent-encodes
        // keys and values.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    /**
     * You should invoke this method in your Application before
     * try to instance a RequestBuilder.
     */
    public static void setParamGenerator(RequestIntercepter generator) {
        intercepter = generator;
    }

    public static RequestIntercepter getParamGenerator() {
        return intercepter;
    }
}
