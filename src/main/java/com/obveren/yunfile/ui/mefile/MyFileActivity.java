/*
 * Shows a stored document whose URL, name and size come in as launch extras, and lets the user
 * download or delete it. initVariables copies the extras into fields that every later step reads,
 * so it has to run before initViews. initViews binds the views and calls judgeSendType, which
 * picks a viewer from the file name. Text files load straight into the WebView. PDFs render in
 * PDFView from a preview folder, fetched there first if opening fails. Every other type is wrapped
 * in an iframe for a remote viewer. The popHidden flag and llPop's visibility are changed together
 * by the toolbar menu button and by tapping the pop-up.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.pdfview.PDFView;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.eventbus.TransfeFileMsg;
import com.obveren.yunfile.entity.params.DeleteFileParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.util.ArrayList;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.NetworkHelper;

public class MyFileActivity extends CustomBaseActivity {

    @BindView(R.id.my_ll)
    LinearLayout myLl;
    /**
     * The file URL. It is loaded directly for .txt files, used as the download source and task key
     * for PDFs and downloads, and becomes the iframe's src for other types.
     */
    private String text;
    /**
     * Display name, the text that judgeSendType tests for an extension, and the file name of the
     * cached PDF. A null extra makes name.contains throw in judgeSendType.
     */
    private String name;
    @BindView(R.id.tv_filename)
    TextView tvFilename;
    @BindView(R.id.tv_filesize)
    TextView tvFilesize;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * Server id, sent with every download report and as the single entry in the delete request's
     * id list.
     */
    private String fileid;
    private String size;
    private String type;
    @BindView(R.id.mWebView)
    AdvancedWebView mWebView;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    private String sendtype;
    private String sale_type;
    private String my_vip;
    private String is_buy;
    private String coin;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.pdf)
    PDFView pdf;
    /**
     * Starts true so that the first menu tap shows llPop. Every place that changes llPop's
     * visibility updates this flag with it.
     */
    private boolean popHidden = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        text = intent.getStringExtra("text");
        name = intent.getStringExtra("name");
        sendtype = intent.getStringExtra("sendtype");
        fileid = intent.getStringExtra("fileid");
        size = intent.getStringExtra("size");
        type = intent.getStringExtra("type");
        sale_type = intent.getStringExtra("sale_type");
        my_vip = intent.getStringExtra("my_vip");
        is_buy = intent.getStringExtra("is_buy");
        coin = intent.getStringExtra("coin");

    }

    @Override
    public void initViews() {
        // Must come before any use of the bound fields, such as tvFilename below, which are null
        // until bound.
        ButterKnife.bind(this);
        setToolbarTitle(name);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFilename.setText(name);
        tvFilesize.setText(size);
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                popHidden = true;
            }
        });
        judgeSendType();
    }

    /**
     * Chooses a viewer by substring match on name, tested in order, so a name like a.txt.pdf takes
     * the .txt branch.
     */
    private void judgeSendType() {
        if (name.contains(".txt")) {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(text);
        } else if (name.contains(".pdf")) {
            mWebView.setVisibility(View.GONE);
            pdf.setVisibility(View.VISIBLE);
            final DownloadManager manager = DownLoadFileUtils.getDownloadManager();
            // The same path is reopened in onFinish, which relies on the download landing in this
            // folder under name.
            final String absolutPath = FileUtil.getDirAbsolutPath(Config.getmPreview()) + File.separator + name;
            try {
                // The page list limits the view to the ten indices 0 to 9.
                pdf.fromFile(new File(absolutPath)).pages(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).defaultPage(1).showMinimap(false).enableSwipe(true).load();
            } catch (Exception e) {
                // Not cached yet: download the preview, then show it
                manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmPreview()));
                // onProgress and onError are left empty, so only a finished download changes what
                // the view shows.
                manager.addTask(name, text, new FileInfoBean(name, "", "", ""), DownLoadFileUtils.newRequest(text), new DownloadListener() {
                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onFinish(DownloadInfo downloadInfo) {
                        // Same chain as the first attempt, now run with the downloaded file in the
                        // preview folder.
                        pdf.fromFile(new File(absolutPath)).pages(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).defaultPage(1).showMinimap(false).enableSwipe(true).load();
                        // The task is removed only after the finished file has been handed to the
                        // viewer.
                        manager.removeTask(downloadInfo.getUrl());
                    }

                    @Override
                    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {

                    }
                }, false);
            }

        } else {
            // The loading dialog stays up until onPageFinished in loadOfficeDocument dismisses it.
            DialogManager.showLoading(this);
            loadOfficeDocument();
        }
        // Runs for every branch, including the PDF branch, where the download may only have been
        // started.
        tvBtn.setVisibility(View.GONE);
        myLl.setVisibility(View.VISIBLE);
    }

    /**
     * Turns on JavaScript, zoom, DOM storage, file access and wide-viewport layout, then loads a
     * small HTML page whose iframe points a remote document viewer at text.
     */
    private void loadOfficeDocument() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // text goes into the src parameter encoded, and the page is loaded as it stands (loadData
        // would decode it again).
        String data = "<iframe src='https://view.officeapps.live.com/op/view.aspx?src=" + TextUtils.htmlEncode(Uri.encode(text)) + "' width='100%' height='100%' style='border: none;'></iframe>";
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                DialogManager.dimissDialog();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * tv_btn and tv_download both start the download. back is listed but has no case here, so the
     * listener set in initViews is what closes the screen.
     */
    @OnClick({R.id.tv_btn, R.id.tv_download, R.id.tv_delete, R.id.toolbar_menu_right, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn:
                downstart();
                break;
            case R.id.tv_download:
                downstart();
                break;
            case R.id.tv_delete:
                deleteFile();
                break;
            case R.id.toolbar_menu_right:
                // popHidden true means the next tap shows the menu and false means it hides it.
                if (popHidden) {
                    llPop.setVisibility(View.VISIBLE);
                    popHidden = false;
                } else {
                    popHidden = true;
                    llPop.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * On Wi-Fi the download starts at once. On any other connection a dialog warns that mobile
     * data is in use, and downLoadFile runs only when the user confirms. With no connection a
     * toast is shown and nothing is fetched.
     */
    private void downstart() {
        if (NetworkHelper.isNetworkConnected(this)) {
            if (NetworkHelper.isWIFIEnabled(this)) {
                downLoadFile();
            } else {
                DiaLogUtils.showDialog(this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        downLoadFile();
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }
        } else {
            showToast("暂无网络连接");
        }
    }

    /**
     * Three stages: a first requestDownLoad with "0"; on its success, DownLoadFile fetches text;
     * then the result is reported. If the first request fails, its message is toasted and no fetch
     * happens.
     */
    private void downLoadFile() {
        // Passes null where the later reports pass text.
        DownLoadFileUtils.requestDownLoad(MyFileActivity.this, fileid, "0", "3", name, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.DownLoadFile(text,name, new FileInfoBean(name, size, fileid, "3"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        // After the fetch, the outcome is reported with "3" on success or "4" on
                        // failure, and either way its task is removed.
                        DownLoadFileUtils.requestDownLoad(MyFileActivity.this, fileid, "3", "3", name, size, text);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(text);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownLoadFileUtils.requestDownLoad(MyFileActivity.this, fileid, "4", "3", name, size, text);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(text);
                    }
                });
            }

            @Override
            public void onDownLoadFailed(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        DialogManager.showLoading(this);
        DeleteFileParams params = new DeleteFileParams();
        params.set_t(getToken());
        ArrayList<String> list = new ArrayList<>();
        list.add(fileid);
        params.setId(list);
        RookieHttpUtils.executePut(this, "mydoc/delete", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                DialogManager.dimissDialog();
                showToast("删除成功！");
                EventBus.getDefault().post(new TransfeFileMsg("", ""));
                finish();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                DialogManager.dimissDialog();
                showToast(failedMessage + "(" + statusCode + ")");
            }
        });
    }

}
