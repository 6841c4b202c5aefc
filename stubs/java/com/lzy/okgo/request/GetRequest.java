// Stand-in for OkGo's GetRequest: a GET of a URL with headers and query parameters.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    /** The parameter is sent in the query string; a second value for a key replaces the first. */
    public GetRequest params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return this;
    }

    /**
     * The call for this request on OkGo's client; from > 0 asks only for the bytes from there on.
     * A malformed URL throws IllegalArgumentException.
     */
    public Call newCall(long from) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            u.addQueryParameter(p.getKey(), p.getValue());
        }
        Request.Builder b = new Request.Builder().url(u.build()).headers(headers.build());
        if (from > 0) {
            b.header("Range", "bytes=" + from + "-");
        }
        return OkGo.getOkHttpClient().newCall(b.build());
    }
}
