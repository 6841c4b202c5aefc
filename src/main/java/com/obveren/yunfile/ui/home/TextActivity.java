/*
 * Shows a text document loaded from the server and drives one action button that downloads it,
 * opens the membership page, or buys it, depending on the user's VIP flag and the document's sale
 * type. initViews binds the views, registers on the event bus and calls initData, which requests
 * "fdoc/info". That reply fills the fields that initJurisdiction, onClick and purchaseFile later
 * read. FileXQMsgBean and TextMsg events repeat the request. A successful purchase updates the buy
 * state locally and posts ShopRefishListMsg, and onDestroy undoes the bus registration.
 */
package com.obveren.yunfile.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.FileXQMsgBean;
import com.obveren.yunfile.entity.eventbus.ShopRefishListMsg;
import com.obveren.yunfile.entity.eventbus.TextMsg;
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

import java.util.HashMap;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.NetworkHelper;

/*
文本
 */
public class TextActivity extends CustomBaseActivity{
    @BindView(R.id.mWebView)
    TextView mWebView;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * Comes from the "text" intent extra; downLoadFile writes these bytes into the saved .txt
     * file, while the text shown on screen comes from the server reply.
     */
    private String text;
    private String sendtype;
    private String fileid;
    /**
     * Set from the "fdoc/info" reply; its vip value picks the access branch and its coin value is
     * the balance checked in purchaseFile.
     */
    private FileDetailsParams.PassBean pass;
    /**
     * Holds "1", "2" or "3", compared as strings in initJurisdiction and onClick; any other value
     * matches no branch there.
     */
    private String sale_type;
    /**
     * Read from the intent and sent on as the "type" entry of the purchase order.
     */
    private String type;
    private String name;
    private String my_vip;
    /**
     * "0" means not yet bought, which matters only for sale type "3"; set to "1" locally after a
     * successful purchase.
     */
    private String is_buy;
    /**
     * Price as an integer string, parsed in purchaseFile for both the balance check and the order.
     */
    private String coin;
    @BindView(R.id.tv_filename)
    TextView tvFilename;
    private String size;
    @BindView(R.id.tv_filesize)
    TextView tvFilesize;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        text = intent.getStringExtra("text");
        sendtype = intent.getStringExtra("sendtype");
        fileid = intent.getStringExtra("fileid");
        type = intent.getStringExtra("type");
    }

    @Override
    public void initViews() {
        // Binding must come before llPop and the other bound views are used below; the bus
        // registration here is matched by the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                // Resetting the flag keeps it in step with the toolbar toggle, so the next menu
                // tap shows the popup again.
                popHidden = true;
            }
        });
        initData();
    }

    private void initData() {
        FileDetailsParams params = new FileDetailsParams();
        params.set_t(getToken());
        params.setId(fileid);
        // The reply object is cast back to FileDetailsParams, so every field the button logic
        // reads is filled only once this callback runs.
        RookieHttpUtils.executePut(this, "fdoc/info", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                FileDetailsParams params = (FileDetailsParams) w;
                pass = params.getPass();
                FileDetailsParams.InfoBean info = params.getInfo();
                sale_type = info.getSale_type();
                my_vip = pass.getVip();
                is_buy = info.getIs_buy();
                coin = info.getSale();
                mWebView.setText(info.getContent());
                 name = info.getName();
                size = info.getSize();
                setToolbarTitle(name);
                tvFilename.setText(name);
                tvFilesize.setText(size);
                // Passes the VIP flag as the parameter named mpwd.
                initJurisdiction(pass.getVip(),info.getSale_type());
            }

            @Override
            public void requestFailed(int httpcode, String message, String body) {
                showToast(message);
            }
        });
    }

    @Subscribe
    public void onReEvent(FileXQMsgBean msgBean){
        initData();
    }

    @Subscribe
    public void onEvent(TextMsg message){
        // Besides reloading the document, fetches "passport/center" and caches the whole reply as
        // JSON under "userinfo"; a failure there is ignored.
        initData();
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                MeParams response = (MeParams) w;
                // serializeNulls keeps null fields as explicit nulls in the stored JSON instead of
                // dropping them.
                final Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                String json = gson.toJson(response);
                Remember.putString("userinfo", json);
            }

            @Override
            public void requestFailed(int httpcode, String message, String body) {

            }
        });
    }

    @Override
    public void loadData() {

    }
    /**
     * True means the next toolbar menu tap shows llPop; it is flipped in onClick and reset by
     * tapping llPop itself.
     */
    private boolean popHidden = true;
    /**
     * Maps VIP flag and sale type to the notice layout and button label, e.g. VIP "1", sale "3",
     * is_buy "0" shows the layout with "购买". A VIP flag other than "0" or "1" leaves both views
     * unchanged.
     */
    private void initJurisdiction(String mpwd,String sale_type) {
        if (mpwd.equals("0")){
            //普通会员
            if (sale_type.equals("1")){
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            }else if (sale_type.equals("2")){
                llLayout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
            }else if (sale_type.equals("3")){
                llLayout.setVisibility(View.VISIBLE);
                tvBtn.setText("开通会员");
            }
        }else if (mpwd.equals("1")){
            //收费会员
            if (sale_type.equals("1")){
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            }else if (sale_type.equals("2")){
                llLayout.setVisibility(View.GONE);
                tvBtn.setText("下载");
            }else if (sale_type.equals("3")){
                if (is_buy.equals("0")){
                    llLayout.setVisibility(View.VISIBLE);
                    tvBtn.setText("购买");
                }else {
                    llLayout.setVisibility(View.GONE);
                    tvBtn.setText("下载");
                }
            }
        }
    }
    @OnClick({R.id.tv_btn, R.id.toolbar_menu_right, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn:
                // Mirrors the table in initJurisdiction so the action matches the label. For
                // example, VIP "0" with sale "2" or "3" opens the membership page, and VIP "1"
                // with sale "3" buys only while is_buy is "0".
                if (my_vip.equals("0")){
                    if (sale_type.equals("1")){
                        downstart();
                    }else if (sale_type.equals("2")){
                       openVip();
                    }else if (sale_type.equals("3")){
                        openVip();
                    }
                }else if (my_vip.equals("1")){
                    if (sale_type.equals("1")){
                        downstart();
                    }else if (sale_type.equals("2")){
                        downstart();
                    }else if (sale_type.equals("3")){
                        if (is_buy.equals("0")){
                            purchaseFile();
                        }else {
                            downstart();
                        }
                    }
                }
                break;
            case R.id.toolbar_menu_right:
                // Toggles the popup and keeps popHidden in step with its visibility.
                if (popHidden){
                    llPop.setVisibility(View.VISIBLE);
                    popHidden = false;
                }else {
                    popHidden = true;
                    llPop.setVisibility(View.GONE);
                }
                break;
        }
    }
    private void downstart() {
        // No connection just shows a toast; on Wi-Fi the download starts at once.
        if (NetworkHelper.isNetworkConnected(this)){
            //当前是否WIFI
            if (NetworkHelper.isWIFIEnabled(TextActivity.this)){
                downLoadFile();
            }else {
                //当前非WIFI 是否继续
                DiaLogUtils.showDialog(TextActivity.this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        downLoadFile();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        }else {
            showToast("暂无网络连接");
        }
    }

    private void downLoadFile() {
        // The first request passes "0" and a callback. Only when it succeeds are the intent text's
        // bytes saved as name + ".txt". A second request then passes "3" after a successful write
        // or "4" after a failed one, with no callback.
        DownLoadFileUtils.requestDownLoad(TextActivity.this, fileid, "0", "4", name+".txt", size,null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                //下载文本
                DownLoadFileUtils.DownLoadZDYFile(text.getBytes(), name+".txt", new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        //成功
                        DownLoadFileUtils.requestDownLoad(TextActivity.this, fileid,  "3", "4", name+".txt", size,null);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        //失败
                        DownLoadFileUtils.requestDownLoad(TextActivity.this, fileid,  "4", "4", name+".txt", size,null);
                    }
                });
            }

            @Override
            public void onDownLoadFailed(String message) {
                // The server message is shown and no file is written.
                showToast(message);
            }
        });
    }
    private void openVip() {
        startActivity(new Intent(this, OpenMemberActivity.class));
    }
    private void purchaseFile() {
        //点击购买弹出框
        String shopCoin = MoneyUtils.format(Integer.parseInt(coin));
        String myCoin = MoneyUtils.format(Integer.parseInt(pass.getCoin()));
        //判断金币是否足够
        if (Integer.parseInt(coin)<=Integer.parseInt(pass.getCoin())){
            // Balance covers the price, so confirming places the order.
            DiaLogUtils.showDialog(TextActivity.this, "确认购买", "确认购买", "购买需要"+shopCoin+"金币,当前余额:"+myCoin+"金币。10金币=1元", new DiaLogUtils.OnOKClickLisenter(){

                @Override
                public void OnClick() {
                    // The raw sale value, not the shown one, is passed as the coin, money and
                    // price of the order.
                    shopFile(coin,type,fileid,coin,coin);
                }

                @Override
                public void dismiss() {

                }

            });
        }else{
            // Balance is short; confirming shows a toast and opens the wallet screen.
            DiaLogUtils.showDialog(TextActivity.this, "金币不足请充值", "去充值", "购买需要"+shopCoin+"金币,当前余额:"+myCoin+"金币。10金币=1元", new DiaLogUtils.OnOKClickLisenter() {
                @Override
                public void OnClick() {
                    showToast("金币余额不足，请充值");
                    startActivity(new Intent(TextActivity.this, MyWalletActivity.class));
                }

                @Override
                public void dismiss() {

                }
            });
        }
    }
    /**
     * Builds an order whose info map carries coin, type and id, with fixed type "3" and pay "0".
     * The loading dialog opened here is dismissed in both callbacks.
     */
    private void shopFile(String coin, String type, String id, String money, String shopcoin) {
        DialogManager.showLoading(this);
        IntentPayBean payBean = new IntentPayBean();
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("coin", coin);
        resultMap.put("type", type);
        resultMap.put("id", id);
        payBean.setInfo(resultMap);
        payBean.set_t(getToken());
        payBean.setMoney(money);
        payBean.setPrice(shopcoin);
        payBean.setType("3");
        payBean.setPay("0");
        RookieHttpUtils.executePut(this, "pay/create", payBean, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                DialogManager.dimissDialog();
                showToast("购买成功");
                // Updating is_buy and the button here lets the next tap download without reloading
                // the document; the posted event tells other subscribers to refresh their lists.
                is_buy = "1";
                tvBtn.setText("下载");
                llLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShopRefishListMsg());
            }

            @Override
            public void requestFailed(int httpcode, String message, String body) {
                DialogManager.dimissDialog();
                showToast(message+"("+httpcode+")");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the finished activity from receiving further FileXQMsgBean or
        // TextMsg events.
        EventBus.getDefault().unregister(this);
    }
}
