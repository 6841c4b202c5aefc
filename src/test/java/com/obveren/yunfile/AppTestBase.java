package com.obveren.yunfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.tumblr.remember.Remember;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;
import stubserver.TestPayments;

import static org.junit.Assert.fail;

/**
 * Starts the stub server in-process once and points the app at it; helpers drive screens as a
 * user would and wait for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (System.getProperty("yunfile.baseUrl") != null) {
            return; // README's start command: the app talks to the server already running there
        }
        if (server == null) {
            server = StubServer.start(0);
        }
        ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // the video-info host is reached through this proxy setting, never the real host
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Destroys the screens a test started and takes their windows away, so that the screens' own
     * timers (code countdowns, the video trial) cannot lay out views during a later test.
     */
    @After
    public void closeScreens() throws Exception {
        // replies still under way reach their screens before these close
        Field field = RookieHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.runningCallsCount() == 0;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!started.isEmpty()) {
            close(started.get(started.size() - 1).get());
        }
    }

    /** What the system does with a screen that finished: destroys it and takes its window away. */
    protected static void close(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                started.remove(c);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException alreadyGone) {
                }
                try {
                    a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
                } catch (RuntimeException notAttached) {
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Idles the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        started.add(c);
        T a = c.setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    protected static Intent nextStarted(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** All visible texts under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Calls the stub server as the app does (PUT of JSON) and returns the reply, failing on an error. */
    protected static JsonObject call(String subUrl, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ConstURL.BASE_URL + subUrl).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        if (c.getResponseCode() >= 300) throw new AssertionError(subUrl + ": " + body);
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Registers a user through the server's endpoints and stores the login as LoginActivity does. */
    protected static String signIn(String phone) throws Exception {
        call("phone/code", "{\"type\":\"1\",\"phone\":\"" + phone + "\"}");
        String t = call("passport/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}").get("_t").getAsString();
        call("passport/registera", "{\"_t\":\"" + t + "\",\"username\":\"用户" + phone.substring(7) + "\",\"password\":\"123456\"}");
        JsonObject login = call("passport/login", "{\"phone\":\"" + phone + "\",\"password\":\"123456\"}");
        Remember.putString("Login_userinfo", login.toString());
        Remember.putString(ConstantValues.LOGIN_STATUS, "true");
        Remember.putString(ConstantValues.TOKEN_VALUE, login.get("_t").getAsString());
        return login.get("_t").getAsString();
    }

    /** Buys a month of membership (which gives 10 coins) through the server; the test marks it paid. */
    protected static void makeMember(String phone, String t) throws Exception {
        call("pay/create", "{\"_t\":\"" + t + "\",\"type\":\"1\",\"pay\":\"1\",\"info\":{\"valid_time\":\"1\"}}");
        TestPayments.markPaid(server, TestPayments.lastOrderId(server, phone));
    }

    /** Ids of the files this device has recorded as downloaded (status 3). */
    protected static List<String> doneIds(String t, String key) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : call("download/record", "{\"_t\":\"" + t + "\",\"key\":\"" + key + "\"}").getAsJsonArray("list")) {
            ids.add(e.getAsJsonObject().get("file_id").getAsString());
        }
        return ids;
    }
}
