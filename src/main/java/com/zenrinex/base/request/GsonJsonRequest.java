/*
 * Volley request that sends a JSON body and uses Gson to parse the JSON reply into a BaseModel
 * subtype given by a reflective Type. Cookies pass through CookieStorage in both directions:
 * getHeaders adds the saved Cookie header to every send, and parseNetworkResponse stores any
 * Set-Cookie headers before parsing. Parsing runs on a Volley worker thread, and the result
 * reaches the listener through deliverResponse.
 */
package com.zenrinex.base.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.zenrinex.base.model.BaseModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonJsonRequest<T extends BaseModel> extends JsonRequest<T> {
    /**
     * A single Gson instance shared by all requests; Gson is thread-safe, so parallel parses can
     * use it.
     */
    private static final Gson GSON = new Gson();
    private Type responseType;
    private Response.Listener<T> listener;
    private Map<String, String> headers;
    private Map<String, String> params;

    public GsonJsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                           Type responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The params map becomes a flat JSON object body, e.g. page=1 and size=20 become
        // {"page":"1","size":"20"}, with every value sent as a JSON string.
        super(method, url, buildRequestBody(params), listener, errorListener);
        this.params = params;
        this.headers = headers;
        this.listener = listener;
        this.responseType = responseType;
    }

    /**
     * Takes a ready-made body, so getParams returns null for requests built this way.
     */
    public GsonJsonRequest(int method, String url, String requestBody, Map<String, String> headers,
                           Type responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.headers = headers;
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A copy, so the cookie step changes neither the caller's map nor the base class's
        // immutable one, and a retry starts again from the caller's headers.
        Map<String, String> headers = this.headers != null ? new HashMap<>(this.headers) : null;
        if (headers == null) {
            headers = new HashMap<>(super.getHeaders());
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        CookieStorage.loadAndAddCookie(headers);
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cookies are saved before parsing, so a reply whose body fails to parse still updates
            // the cookie store.
            CookieStorage.checkAndSaveCookie(response.allHeaders);
            return Response.success(parseResponse(response), parseCache(response));
        } catch (Throwable t) {
            ParseError parseError = new ParseError(response);
            parseError.initCause(t);
            return Response.error(parseError);
        }
    }

    protected T parseResponse(NetworkResponse response) throws IOException {
        // The charset comes from Content-Type, and Volley's parser falls back to ISO-8859-1 when
        // none is given.
        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        // Gson returns null for an empty body, which reaches the listener as a null response.
        return GSON.fromJson(jsonString, responseType);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    protected Cache.Entry parseCache(NetworkResponse response) {
        // Only GET replies with caching enabled get a cache entry; returning null tells Volley not
        // to cache the reply.
        if (response == null || !shouldCache() || getMethod() != Request.Method.GET) {
            return null;
        }
        return CaseInsensitiveHttpHeaderParser.parseCacheHeaders(response);
    }

    private static String buildRequestBody(Map<String, String> params) {
        JSONObject requestBody = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    requestBody.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return requestBody.toString();
    }
}
