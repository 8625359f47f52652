/*
 * Extends RequestBuilder with a JSON text body. Setting a JSONObject, a JSONArray or a non-empty
 * string stores its text, and submit() then sends it through GsonJsonRequest; without one,
 * submit() sends the builder's params instead. A null object or an empty string leaves any earlier
 * value in place, so the last non-empty body set wins.
 */
package com.zenrinex.base.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonRequestBuilder<T extends BaseModel> extends RequestBuilder<T> {

    private String jsonString;

    /**
     * Only the text is stored, so later changes to the object do not alter the body.
     */
    public JsonRequestBuilder jsonRequestBody(JSONObject object) {
        if (object != null) {
            jsonString = object.toString();
        }
        return this;
    }

    public JsonRequestBuilder jsonRequestBody(JSONArray object) {
        if (object != null) {
            jsonString = object.toString();
        }
        return this;
    }

    public JsonRequestBuilder jsonString(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            this.jsonString = jsonString;
        }
        return this;
    }

    @Override
    public void submit() {
        GsonJsonRequest request;
        // This path builds the request itself instead of calling build(), and applies the same
        // intercepter params, code 12 callback, request tag and retry policy.
        final RequestIntercepter intercepter = getParamGenerator();
        // params is the same map that buildUrl reads, so the intercepter's additions also reach
        // the query string of non-POST requests.
        if (intercepter != null) {
            params.putAll(intercepter.generateParams(params));
        }
        if (!TextUtils.isEmpty(jsonString)) {
            request = new GsonJsonRequest<T>(method, buildUrl(), jsonString, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                    // As in RequestBuilder.build, the caller's listener runs first, and a null
                    // response skips the code check.
                    if (response != null && response.getCode() == 12 && intercepter != null) {
                        intercepter.onTokenInvalid();
                    }
                }
            }, errorListener);
        } else {
            request = new GsonJsonRequest<T>(method, buildUrl(), params, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                    if (response != null && response.getCode() == 12 && intercepter != null) {
                        intercepter.onTokenInvalid();
                    }
                }
            }, errorListener);
        }
        if (requestTag != null) {
            request.setTag(requestTag);
        }
        // Zero retries with a backoff multiplier of 1.0; a timeOut of 0 or below falls back to
        // 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut > 0 ? timeOut : 10000, 0, 1.0f));
        BaseApplication.getRequestQueue().add(request);
    }
}
