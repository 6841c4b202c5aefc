// Stand-in for com.tumblr.remember.Remember, written from the app's callers:
// static key/value storage kept in the app's SharedPreferences (set up once by init).
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public class Remember {
    private static SharedPreferences prefs;

    /** 由 Application 调用一次 */
    public static void init(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("Remember.init(Context, String) was not called");
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }
}
