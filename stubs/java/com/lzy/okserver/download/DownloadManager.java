// Stand-in for okserver's DownloadManager. Tasks are keyed by URL and downloaded over HTTP (OkHttp)
// on the thread pool into the target folder set when they were added; a paused task resumes from
// where it stopped. The listener a task holds at the moment is called on the main thread. The task
// list is changed only by the calls below, which are made on the main thread.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    /**
     * Tasks live only in memory in this stub, so they are gone when the process ends; the library
     * also saves them in its database and reloads them when the manager is created.
     */
    private final List<DownloadInfo> allTask = new ArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    /**
     * Null until setTargetFolder runs, so a task added earlier gets a path of its bare file name,
     * resolved against the working directory; the library starts with a download folder on
     * external storage.
     */
    private String targetFolder;

    DownloadManager() {
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** The live list of tasks: the same list object all along. */
    public List<DownloadInfo> getAllTask() {
        return allTask;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public DownloadInfo getDownloadInfo(String url) {
        for (DownloadInfo info : allTask) {
            if (TextUtils.equals(info.getUrl(), url)) {
                return info;
            }
        }
        return null;
    }

    /** The file is named after data's file name, or else the URL's last path segment. */
    public void addTask(String url, FileInfoBean data, GetRequest request, DownloadListener listener) {
        addTask(null, url, data, request, listener, false);
    }

    public void addTask(String fileName, String url, GetRequest request, DownloadListener listener) {
        addTask(fileName, url, null, request, listener, false);
    }

    /**
     * Adds the task, or takes up again the one with this URL (a paused, failed or finished one
     * starts again, resuming a paused or failed one unless restart is set).
     */
    public void addTask(String fileName, String url, FileInfoBean data, GetRequest request,
                        DownloadListener listener, boolean restart) {
        DownloadInfo info = getDownloadInfo(url);
        if (info == null) {
            info = new DownloadInfo();
            info.setUrl(url);
            if (TextUtils.isEmpty(fileName) && data != null) {
                fileName = data.getFileName();
            }
            if (TextUtils.isEmpty(fileName) && url != null) {
                fileName = Uri.parse(url).getLastPathSegment();
            }
            info.setFileName(fileName);
            info.setData(data);
            info.setTargetFolder(targetFolder);
            allTask.add(info);
        }
        if (request != null) {
            info.setRequest(request);
        }
        if (listener != null) {
            info.setListener(listener);
        }
        if (info.getState() == WAITING || info.getState() == DOWNLOADING) {
            return;
        }
        if (restart || info.getState() == FINISH) {
            info.setDownloadLength(0);
        }
        info.setState(WAITING);
        threadPool.getExecutor().execute(new Task(info));
    }

    public void pauseTask(String url) {
        DownloadInfo info = getDownloadInfo(url);
        if (info != null && (info.getState() == WAITING || info.getState() == DOWNLOADING)) {
            stop(info, PAUSE);
            postProgress(info);
        }
    }

    /** Stops the task and drops it from the list; what it has written stays on disk. */
    public void removeTask(String url) {
        DownloadInfo info = getDownloadInfo(url);
        if (info != null) {
            stop(info, NONE);
            allTask.remove(info);
        }
    }

    public void removeAllTask() {
        for (DownloadInfo info : allTask) {
            stop(info, NONE);
        }
        allTask.clear();
    }

    private void stop(DownloadInfo info, int state) {
        synchronized (info) {
            if (info.getState() == WAITING || info.getState() == DOWNLOADING) {
                info.setState(state);
                Call call = info.call;
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void postProgress(final DownloadInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = info.getListener();
                if (l != null) {
                    l.onProgress(info);
                }
            }
        });
    }

    /** One transfer, run on the pool. */
    private static class Task implements Runnable {
        private final DownloadInfo info;

        Task(DownloadInfo info) {
            this.info = info;
        }

        /** Moves the state on unless a pause or removal came first. */
        private boolean move(int from, int to) {
            synchronized (info) {
                if (info.getState() != from) {
                    return false;
                }
                info.setState(to);
                return true;
            }
        }

        @Override
        public void run() {
            try {
                File file = new File(info.getTargetPath());
                long from = info.getDownloadLength();
                if (from > 0 && file.length() != from) {
                    from = 0;
                }
                GetRequest request = info.getRequest() != null ? info.getRequest() : OkGo.get(info.getUrl());
                synchronized (info) {
                    if (info.getState() != WAITING) {
                        return;
                    }
                    info.setState(DOWNLOADING);
                    info.call = request.newCall(from);
                }
                postProgress(info);
                try (Response response = info.call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (response.code() != 206) {
                        from = 0;
                    }
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    info.setTotalLength(length < 0 ? 0 : from + length);
                    info.setDownloadLength(from);
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(file, from > 0)) {
                        byte[] buf = new byte[8192];
                        long last = System.nanoTime();
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (info.getState() != DOWNLOADING) {
                                return;
                            }
                            out.write(buf, 0, n);
                            info.setDownloadLength(info.getDownloadLength() + n);
                            if (System.nanoTime() - last > 300000000L) {
                                last = System.nanoTime();
                                postProgress(info);
                            }
                        }
                    }
                }
                if (info.getTotalLength() == 0) {
                    info.setTotalLength(info.getDownloadLength());
                }
                if (move(DOWNLOADING, FINISH)) {
                    postProgress(info);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener l = info.getListener();
                            if (l != null) {
                                l.onFinish(info);
                            }
                        }
                    });
                }
            } catch (final Exception e) {
                if (move(DOWNLOADING, ERROR) || move(WAITING, ERROR)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener l = info.getListener();
                            if (l != null) {
                                l.onError(info, "下载失败", e);
                            }
                        }
                    });
                }
            }
        }
    }
}
