// Stand-in for okserver's DownloadService: holds the one DownloadManager of the process, made on
// first use (nothing has to be started).
package com.lzy.okserver.download;

public class DownloadService {
    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
