package com.zenrinex.base.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.zenrinex.base.application.BaseApplication;
import com.zenrinex.base.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonRequestBuilder<T extends BaseModel> extends RequestBuilder<T> {

    private String jsonString;

    /**
     * A null object leaves any earlier JSON in place, so the last non-null value wins.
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

    /**
     * An empty or null string is ignored and keeps the previous JSON.
     */
    public JsonRequestBuilder jsonString(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            this.jsonString = jsonString;
        }
        return this;
    }

    @Override
    public void submit() {
        GsonJsonRequest request;
        // A non-empty JSON string is sent as the body. Otherwise the params are used.
        if (!TextUtils.isEmpty(jsonString)) {
            // This path builds the request directly instead of calling build(), so intercepter
            // params, the request tag, the retry policy and the code 12 callback are not applied.
            request = new GsonJsonRequest<T>(method, buildUrl(), jsonString, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                }
            }, errorListener);
            BaseApplication.getRequestQueue().add(request);
        } else {
            request = new GsonJsonRequest<T>(method, buildUrl(), params, headers, responseType, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    listener.onResponse(response);
                }
            }, errorListener);
            BaseApplication.getRequestQueue().add(request);
        }
    }
}
