/*
 * Offers an update through a confirmation dialog. On confirmation it downloads the apk from the
 * given address into update.apk, with a progress dialog tracking it. The download runs on OkHttp's
 * worker thread, and every change to the dialog is posted to a main-looper handler. The dialog is
 * created before the request starts and is dismissed on either outcome; success then hands the
 * file to the system installer.
 */
package com.obveren.yunfile.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：提示有新版本，下载 apk（显示进度）后交给系统安装
 */
public class UpdateManager {
    private Context mContext;
    /**
     * apk 下载地址
     */
    private String apkUrl;
    /**
     * Created anew by each download; progress and failure callbacks use whichever dialog the
     * latest download made.
     */
    private ProgressDialog progressDialog;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String url) {
        this.mContext = context;
        this.apkUrl = url;
    }

    /**
     * 检测软件更新：弹出更新提示框
     */
    public void checkUpdateInfo() {
        DiaLogUtils.showDialog(mContext, "版本更新", "立即更新", "发现新版本，是否更新？", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                downloadApk();
            }

            @Override
            public void dismiss() {

            }
        });
    }

    private void downloadApk() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setMax(100);
        // Not cancelable, so the dialog stays until the download ends or fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        // A fixed name, so each download overwrites the previous apk.
        final File apkFile = new File(dir, "update.apk");
        Request request = new Request.Builder().url(apkUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status releases the response and fails without writing the file.
                if (!response.isSuccessful()) {
                    response.close();
                    onDownloadFailed();
                    return;
                }
                // contentLength is -1 when the server sends no length; the bar then stays at zero
                // until the final 100.
                long total = response.body().contentLength();
                long sum = 0;
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The multiplication happens in long before dividing, so large files
                            // don't overflow; 4096 of 8192 bytes gives 50.
                            final int progress = (int) (sum * 100 / total);
                            // progress is a new final local for each chunk, so each posted update
                            // carries that chunk's own value.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    onDownloadFailed();
                    return;
                } finally {
                    // Runs on both the normal and the failure path, so the response is released
                    // either way.
                    response.close();
                }
                // Reached only after the whole body was written and the stream closed by
                // try-with-resources, so the installer gets a complete file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(100);
                        progressDialog.dismiss();
                        installApk(apkFile);
                    }
                });
            }
        });
    }

    /**
     * Shared by network failures, bad statuses and write errors; it dismisses the dialog and shows
     * a short toast on the main thread.
     */
    private void onDownloadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 安装apk
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the start succeed when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
