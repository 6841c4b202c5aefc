// Stand-in for okserver's DownloadInfo: one download task, keyed by its URL. The state is one of
// DownloadManager's constants; the lengths are in bytes (total is 0 until the server tells it).
package com.lzy.okserver.download;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;

import okhttp3.Call;

public class DownloadInfo {
    private volatile int state = DownloadManager.NONE;
    private String url;
    private String fileName;
    private String targetFolder;
    private volatile long downloadLength;
    private volatile long totalLength;
    private GetRequest request;
    private volatile DownloadListener listener;
    private FileInfoBean data;
    /** The transfer under way, cancelled on pause or removal. */
    volatile Call call;

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** Where the file is written: the target folder at the time the task was added, and the name. */
    public String getTargetPath() {
        return new File(targetFolder, fileName).getAbsolutePath();
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public GetRequest getRequest() {
        return request;
    }

    public void setRequest(GetRequest request) {
        this.request = request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public FileInfoBean getData() {
        return data;
    }

    public void setData(FileInfoBean data) {
        this.data = data;
    }
}
