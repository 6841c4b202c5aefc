// Stand-in for OkGo (com.lzy.okgo), the HTTP helper library: builds GET requests and holds the one
// OkHttp client they run on.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
