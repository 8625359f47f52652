/*
 * Keeps one cookie string for the app, cached in a static field and persisted in shared
 * preferences. Responses feed it through checkAndSaveCookie, which merges each Set-Cookie header
 * into the stored name=value pairs. Outgoing requests get it through loadAndAddCookie as a Cookie
 * header. The cookies are held as a single semicolon-joined string, so domain, path and expiry
 * dates are not tracked.
 */
package com.zenrinex.base.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Header;
import com.zenrinex.base.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieStorage {

    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String COOKIE_KEY = "Cookie";

    private static final String PREF_COOKIE = "pref_cookie";
    private static final String KEY_COOKIE = "key_cookie";

    /**
     * Cached copy of the stored string; an empty value means not loaded yet, so an empty store is
     * re-read on every call.
     */
    private static String sCookie;

    /**
     * A response may carry several Set-Cookie headers; each one is saved in turn.
     */
    public static void checkAndSaveCookie(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                if (SET_COOKIE_KEY.equalsIgnoreCase(header.getName())) {
                    checkAndSaveCookie(Collections.singletonMap(SET_COOKIE_KEY, header.getValue()));
                }
            }
        }
    }

    // Synchronized, as responses are parsed on several network threads at once.
    public static synchronized void checkAndSaveCookie(Map<String, String> headers) {
        if (headers != null && headers.containsKey(SET_COOKIE_KEY)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (!TextUtils.isEmpty(cookie)) {
                // New values overwrite saved ones by name, and saved names absent from Set-Cookie
                // are kept. Only the leading name=value pair is the cookie; the attributes after
                // it (Path, Expires, Max-Age, ...) are not stored, and a Max-Age of 0 or less
                // deletes it.
                Map<String, String> setCookieMap = buildCookieMap(cookie.split(";")[0]);
                String maxAge = null;
                for (Map.Entry<String, String> attribute : buildCookieMap(cookie).entrySet()) {
                    if ("Max-Age".equalsIgnoreCase(attribute.getKey())) {
                        maxAge = attribute.getValue();
                    }
                }
                // Max-Age counts as expired when it is negative or made only of zeros, e.g. "-1"
                // or "00"; any other value, including a non-number, keeps the cookie.
                boolean expired = maxAge != null && (maxAge.startsWith("-") || maxAge.matches("0+"));
                Map<String, String> cookieMap = buildCookieMap(getSavedCookie());
                for (Map.Entry<String, String> entry : setCookieMap.entrySet()) {
                    // On expiry only this removal runs, which is how a cookie gets deleted.
                    if (cookieMap.containsKey(entry.getKey())) {
                        cookieMap.remove(entry.getKey());
                    }
                    if (!expired) {
                        cookieMap.put(entry.getKey(), entry.getValue());
                    }
                }
                // The whole merged set is rewritten, so the cookies come out in HashMap order
                // rather than in the order they were received.
                saveCookie(buildCookieString(cookieMap));
            }
        }
    }

    /**
     * Saved cookies go first, and any Cookie header the caller already set is appended after a
     * semicolon; with nothing saved, the headers are left as they are.
     */
    public static void loadAndAddCookie(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        String cookie = getSavedCookie();
        if (!TextUtils.isEmpty(cookie)) {
            StringBuilder builder = new StringBuilder();
            builder.append(cookie);
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append(";");
                builder.append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
        }
    }

    /**
     * Parses "a=1; b=2" into {a=1, b=2}. Pieces that don't split into exactly two parts are
     * dropped, so a value containing "=" or a bare flag such as HttpOnly is skipped, and a
     * repeated name keeps its last value.
     */
    public static Map<String, String> buildCookieMap(String cookie) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) {
            String[] cookiePairsArray = cookie.split(";");
            if (cookiePairsArray != null) {
                for (String cookiePair : cookiePairsArray) {
                    String[] cookiePairArray = cookiePair.split("=");
                    if (cookiePairArray != null && cookiePairArray.length == 2) {
                        map.put(cookiePairArray[0].trim(), cookiePairArray[1].trim());
                    }
                }
            }
        }
        return map;
    }

    private static String buildCookieString(Map<String, String> map) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        // Joined with ";" and no space, e.g. "a=1;b=2".
        return TextUtils.join(";", list);
    }

    public static String getSavedCookie() {
        if (TextUtils.isEmpty(sCookie)) {
            sCookie = GlobalConfig.getAppContext().getSharedPreferences(PREF_COOKIE, Context.MODE_PRIVATE).getString(KEY_COOKIE, "");
        }
        return sCookie;
    }

    private static void saveCookie(String cookie) {
        SharedPreferences mPreferences = GlobalConfig.getAppContext().getSharedPreferences(PREF_COOKIE, Context.MODE_PRIVATE);
        // apply writes to disk in the background, while the static field is updated at once, so
        // later reads see the new value right away.
        mPreferences.edit().putString(KEY_COOKIE, cookie).apply();
        sCookie = cookie;
    }

    /**
     * Stores an empty string, which getSavedCookie treats as nothing saved.
     */
    public static void clearCookie() {
        saveCookie("");
    }
}
