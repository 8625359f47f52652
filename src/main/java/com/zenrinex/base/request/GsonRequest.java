/*
 * Wraps a Volley request whose response bytes are passed through an optional RequestEncoder and
 * then parsed by Gson into the Type given at construction. One constructor takes a raw body, which
 * goes through encoder.encode. The other takes a param map that Volley form-encodes when no raw
 * body is set. Each outgoing request gets stored cookies added to its headers, and each response
 * hands its headers to CookieStorage before parsing. Any failure while saving cookies or parsing
 * becomes a ParseError that carries the cause, and cache entries are built only for cacheable GET
 * requests.
 */
package com.zenrinex.base.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zenrinex.base.model.BaseModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T extends BaseModel> extends Request<T> {

    /**
     * Shared by every request. Parsing uses the Type passed in rather than T, because T is erased
     * at runtime.
     */
    private static final Gson GSON = new Gson();
    private RequestEncoder encoder;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Response.Listener<T> listener;
    private byte[] requestBody;
    private Type responseType;

    private String url;

    public GsonRequest(
            int method, String url, byte[] requestBody, RequestEncoder encoder, Map<String, String> headers, Type responseType,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.requestBody = requestBody;
        this.encoder = encoder;
        this.headers = headers;
        this.listener = listener;
        this.responseType = responseType;
    }

    /**
     * This constructor leaves requestBody and encoder null. getBody therefore falls back to
     * Volley's form encoding of getParams, and parseResponse reads the data without decoding.
     */
    public GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       Type responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.headers = headers;
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (requestBody != null) {
            return encoder != null ? encoder.encode(requestBody) : requestBody;
        }
        return super.getBody();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A copy, so the cookies added below change neither the caller's map nor the base class's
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
            CookieStorage.checkAndSaveCookie(response.allHeaders);
            return Response.success(parseResponse(response), parseCache(response));
        } catch (Throwable e) {
            ParseError parseError = new ParseError(response);
            parseError.initCause(e);
            return Response.error(parseError);
        }
    }

    protected T parseResponse(NetworkResponse response) throws IOException {
        byte[] data = response.data;
        data = encoder != null ? encoder.decode(data) : data;
        // The charset comes from the Content-Type header; Volley's parser uses ISO-8859-1 when
        // none is given.
        String json = new String(data, HttpHeaderParser.parseCharset(response.headers));
        // An empty body gives an empty string, which Gson parses to null, and that null is still
        // delivered as a success.
        return GSON.fromJson(json, responseType);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    protected Cache.Entry parseCache(NetworkResponse response) {
        // Non-GET or non-cacheable responses return a null entry, which Volley treats as nothing
        // to cache.
        if ((response != null) && shouldCache() && (getMethod() == Method.GET)) {
            return CaseInsensitiveHttpHeaderParser.parseCacheHeaders(response);
        }
        return null;
    }
}
