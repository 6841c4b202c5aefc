// Stand-in for me.pingwei.rookielib.utils.LoggerUtils, written from the app's callers.
package me.pingwei.rookielib.utils;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = "LoggerUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void out(String msg) {
        System.out.println(msg);
    }
}
