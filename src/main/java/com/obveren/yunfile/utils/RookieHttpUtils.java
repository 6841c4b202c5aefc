/*
 * Sends requests through one shared OkHttpClient and reports each outcome to an IHttpDoneListener.
 * executePut serializes the parameter object as a JSON body and parses the reply into that same
 * class. Post flattens the object's JSON fields into a form and hands back the body text. Both go
 * through send, whose worker-thread callbacks pass every success or failure to deliver, which
 * moves replies to the main looper and drops them for destroyed activities.
 */
package com.obveren.yunfile.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obveren.yunfile.configuration.ConstURL;

import java.io.IOException;
import java.util.Map;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：executePut 以 JSON 发给 ConstURL.BASE_URL + subUrl，Post 以表单发给完整地址。
 * Replies come back on the main thread, and none to a screen (Activity context) that has been
 * destroyed; the String argument of both callbacks is the raw body.
 */
public class RookieHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so connections and the thread pool are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * byte[] fields (images, files) travel as one Base64 string.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
        @Override
        public void write(JsonWriter out, byte[] value) throws IOException {
            // A null array becomes JSON null and read maps it back, so nulls survive a round trip
            // in both directions.
            if (value == null) {
                out.nullValue();
            } else {
                // NO_WRAP keeps the string on one line, without the line breaks that default
                // Base64 inserts.
                out.value(Base64.encodeToString(value, Base64.NO_WRAP));
            }
        }

        @Override
        public byte[] read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Base64.decode(in.nextString(), Base64.NO_WRAP);
        }
    }).create();

    /**
     * PUT 请求，成功时把返回的 JSON 解析成 params 的类型
     */
    public static void executePut(Context context, String subUrl, Object params, IHttpDoneListener listener) {
        Request request = new Request.Builder().url(ConstURL.BASE_URL + subUrl)
                .put(RequestBody.create(JSON, gson.toJson(params))).build();
        // params must not be null, since its class is read here; the reply is parsed into that
        // class, so the request type doubles as the response type.
        send(context, request, params.getClass(), listener);
    }

    /**
     * POST 表单请求，字段为 params 中不为 null 的值；成功时结果就是返回的原文
     */
    public static void Post(Context context, String url, Object params, IHttpDoneListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        // Gson leaves out null fields by default, so only non-null values become form fields;
        // params whose JSON is not an object throws here.
        JsonObject fields = gson.toJsonTree(params).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            JsonElement v = e.getValue();
            // Strings, numbers and booleans go in as their text, so 12 becomes "12"; nested
            // objects and arrays go in as their JSON text, such as {"a":1}.
            form.add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        // A null type tells send to hand back the raw body as the result.
        send(context, new Request.Builder().url(url).post(form.build()).build(), null, listener);
    }

    private static void send(final Context context, Request request, final Class<?> type, final IHttpDoneListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures carry code -1 and an empty body, which sets them apart from
                // HTTP errors that carry the status; a message-less exception falls back to its
                // toString.
                failed(context, listener, -1, e.getMessage() != null ? e.getMessage() : e.toString(), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // string() consumes the body stream, so it is read once here before the response
                // is closed.
                final String body = response.body().string();
                response.close();
                // Non-2xx statuses go to requestFailed with the status code, the server's message
                // when the body has one, and the raw body.
                if (!response.isSuccessful()) {
                    failed(context, listener, code, errorMessage(body, response.message()), body);
                    return;
                }
                final Object result;
                try {
                    // A body that does not fit the class throws a RuntimeException from Gson; an
                    // empty body parses to null and still counts as success.
                    result = type == null ? body : gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    // Parse failures keep the HTTP status, so a 200 carrying malformed JSON
                    // arrives as requestFailed(200, "数据解析错误", body).
                    failed(context, listener, code, "数据解析错误", body);
                    return;
                }
                deliver(context, new Runnable() {
                    @Override
                    public void run() {
                        listener.requestSuccess(result, body);
                    }
                });
            }
        });
    }

    /**
     * The server's {"msg": …, "reason": …}: msg, else reason, else the HTTP status text.
     */
    private static String errorMessage(String body, String fallback) {
        try {
            JsonObject o = gson.fromJson(body, JsonObject.class);
            for (String key : new String[]{"msg", "reason"}) {
                // Keys are tried in order, so msg wins over reason, and a null or empty value
                // falls through; {"msg":"","reason":"验证码错误"} yields "验证码错误". A non-text value
                // throws and ends in the fallback.
                if (o != null && o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().equals("")) {
                    return o.get(key).getAsString();
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Reached when neither key has text or the body is not a JSON object, such as an HTML
        // error page.
        return fallback;
    }

    private static void failed(Context context, final IHttpDoneListener listener, final int code, final String message, final String body) {
        deliver(context, new Runnable() {
            @Override
            public void run() {
                listener.requestFailed(code, message, body);
            }
        });
    }

    private static void deliver(final Context context, final Runnable reply) {
        // OkHttp calls back on its worker threads, so each reply is posted to the main looper
        // before reaching listeners that may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Non-Activity contexts, such as the application context, always get the reply; an
                // Activity gets it only if it is not destroyed when the post runs.
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    reply.run();
                }
            }
        });
    }
}
