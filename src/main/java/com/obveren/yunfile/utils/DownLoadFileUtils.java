/*
 * Queues file, video and image downloads on the shared download manager and reports their end to a
 * callback. It also saves bytes already in memory as a file and sends download status records to
 * the server. The three queueing methods differ only in the target folder taken from Config. Each
 * one resets the pool through getDownloadManager(), points the manager at its folder and adds a
 * task whose listener maps finish and error to the callback. The requestDownLoad overloads build
 * the same PUT body for "download/create" and differ only in how they report the result.
 */
package com.obveren.yunfile.utils;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.entity.params.requestParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadFileUtils {
    /**
     * 下载文件
     * @return
     */
    public static DownloadManager DownLoadFile(String url,String name,FileInfoBean bean, final ImageDownLoadCallBack callBack){
        // The folder is a setting of the shared manager rather than of the task, so each queueing
        // method sets it again right before its addTask.
        DownloadManager manager = getDownloadManager();
        manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmFile()));
        // Progress events are ignored; only onFinish and onError reach the callback.
        manager.addTask(name,url,bean,newRequest(url), new DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {

            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                callBack.onDownLoadSuccess();
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                callBack.onDownLoadFailed();
            }
        } ,false);
        return manager;
    }

    /**
     * Returns the shared manager from DownloadService. Each call resets its core pool to 5 threads
     * for all tasks.
     */
    public static DownloadManager getDownloadManager(){
        DownloadManager manager = DownloadService.getDownloadManager();
        manager.getThreadPool().setCorePoolSize(5);
        return manager;
    }

    public static GetRequest newRequest(String url){
        // Every download request carries the same fixed headers and query parameters, whatever the
        // URL.
        return OkGo.get(url)
                .headers("headerKey1", "headerValue1")
                .headers("headerKey2", "headerValue2")
                .params("paramKey1", "paramValue1")
                .params("paramKey2", "paramValue2");
    }
    /**
     * 上传下载到上传下载表
     */
    public static void requestDownLoad(final Context context, String id, final String status,
                                       String type, String name, String size, String doc){
        requestParams params = new requestParams();
        // Token and key are read from Remember on each call, so a newly stored value is used by
        // the next request.
        String token = Remember.getString("token_value", "");
        params.set_t(token);

        // doc fills both the content and the doc fields, and vid is always sent empty.
        params.setContent(doc);
        params.setDoc(doc);
        params.setFile_id(id);
        params.setName(name);
        params.setSize(size);
        params.setStatus(status);
        params.setType(type);
        params.setVid("");
        String key = Remember.getString("imei", "");
        params.setKey(key);
        RookieHttpUtils.executePut(context, "download/create", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {

                // status picks the toast: "0" start, "1" in progress, "2" paused, "3" finished,
                // "4" cancelled, "5" deleted, and any other value shows nothing; status must be
                // non-null, since equals is called on it.
                if(status.equals("0")){
                    Toast.makeText(context,"开始下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("1")){
                    Toast.makeText(context,"正在下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("2")){
                    Toast.makeText(context,"暂停下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("3")){
                    Toast.makeText(context,"下载完成",Toast.LENGTH_SHORT).show();
                }else if(status.equals("4")){
                    Toast.makeText(context,"取消下载",Toast.LENGTH_SHORT).show();
                }else if(status.equals("5")){
                    Toast.makeText(context,"删除下载",Toast.LENGTH_SHORT).show();
                }}

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {

                // The failure body is parsed as JSON, and msg is shown only when reason is
                // "download". Other reasons, missing keys (optString gives "") and bodies that are
                // not JSON objects show nothing.
                try {
                    JSONObject object = new JSONObject(body);
                    String reason = object.optString("reason");
                    String msg = object.optString("msg");
                    if(reason.equals("download")){
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 上传下载到上传下载表
     */
    public static void requestDownLoad(final Context context, String id, final String status,
                                       String type, String name, String size, String doc, final DownLoadCallBack callBack){
        requestParams params = new requestParams();
        String token = Remember.getString("token_value", "");
        params.set_t(token);

        params.setContent(doc);
        params.setDoc(doc);
        params.setFile_id(id);
        params.setName(name);
        params.setSize(size);
        params.setStatus(status);
        params.setType(type);
        params.setVid("");
        String key = Remember.getString("imei", "");
        params.setKey(key);
        RookieHttpUtils.executePut(context, "download/create", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {

                if(status.equals("0")){
                    Toast.makeText(context,"开始下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("1")){
                    Toast.makeText(context,"正在下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("2")){
                    Toast.makeText(context,"暂停下载",Toast.LENGTH_SHORT).show();
                }
                else if(status.equals("3")){
                    Toast.makeText(context,"下载完成",Toast.LENGTH_SHORT).show();
                }else if(status.equals("4")){
                    Toast.makeText(context,"取消下载",Toast.LENGTH_SHORT).show();
                }else if(status.equals("5")){
                    Toast.makeText(context,"删除下载",Toast.LENGTH_SHORT).show();
                }
                // Unlike the overload above, success also calls the callback after the toast, and
                // failure passes failedMessage on without any toast or body parsing.
                callBack.onDownLoadSuccess();
                }
            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
              callBack.onDownLoadFailed(failedMessage);
            }
        });

    }
    /**
     * 下载视频
     * @param url
     * @param name
     * @param bean
     * @return
     */
    public static DownloadManager DownLoadVideo(String url, String name,FileInfoBean bean, final ImageDownLoadCallBack callBack){
        DownloadManager manager = getDownloadManager();
        // Videos go to the Config.getmPolyvdownload() folder; everything else matches
        // DownLoadFile.
        manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmPolyvdownload()));
        manager.addTask(name,url,bean,newRequest(url), new DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {

            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                callBack.onDownLoadSuccess();
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                callBack.onDownLoadFailed();
            }
        }, false);
        return manager;
    }
    /**
     * 保存文件
     * @param bytes
     * @param name
     * @param callBack
     */
    public static void DownLoadZDYFile(byte[] bytes, String name, final ImageDownLoadCallBack callBack){
        // The file goes straight into the Config.getmFile() folder, the same one DownLoadFile
        // uses, and an existing file of that name is overwritten.
        String path = FileUtil.getDirAbsolutPath(Config.getmFile())+File.separator+name;
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(bytes,0,bytes.length);
                out.flush();
            } finally {
                out.close();
            }
            callBack.onDownLoadSuccess();
        } catch (Exception e) {
           callBack.onDownLoadFailed();
        }

    }
    /**
     * 下载图片
     * @param url
     * @param name
     * @param bean
     * @return
     */
    public static DownloadManager downLoadImg(String url, String name,FileInfoBean bean, final ImageDownLoadCallBack callBack){
        DownloadManager manager = getDownloadManager();
        // Images go to the Config.getmImage() folder; everything else matches DownLoadFile.
        manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmImage()));
        manager.addTask(name,url,bean,newRequest(url), new DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {

            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                callBack.onDownLoadSuccess();
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                callBack.onDownLoadFailed();
            }
        },false);
        return manager;
    }
}
