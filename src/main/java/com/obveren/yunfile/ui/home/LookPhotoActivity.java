/*
 * Shows one image file's details and preview and lets the user download it, buy it, open a
 * membership for it, or delete it. initViews calls initData, which requests "fdoc/info" for the
 * file id. The response sets the name, size, price, membership flag, sale type and purchase state,
 * and judgeSendType then uses the "sendtype" extra to choose which controls appear.
 * initJurisdiction and the tv_btn handler apply the same my_vip, sale_type and is_buy table, one
 * for the label and preview and the other for the action, so they must change together. EventBus
 * registration in initViews is paired with unregistration in onDestroy.
 */
package com.obveren.yunfile.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadManager;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.FileXQMsgBean;
import com.obveren.yunfile.entity.eventbus.PhotoMsg;
import com.obveren.yunfile.entity.eventbus.ShopRefishListMsg;
import com.obveren.yunfile.entity.eventbus.TransfePhotoMsg;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.NetworkHelper;

/**
 *
 * 查看图片
 */

public class LookPhotoActivity extends CustomBaseActivity {

    /**
     * Read once from the intent. "findfile" and "myfile" each select a layout in judgeSendType,
     * and any other value leaves the controls as laid out. It must be present, because
     * judgeSendType calls equals on it.
     */
    private String sendtype;
    /**
     * Starts as the intent extra and is replaced by the server value in initData. The values "1",
     * "2" and "3" are the cases handled by initJurisdiction and onClick.
     */
    private String sale_type;
    /**
     * Image location passed to Glide for the preview. It also serves as the key given to
     * removeTask after a download.
     */
    private String images;
    private String fileid;
    /**
     * "0" or "1". It starts as the intent extra and is replaced by pass.getVip() on each detail
     * response.
     */
    private String my_vip;
    /**
     * Kept so judgeSendType can read the "type" extra after the detail response arrives.
     */
    private Intent intent;
    /**
     * Set only on the "findfile" path. It is sent as "type" in the purchase info map.
     */
    private String type;
    private String coin;
    private String name;
    private String size;
    /**
     * Holds the membership flag and coin balance from the latest detail response. purchaseFile
     * reads its coin, so it needs a detail response to have succeeded first.
     */
    private FileDetailsParams.PassBean pass;
    /**
     * "0" means not bought. It is consulted only for members when sale_type is "3", and shopFile
     * sets it to "1" locally after a successful purchase.
     */
    private String is_buy;
    private DownloadManager manager;

    @BindView(R.id.iv_image) ImageView ivImage;
    @BindView(R.id.tv_filename) TextView tvFilename;
    @BindView(R.id.tv_filesize) TextView tvFilesize;
    @BindView(R.id.tv_btn) TextView tvBtn;
    @BindView(R.id.my_ll) LinearLayout myLl;
    @BindView(R.id.ll_layout) LinearLayout ll_layout;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    /**
     * Mirrors llPop's visibility, starting hidden. Every change to llPop's visibility must update
     * it too, or the toolbar toggle falls out of step.
     */
    private boolean popHidden = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_lookphoto;
    }

    @Override
    public void initVariables() {
        // sale_type and my_vip read here are provisional until initData's response replaces them.
        intent = getIntent();
        sendtype = intent.getStringExtra("sendtype");
        sale_type = intent.getStringExtra("sale_type");
        images = intent.getStringExtra("images");
        fileid = intent.getStringExtra("fileid");
        my_vip = intent.getStringExtra("my_vip");
    }

    @Override
    public void initViews() {
        // Binding must come first because the listeners below and the later callbacks use the
        // bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the popup itself hides it and resets the toggle flag, so the next toolbar tap
        // opens it again.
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
     * Sends the token and file id with a PUT to "fdoc/info" and casts the result to
     * FileDetailsParams. On success it overwrites the price, name, size and access fields and then
     * rebuilds the controls. On failure only a toast is shown, so earlier values and controls stay
     * as they were.
     */
    private void initData() {
        FileDetailsParams params = new FileDetailsParams();
        params.set_t(getToken());
        params.setId(fileid);
        RookieHttpUtils.executePut(this, "fdoc/info", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                FileDetailsParams  response = (FileDetailsParams ) result;
                pass = response.getPass();
                FileDetailsParams.InfoBean  info = response.getInfo();
                sale_type = info.getSale_type();
                my_vip = pass.getVip();
                is_buy = info.getIs_buy();
                coin = info.getSale();
                name = info.getName();
                size = info.getSize();
                setToolbarTitle(name);
                tvFilename.setText(name);
                tvFilesize.setText(size);
                // Passes the fresh server values, so the choice ignores the intent extras for vip
                // and sale type.
                judgeSendType(pass.getVip(),info.getSale_type());
            }

            @Override
            public void requestFailed(int statusCode, String failedReason, String body) {
                showToast(failedReason);
            }
        });
    }


    @Subscribe
    public void onReEvent(FileXQMsgBean msgBean){
        initData();
    }

    @Subscribe
    public void onEvent(PhotoMsg message) {
        initData();
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                MeParams response = (MeParams) result;
                // serializeNulls keeps null fields in the stored JSON as explicit nulls instead of
                // dropping them.
                Gson gson = new GsonBuilder().serializeNulls().create();
                String resultJson = gson.toJson(response);
                // Stores the serialized profile under the "userinfo" key in Remember.
                Remember.putString("userinfo", resultJson);

            }

            @Override
            public void requestFailed(int statusCode, String failedReason, String body) {

            }
        });
    }


    /**
     * 判断sendtype类型
     */
    private void judgeSendType(String my_vip, String sale_type) {

        // "findfile" shows the action button and hides myLl, with the preview decided by access
        // rights. "myfile" does the reverse and always loads the full image.
        if (sendtype.equals("findfile")) {
            tvBtn.setVisibility(View.VISIBLE);
            myLl.setVisibility(View.GONE);
            type = intent.getStringExtra("type");
            initJurisdiction(my_vip,sale_type);
        } else if (sendtype.equals("myfile")) {
            tvBtn.setVisibility(View.GONE);
            myLl.setVisibility(View.VISIBLE);
            downImage(1);
        }
    }

    /**
     * Chooses the button label, whether ll_layout shows and whether the real image loads. For
     * example, my_vip "1", sale_type "3" and is_buy "0" give "购买", show ll_layout and keep only
     * the placeholder. my_vip "0" with sale_type "2" or "3" gives "开通会员". Combinations not listed
     * change nothing.
     */
    private void initJurisdiction(String my_vip, String sale_type) {

        if (my_vip.equals("0")) {

            if (sale_type.equals("1")) {
                tvBtn.setText("下载");
                ll_layout.setVisibility(View.GONE);
                downImage(1);
            } else if (sale_type.equals("2")) {
                ll_layout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
                downImage(2);

            } else if (sale_type.equals("3")) {
                ll_layout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
                downImage(2);
            }
        } else if (my_vip.equals("1")) {
            if (sale_type.equals("1")) {
                ll_layout.setVisibility(View.GONE);
                tvBtn.setText("下载");
                downImage(1);
            } else if (sale_type.equals("2")) {
                ll_layout.setVisibility(View.GONE);
                tvBtn.setText("下载");
                downImage(1);
            } else if (sale_type.equals("3")) {
                if (is_buy.equals("0")) {
                    ll_layout.setVisibility(View.VISIBLE);
                    tvBtn.setText("购买");
                    downImage(2);
                } else {
                    ll_layout.setVisibility(View.GONE);
                    tvBtn.setText("下载");
                    downImage(1);
                }
            }
        }

    }


    /**
     * Mode 1 loads images through Glide, with photo3x as both placeholder and error image. Any
     * other value shows only photo3x, so the real image is never fetched. The parameter shadows
     * the type field.
     */
    private void downImage(final int type) {
        if (type == 1) {
            // Posting to the UI thread lets callers on any thread update the ImageView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(LookPhotoActivity.this)
                            .load(images)
                            .error(R.mipmap.photo3x)
                            .placeholder(R.mipmap.photo3x)
                            .into(ivImage);
                }
            });
        } else {
            ivImage.setImageResource(R.mipmap.photo3x);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Mirrors the initJurisdiction table so each label runs its matching action. For example, a
     * non-member with sale_type "3" is sent to openVip whatever is_buy holds.
     */
    @OnClick(R.id.tv_btn)
    public void onClick() {
        if (my_vip.equals("0")) {

            if (sale_type.equals("1")) {
                downstart();
            } else if (sale_type.equals("2")) {
                openVip();
            } else if (sale_type.equals("3")) {
                openVip();
            }
        } else if (my_vip.equals("1")) {
            if (sale_type.equals("1")) {
                downstart();
            } else if (sale_type.equals("2")) {
                downstart();
            } else if (sale_type.equals("3")) {
                if (is_buy.equals("0")) {
                    purchaseFile();
                } else {
                    downstart();
                }
            }
        }
    }

    /**
     * With no connection it only shows a toast. On Wi-Fi it downloads at once, and on another
     * network it asks for confirmation first. Dismissing the dialog does nothing.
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
     * 请求下载
     */
    private void downLoadFile() {
        // Reports status "0" for the file first. The image fetch starts only after that call
        // succeeds, and on failure only its message is shown. Later calls report "3" or "4" for
        // the same id.
        DownLoadFileUtils.requestDownLoad(LookPhotoActivity.this, fileid, "0", "1", name, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.downLoadImg(images, name, new FileInfoBean(name, size, fileid, "1"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        // Reports status "3" after a successful fetch and removes only its
                        // task. The media-scan broadcast then makes the saved file visible to
                        // gallery apps. Its path is the configured image directory plus the file
                        // name.
                        DownLoadFileUtils.requestDownLoad(LookPhotoActivity.this, fileid, "3", "1", name, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(images);
                        String path = FileUtil.getDirAbsolutPath(Config.getmImage()) + File.separator + name;
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File((path)));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        // Reports status "4" on failure and removes its task, just as the
                        // success path does.
                        DownLoadFileUtils.requestDownLoad(LookPhotoActivity.this, fileid, "4", "1", name, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(images);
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
     * Only opens the membership screen. Nothing here refreshes the access state when the user
     * comes back.
     */
    private void openVip() {
        startActivity(new Intent(this, OpenMemberActivity.class));
    }

    /**
     * Uses coin and pass from the last detail response to decide between the confirm dialog and
     * the top-up dialog.
     */
    private void purchaseFile() {
        String s = coin;
        // Both amounts are integer strings in hundredths. They are compared as they are and shown
        // with their fraction: a price of "250" shows 2.5 and a balance of "200" shows 2, and
        // 250 > 200 leads to the top-up dialog. Non-numeric text throws NumberFormatException.
        int i = Integer.parseInt(s);
        String price = MoneyUtils.format(i);
        String s1 = pass.getCoin();
        int i1 = Integer.parseInt(s1);
        String balance = MoneyUtils.format(i1);
        /**1提醒是否购买  2金币不足*/
        if (i <= i1) {
            DiaLogUtils.showDialog(this, "确认购买", "确认购买", "购买需要" + price + "金币,当前余额:" + balance + "金币。10金币=1元", new DiaLogUtils.OnOKClickLisenter() {
                @Override
                public void OnClick() {
                    // The coin string in hundredths is passed as coin, money and price alike.
                    shopFile(coin, type, fileid, coin, coin);
                }

                @Override
                public void dismiss() {
                }
            });
        } else {
            DiaLogUtils.showDialog(this, "金币不足请充值", "去充值", "购买需要" + price + "金币,当前余额:" + balance + "金币。10金币=1元", new DiaLogUtils.OnOKClickLisenter() {
                @Override
                public void OnClick() {
                    startActivity(new Intent(LookPhotoActivity.this, MyWalletActivity.class));
                }

                @Override
                public void dismiss() {

                }
            });
        }

    }

    /**
     * Sends a PUT to "pay/create" with a coin, type and id info map plus money and price, and
     * fixes type to "3" and pay to "0". The loading dialog is dismissed in both callbacks.
     */
    private void shopFile(String coin, String type, String fileID, String money, String price) {
        DialogManager.showLoading(this);
        IntentPayBean params = new IntentPayBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("coin", coin);
        map.put("type", type);
        map.put("id", fileID);
        params.setInfo(map);
        params.set_t(getToken());
        params.setMoney(money);
        params.setPrice(price);
        params.setType("3");
        params.setPay("0");
        RookieHttpUtils.executePut(this, "pay/create", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                DialogManager.dimissDialog();
                showToast("购买成功");
                // Updates the local state instead of re-fetching, so the next tap on tv_btn goes
                // to downstart through onClick.
                is_buy = "1";
                tvBtn.setText("下载");
                ll_layout.setVisibility(View.GONE);
                downImage(1);
                // Lets other screens refresh their lists after the purchase.
                EventBus.getDefault().post(new ShopRefishListMsg());
            }

            @Override
            public void requestFailed(int statusCode, String failedReason, String body) {
                DialogManager.dimissDialog();
                showToast(failedReason + "(" + statusCode + ")");
            }
        });
    }


    @OnClick({R.id.tv_download, R.id.tv_delete, R.id.toolbar_menu_right,R.id.ll_pop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                downstart();
                break;
            case R.id.tv_delete:
                deleteFile();
                break;
            case R.id.toolbar_menu_right:
                // While popHidden is true, the next toolbar tap shows the popup. While it is false,
                // the next tap hides it.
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
     * Sends the file id as a one-element list with a PUT to "mydoc/delete". On success it posts
     * TransfePhotoMsg with two empty strings and closes the screen. On failure it shows the reason
     * with its status code, and the screen stays open.
     */
    private void deleteFile() {
        DialogManager.showLoading(this);
        DeleteFileParams params = new DeleteFileParams();
        params.set_t(getToken());
        java.util.ArrayList<String> idlist = new ArrayList<>();
        idlist.add(fileid);
        params.setId(idlist);
        RookieHttpUtils.executePut(this, "mydoc/delete", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                DialogManager.dimissDialog();
                showToast("删除成功！");
                EventBus.getDefault().post(new TransfePhotoMsg("", ""));
                finish();
            }

            @Override
            public void requestFailed(int statusCode, String failedReason, String body) {
                DialogManager.dimissDialog();
                showToast(failedReason + "(" + statusCode + ")");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initViews, so no later event reaches this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
