/*
 * Shows one cloud file in an in-app viewer and lets the user download, buy or delete it. initViews
 * binds the views, registers this screen on EventBus and calls initData. initData asks the server
 * for the file's details and stores them in the shared fields. judgeSendType then picks a viewer
 * from the file name and a button layout from the "sendtype" extra. The button actions and the
 * purchase flow read those same fields, so they need initData to have succeeded first. Incoming
 * FileXQMsgBean and WebMsg events repeat the load.
 */
package com.obveren.yunfile.ui.home;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joanzapata.pdfview.PDFView;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.FileXQMsgBean;
import com.obveren.yunfile.entity.eventbus.ShopRefishListMsg;
import com.obveren.yunfile.entity.eventbus.TransfeFileMsg;
import com.obveren.yunfile.entity.eventbus.WebMsg;
import com.obveren.yunfile.entity.params.DeleteFileParams;
import com.obveren.yunfile.entity.params.FileDetailsParams;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.ui.me.MyWalletActivity;
import com.obveren.yunfile.ui.me.OpenMemberActivity;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.MoneyUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.NetworkHelper;

/**
 * 使用webview打开网页
 */
public class WebActivity extends CustomBaseActivity {


    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.mWebView)
    AdvancedWebView mWebView;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * URL of the file's content, used both as the viewer source and as the download address.
     */
    private String text;
    private String fileid;
    private String sendtype;
    @BindView(R.id.tv_filename)
    TextView tvFilename;
    @BindView(R.id.tv_filesize)
    TextView tvFilesize;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.pdf)
    PDFView pdf;
    @BindView(R.id.my_ll)
    LinearLayout myLl;
    /**
     * The fields from here down to size hold the server's answers as strings. initJurisdiction and
     * onClick compare them against "0", "1", "2" and "3" literals.
     */
    private String my_vip;
    private String is_buy;
    private String sale_type;
    private String name;
    private String coin;
    private String size;
    /**
     * Kept after each load so purchaseFile can read the user's coin balance without another
     * request.
     */
    private FileDetailsParams.PassBean pass;
    private String type;
    /**
     * Tracks whether llPop is hidden. It must change together with llPop's visibility, because the
     * menu toggle trusts this flag rather than reading the view.
     */
    private boolean popHidden=true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        // Every field here comes straight from the launching Intent. A missing extra leaves its
        // field null.
        text = intent.getStringExtra("text");
        sendtype = intent.getStringExtra("sendtype");
        fileid = intent.getStringExtra("fileid");
        type = intent.getStringExtra("type");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events only reach this screen between
        // those two calls.
        EventBus.getDefault().register(this);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the popup itself hides it and resets the flag, keeping it in step with the
        // toolbar toggle in onClick.
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPop.setVisibility(View.GONE);
                popHidden = true;
            }
        });
        initData();
    }

    /**
     * Requests "fdoc/info" with the token and file id. On success it overwrites the file fields
     * and rebuilds the viewer, so each reload also reloads the displayed document. On failure only
     * a toast is shown and the fields keep their earlier values.
     */
    private void initData() {
        FileDetailsParams params = new FileDetailsParams();
        params.set_t(getToken());
        params.setId(fileid);
        RookieHttpUtils.executePut(this, "fdoc/info", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                FileDetailsParams e = (FileDetailsParams) w;
                // pass carries the user's membership and balance; info carries the file's own sale
                // data.
                pass = e.getPass();
                FileDetailsParams.InfoBean info = e.getInfo();
                sale_type = info.getSale_type();
                my_vip = pass.getVip();
                is_buy = info.getIs_buy();
                coin = info.getSale();
                name = info.getName();
                size = info.getSize();
                setToolbarTitle(name);
                tvFilename.setText(name);
                tvFilesize.setText(size);
                // judgeSendType runs only after name and the other fields are set, because it
                // reads this.name and is_buy.
                judgeSendType(pass.getVip(), info.getSale_type());
            }

            @Override
            public void requestFailed(int statusCode, String errorMsg, String body) {
                WebActivity.this.showToast(errorMsg);
            }
        });
    }
    /**
     * Any FileXQMsgBean post re-fetches the details, for example after a state change made on
     * another screen.
     */
    @Subscribe
    public void onReEvent(FileXQMsgBean msgBean) {
        initData();
    }

    /**
     * The viewer is chosen with contains(), not a suffix check, and ".txt" is tested first. So
     * "a.txt.pdf" opens in the WebView, and any name containing neither ".txt" nor ".pdf" goes to
     * the online Office viewer.
     */
    private void judgeSendType(String my_vip, String sale_type) {
        if (this.name.contains(".txt")) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            mWebView.loadUrl(text);
        } else if (name.contains(".pdf")) {
            // PDFs are drawn by the native PDFView, so the WebView is hidden.
            mWebView.setVisibility(View.GONE);
            pdf.setVisibility(View.VISIBLE);

            final DownloadManager manager = DownLoadFileUtils.getDownloadManager();
            final String fileName = localFileName(name);
            // The local preview copy lives in the preview folder under the sanitised name, so each
            // file name maps to exactly one cached path.
            final String absolutPath = FileUtil.getDirAbsolutPath(Config.getmPreview()) +
                    File.separator + fileName;
            try {
                // Tries the cached copy first. A failed load falls through to the catch block,
                // which downloads the file and then retries. pages(0..9) limits the view to those
                // page indices.
                pdf.fromFile(new File(absolutPath))
                        .pages(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
                        .defaultPage(1)
                        .showMinimap(false)
                        .enableSwipe(true)
                        .load();
            } catch (Exception e) {
                // 本地没有预览文件时先下载再显示
                manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmPreview()));
                // The task is keyed by the file URL, which is why both callbacks remove it with
                // downloadInfo.getUrl() once it is done.
                manager.addTask(fileName, text, new FileInfoBean(fileName, "", "", ""),
                        DownLoadFileUtils.newRequest(text), new DownloadListener() {
                            @Override
                            public void onProgress(DownloadInfo downloadInfo) {

                            }

                            @Override
                            public void onFinish(DownloadInfo downloadInfo) {
                                // Same loader as the try block, now reading the freshly downloaded
                                // file at the same absolute path.
                                pdf.fromFile(new File(absolutPath))
                                        .pages(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
                                        .defaultPage(1)
                                        .showMinimap(false)
                                        .enableSwipe(true)
                                        .load();
                                manager.removeTask(downloadInfo.getUrl());
                            }

                            @Override
                            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                showToast("下载失败");
                                manager.removeTask(downloadInfo.getUrl());
                            }
                        }, false);
            }

        } else {
            // This loading dialog is closed by onPageFinished in loadOfficeDocument.
            DialogManager.showLoading(this);
            loadOfficeDocument();
        }
        // "findfile" shows the single action button and applies the permission table. "myfile"
        // shows the download/delete row instead. Any other value leaves both views as the layout
        // defines them.
        if (sendtype.equals("findfile")) {
            tvBtn.setVisibility(View.VISIBLE);
            myLl.setVisibility(View.GONE);
            initJurisdiction(my_vip, sale_type);
        } else if (sendtype.equals("myfile")) {
            tvBtn.setVisibility(View.GONE);
            myLl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the label and the visibility of llLayout for each membership/sale pair. Example: my_vip
     * "1", sale_type "3", is_buy "0" shows llLayout with "购买"; once bought, it shows "下载". Pairs
     * not listed change nothing. onClick repeats this table, so the two must be changed together.
     */
    private void initJurisdiction(String my_vip, String sale_type) {
        //是否是普通会员
        if (my_vip.equals("0")) {
            //免费
            if (sale_type.equals("1")) {
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            } else if (sale_type.equals("2")) {
                //会员
                llLayout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
            } else if (sale_type.equals("3")) {
                //金币
                llLayout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
            }
        } else if (my_vip.equals("1")) {
            //免费
            if (sale_type.equals("1")) {
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            } else if (sale_type.equals("2")) {
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            } else if (sale_type.equals("3")) {
                if (is_buy.equals("0")) {
                    llLayout.setVisibility(View.VISIBLE);
                    tvBtn.setText("购买");
                } else {
                    llLayout.setVisibility(View.GONE);
                    tvBtn.setText("下载");
                }
            }
        }

    }

    /**
     * Wraps the remote viewer in an iframe so the document renders inside this WebView. Zoom and
     * wide-viewport settings let a full-width page be pinch-zoomed.
     */
    private void loadOfficeDocument() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.requestFocus();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Uri.encode turns the file URL into a single query value, so its own '&' and '?' don't
        // split the viewer's query string.
        String path = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(text);
        // htmlEncode escapes quotes and angle brackets, so the URL can't end the single-quoted src
        // attribute early.
        String data = "<iframe src='" + TextUtils.htmlEncode(path) + "' width='100%' height='100%' style='border: none;'></iframe>";
        // A null base URL means the iframe's absolute URL is what gets resolved.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                DialogManager.dimissDialog();
            }
        });

    }

    /**
     * A WebMsg reloads the file details and also refreshes the user profile. The profile is stored
     * as JSON under "userinfo", with serializeNulls so that absent fields are written as null and
     * not dropped. A failed profile request is ignored.
     */
    @Subscribe
    public void onEvent(WebMsg msg) {
        initData();
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                MeParams meParams = (MeParams) w;
                Gson gson = new GsonBuilder().serializeNulls().create();
                String data = gson.toJson(meParams);
                Remember.putString("userinfo", data);
            }

            @Override
            public void requestFailed(int statusCode, String errorMsg, String body) {
            }
        });
    }


    @Override
    public void loadData() {
    }

    /**
     * R.id.back has no case here; it is handled by the listener set in initViews.
     */
    @OnClick({R.id.tv_btn, R.id.tv_download, R.id.tv_delete, R.id.toolbar_menu_right, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Follows the same membership/sale table as initJurisdiction. Non-members are sent to
            // membership for paid files. Members download free and member files directly, and buy
            // coin-priced files first if is_buy is "0".
            case R.id.tv_btn:
                if (my_vip.equals("0")) {
                    //免费
                    if (sale_type.equals("1")) {
                        downstart();
                    } else if (sale_type.equals("2")) {
                        //会员
                        openVip();
                    } else if (sale_type.equals("3")) {
                        //金币
                        openVip();
                    }
                } else if (my_vip.equals("1")) {
                    //免费
                    if (sale_type.equals("1")) {
                        downstart();
                    } else if (sale_type.equals("2")) {
                        //会员
                        downstart();
                    } else if (sale_type.equals("3")) {
                        //金币
                        if (is_buy.equals("0")) {
                            //购买
                            purchaseFile();
                        } else {
                            downstart();
                        }
                    }
                }
                break;
            case R.id.tv_download:
                downstart();
                break;
            case R.id.tv_delete:
                deleteFile();
                break;
            // Toggles the popup and keeps popHidden in step with it.
            case R.id.toolbar_menu_right:
                if (popHidden){
                    llPop.setVisibility(View.VISIBLE);
                    popHidden=false;
                }else{
                    popHidden=true;
                    llPop.setVisibility(View.GONE);
                }
                break;
        }
    }



    /**
     * Downloads at once on Wi-Fi. On mobile data it asks for confirmation first, and with no
     * connection it only shows a toast.
     */
    private void downstart() {
        if (NetworkHelper.isNetworkConnected(this)) {
            if (NetworkHelper.isWIFIEnabled(this)) {
                downLoadFile();
            } else {
                DiaLogUtils.showDialog(this, "下载", "继续下载", "您正在使用手机流量是否继续下载",
                        new DiaLogUtils.OnOKClickLisenter() {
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
     * Works in two stages. First it registers the download with the server using status "0"; only
     * if that succeeds is the file fetched. The outcome is then reported back with status "3" on
     * success or "4" on failure. The task keyed by text is removed in both cases.
     */
    private void downLoadFile() {
        DownLoadFileUtils.requestDownLoad(WebActivity.this, fileid, "0", "3", name, size, null, new
                DownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess() {
                        DownLoadFileUtils.DownLoadFile(text, localFileName(name), new FileInfoBean(localFileName(name), size, fileid, "3"), new ImageDownLoadCallBack() {

                            @Override
                            public void onDownLoadSuccess() {
                                // This overload is called without a callback, so its result is not
                                // handled here.
                                DownLoadFileUtils.requestDownLoad(WebActivity.this, fileid, "3", "3", name, size, text);
                                DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                                manager.removeTask(text);
                            }

                            @Override
                            public void onDownLoadFailed() {
                                DownLoadFileUtils.requestDownLoad(WebActivity.this, fileid, "4", "3", name, size, text);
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

    private void openVip() {
        startActivity(new Intent(this,OpenMemberActivity.class));
    }

    /**
     * Reduces a server-supplied name to its last path segment so files stay inside the target
     * folder. Backslashes are first treated as separators. Example: "a\\b/../report.pdf" becomes
     * "report.pdf". An empty name, ".", or ".." becomes "_".
     */
    private static String localFileName(String fileName) {
        String baseName = new File(fileName.replace('\\', '/')).getName();
        if (baseName.isEmpty() || baseName.equals(".") || baseName.equals("..")) {
            return "_";
        }
        return baseName;
    }


    /**
     * Compares the file's price with the balance from pass, both parsed as integers. Example:
     * price "30" and balance "25" give 30 > 25, so the recharge dialog opens instead of the
     * purchase confirmation.
     */
    private void purchaseFile() {
        int i = Integer.parseInt(coin);
        int surplus = Integer.parseInt(pass.getCoin());
        String i1 = MoneyUtils.format(i);
        String surplus1 = MoneyUtils.format(surplus);
        if (i <= surplus) {
            DiaLogUtils.showDialog(this, "确认购买", "确认购买", "购买需要" + i1 + "金币,当前余额:" + surplus1 + "金币。10金币=1元",
                    new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            // The coin price is passed as coin, money and price alike. type is the
                            // Intent extra, not the file's sale_type.
                            shopFile(coin, type, fileid, coin, coin);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
        } else {
            DiaLogUtils.showDialog(WebActivity.this, "金币不足请充值", "去充值", "购买需要"
                            + i1 + "金币,当前余额:" + surplus1 + "金币。10金币=1元",
                    new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            startActivity(new Intent(WebActivity.this, MyWalletActivity.class));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
        }
    }

    /**
     * 购买
     */
    private void shopFile(String coin, String type, String id, String money, String price) {
        // The dialog shown here is dismissed in both callbacks.
        DialogManager.showLoading(this);
        IntentPayBean params = new IntentPayBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("coin", coin);
        map.put("type", type);
        map.put("id", id);
        params.setInfo(map);
        params.set_t(getToken());
        params.setMoney(money);
        params.setPrice(price);
        params.setType("3");
        params.setPay("0");
        RookieHttpUtils.executePut(this, "pay/create", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                DialogManager.dimissDialog();
                WebActivity.this.showToast("购买成功");
                // Updates the local state without reloading, so a later tap on tv_btn takes the
                // download branch. The ShopRefishListMsg post lets other screens refresh their
                // lists.
                is_buy = "1";
                tvBtn.setText("下载");
                llLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShopRefishListMsg());
            }

            @Override
            public void requestFailed(int statusCode, String errorMsg, String body) {
                DialogManager.dimissDialog();
                WebActivity.this.showToast(errorMsg + "(" + statusCode + ")");
            }
        });
    }
    /**
     * 删除文件
     */
    private void deleteFile() {
        // Sends the single file id as a one-element list.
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
                WebActivity.this.showToast("删除成功！");
                // Posts the change to subscribers before closing the screen.
                EventBus.getDefault().post(new TransfeFileMsg("",""));
                WebActivity.this.finish();
            }

            @Override
            public void requestFailed(int statusCode, String errorMsg, String body) {
                DialogManager.dimissDialog();
                WebActivity.this.showToast(errorMsg + "(" + statusCode + ")");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed Activity.
        EventBus.getDefault().unregister(this);
    }
}
