// Stand-in for me.pingwei.rookielib.utils.Toaster, written from the app's callers.
package me.pingwei.rookielib.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private final Context context;
    private final String text;

    public Toaster(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /** 以 Toast 显示文字 */
    public void showLoading() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
