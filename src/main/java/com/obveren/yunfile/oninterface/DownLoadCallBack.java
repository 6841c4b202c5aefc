/*
 * Declares success and failure callbacks for a download; a failure carries a message.
 */
package com.obveren.yunfile.oninterface;

public interface DownLoadCallBack {
    void onDownLoadSuccess();
    void onDownLoadFailed(String msg);
}
