/*
 * Runs checkout for the order passed in the "params" extra. A tap on the WeChat or Alipay row PUTs
 * the order to "pay/create", keeps the returned order id in id, and hands the server's payment
 * data to the matching SDK. Alipay results come back through the shared AlipayHandler and its
 * OnPayCompleteListener, and WeChat results come back through a RefreshWXPaySuccess event on the
 * EventBus. Both paths end the same way: type "1" closes this screen and the two member screens,
 * type "2" toasts and closes, and a failure or cancel PUTs "pay/cancel" with the stored id.
 * initViews reads params, so it relies on initVariables having run first.
 */
package com.obveren.yunfile.ui.pay;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.FileXQMsgBean;
import com.obveren.yunfile.entity.eventbus.MyWalletMsg;
import com.obveren.yunfile.entity.eventbus.PhotoMsg;
import com.obveren.yunfile.entity.eventbus.RefreshWXPaySuccess;
import com.obveren.yunfile.entity.eventbus.TextMsg;
import com.obveren.yunfile.entity.eventbus.UpDataUserNameMsg;
import com.obveren.yunfile.entity.eventbus.VideoMsg;
import com.obveren.yunfile.entity.eventbus.WebMsg;
import com.obveren.yunfile.entity.params.PayCancleParams;
import com.obveren.yunfile.entity.params.PayWXParams;
import com.obveren.yunfile.entity.params.PayZFBParams;
import com.obveren.yunfile.ui.me.MyMemberActivity;
import com.obveren.yunfile.ui.me.OpenMemberActivity;
import com.obveren.yunfile.ui.pay.alipay.AlipayFlag;
import com.obveren.yunfile.ui.pay.alipay.AlipayHandler;
import com.obveren.yunfile.ui.pay.alipay.OnPayCompleteListener;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.TimesUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

/**
 * Checkout screen for the order in the "params" extra. It starts a WeChat or Alipay payment,
 * closes on success, and cancels the server order when the payment fails or is cancelled.
 */
public class PaymentActivity extends CustomBaseActivity {
    @BindView(R.id.tv_CZHM)
    TextView tvCZHM;
    @BindView(R.id.tv_CZRQ)
    TextView tvCZRQ;
    /**
     * Order data from the launching screen; its price, money, token, info and type are copied into
     * each order request, and its type decides what happens on success.
     */
    private IntentPayBean params;
    /**
     * Shared Alipay handler; this screen becomes its current activity in initViews and releases it
     * in onDestroy.
     */
    private AlipayHandler handler;
    private IWXAPI api;
    /**
     * Server order id from the last "pay/create" response, and the value sent to "pay/cancel"; it
     * stays null until an order exists.
     */
    private String id;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initVariables() {
        params= (IntentPayBean) getIntent().getSerializableExtra("params");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setToolbarTitle("支付中心");
        LinearLayout back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // WeChat client that later sends the PayReq built in weixinPay.
        api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        handler=AlipayHandler.getAlipayHandler(this);
        // Integer division drops the remainder, so a price of "1999" is shown as ￥19; a
        // non-numeric price throws NumberFormatException here.
        tvCZHM.setText("￥"+Integer.parseInt(params.getPrice())/100);
        String time=TimesUtils.getCurrentTime();
        tvCZRQ.setText(time);
        // Must come after the handler lookup above, because initEvent installs its listener on
        // that handler.
        initEvent();
    }

    @Override
    public void loadData() {

    }
    /**
     * Builds a separate client and registers the app id on it, then reports true only when WeChat
     * is both installed and supports the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

    private void initEvent(){
        // The listener sits on the shared handler, so it only receives Alipay outcomes; WeChat
        // outcomes reach onEvent instead.
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                String type=params.getType();
                // Type "1" also finishes the two membership screens; a type other than "1" or "2"
                // leaves this screen open.
                if (type.equals("1")){
                    finishActivity(OpenMemberActivity.class);
                    finishActivity(MyMemberActivity.class);
                    finish();
                }else if (type.equals("2")){
                    showToast("充值成功");
                    finish();
                }
            }

            @Override
            public void payError() {
                // id is set from the order response (Alipay or WeChat), so nothing is cancelled
                // before an order exists.
                if (id!=null&&!id.equals("")){
                    canclePayZFB(id);
                }
            }
        });

    }

    /**
     * Sends the order id with the current token; success only shows a toast and leaves the screen
     * open, and a failed request shows nothing.
     */
    private void canclePayZFB(String id){
        PayCancleParams params=new PayCancleParams();
        params.set_t(getToken());
        params.setId(id);
        RookieHttpUtils.executePut(this, "pay/cancel", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                showToast("取消支付");
            }

            @Override
            public void requestFailed(int error, String failedMessage, String body) {

            }
        });
    }

    /**
     * Code 0 takes the same success path as the Alipay listener, code -2 cancels the server order,
     * and any other code is ignored.
     */
    @Subscribe
    public  void  onEvent(RefreshWXPaySuccess msg){
        if (msg.getCode()==0){
            String type=params.getType();
            if (type.equals("1")){
                finishActivity(OpenMemberActivity.class);
                finishActivity(MyMemberActivity.class);
                finish();
            }else if (type.equals("2")){
                showToast("充值成功");
                finish();
            }
        }else if (msg.getCode()==-2){
            if (id!=null&&!id.equals("")){
                canclePayZFB(id);
            }
        }

    }

    /**
     * WeChat is checked for installation before any order is created, while Alipay goes straight
     * to order creation.
     */
    @OnClick({R.id.ll_wexinpay, R.id.ll_zhifubaopay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wexinpay:
                //微信支付
                if (!isWXAppInstalledAndSupported()){
                    showToast("此设备没有安装微信！");
                }else {
                    processPayParams("pay/create",2);
                }
                break;
            case R.id.ll_zhifubaopay:
                //支付宝支付
                processPayParams("pay/create",1);
                break;

        }
    }



    /**
     * channel 1 is Alipay, 2 is WeChat, and any other value does nothing.
     */
    private void processPayParams(String url, int channel) {
       if (channel == 1) {
            alipay(url);
        } else if (channel == 2) {
            weixinPay(url);
        }
    }


    /**
     * 微信支付
     *
     * @param url*/
    private void weixinPay(String url) {
        PayWXParams  wxParams=new PayWXParams();
        wxParams.setPay("2");
        wxParams.setPrice(params.getPrice());
        wxParams.setMoney(params.getMoney());
        wxParams.set_t(params.get_t());
        wxParams.setInfo(params.getInfo());
        wxParams.setType(params.getType());
        // The order request carries pay "2". The order id is kept for a cancel; the response's
        // weixin block is copied field by field into the request handed to WeChat.
        RookieHttpUtils.executePut(this, url, wxParams, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                PayWXParams p = (PayWXParams) result;
                DialogManager.dimissDialog();
                id = p.getId();
                PayReq req = new PayReq();
                req.appId = p.getWeixin().getAppid();
                req.partnerId = p.getWeixin().getPartnerid();
                req.prepayId = p.getWeixin().getPrepayid();
                req.nonceStr = p.getWeixin().getNoncestr();
                req.timeStamp = p.getWeixin().getTimestamp();
                req.packageValue = p.getWeixin().getPackageX();
                req.sign = p.getWeixin().getSign();
                // The payment result is not returned to this callback; this screen learns of it
                // only through onEvent.
                api.sendReq(req);
            }

            @Override
            public void requestFailed(int error, String failedMessage, String body) {
                DialogManager.dimissDialog();
                // Shows the server's message followed by the error code in parentheses; id keeps
                // its previous value.
                showToast(failedMessage + "("+ error+")");
            }
        });

    }

    /**
     * 支付宝支付
     *
     * @param url
     */
    private void alipay(String url) {
        // The loading dialog stays up until either callback dismisses it.
        DialogManager.showLoading(this);
        final PayZFBParams  zfbParams=new PayZFBParams();
        // Pay "1" marks an Alipay order; the other fields mirror the WeChat request.
        zfbParams.setPay("1");
        zfbParams.setPrice(params.getPrice());
        zfbParams.setMoney(params.getMoney());
        zfbParams.set_t(params.get_t());
        zfbParams.setInfo(params.getInfo());
        zfbParams.setType(params.getType());

        RookieHttpUtils.executePut(this, url, zfbParams, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                PayZFBParams p = (PayZFBParams) result;
                DialogManager.dimissDialog();
                String alipayStr = p.getAlipay();
                // Stored before the payment starts, so that payError can cancel this exact order.
                id=p.getId();
                Message msg = new Message();
                // START_PAY_FLAG makes the handler run the Alipay SDK on a worker thread.
                msg.what = AlipayFlag.START_PAY_FLAG;
                msg.obj = alipayStr;
                handler.sendMessage(msg);
            }

            @Override
            public void requestFailed(int error, String failedMessage, String body) {
                DialogManager.dimissDialog();
                showToast(failedMessage + "("+ error+")");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releasing the handler detaches this activity and its listener, so a late Alipay result
        // is dropped instead of reaching a destroyed screen.
        super.onDestroy();
        AlipayHandler.release(this);
        EventBus.getDefault().unregister(this);

        // This screen is unregistered just above, so these refresh events reach only other
        // subscribers; they are posted on every exit, paid or not.
        EventBus.getDefault().post(new UpDataUserNameMsg());
        EventBus.getDefault().post(new MyWalletMsg());



        EventBus.getDefault().post(new WebMsg());
        EventBus.getDefault().post(new TextMsg());
        EventBus.getDefault().post(new PhotoMsg());
        EventBus.getDefault().post(new VideoMsg());
        EventBus.getDefault().post(new FileXQMsgBean());


    }

}
