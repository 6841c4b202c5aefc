// Stand-in for me.pingwei.rookielib.manager.DialogManager, written from the app's callers.
// Real Dialogs: a loading ProgressDialog (one at a time) and an AlertDialog for confirmations.
package me.pingwei.rookielib.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogManager {
    private static Dialog loading;

    public interface OnConfirmListener {
        void Ok();

        void cancel();
    }

    /** 显示加载框，已有的先关掉 */
    public static void showLoading(Context context) {
        dimissDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loading = dialog;
    }

    /** 关闭加载框 */
    public static void dimissDialog() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在的界面已关闭
                }
            }
            loading = null;
        }
    }

    public static void showConfirmDialog(Context context, String title, String message, String okText,
                                         String cancelText, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.Ok();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
