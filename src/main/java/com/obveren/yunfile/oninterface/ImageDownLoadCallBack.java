/*
 * Declares download success and failure callbacks; a failure passes no reason.
 */
package com.obveren.yunfile.oninterface;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess();
    void onDownLoadFailed();
}
