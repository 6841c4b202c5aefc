/*
 * Receives WeChat's callback intent, lets the SDK dispatch it to onResp, and posts the payment
 * result code on the default EventBus before closing. When handleIntent reports that it did not
 * take the intent, the screen closes at once without posting anything.
 */
package com.obveren.yunfile.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.entity.eventbus.RefreshWXPaySuccess;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调页面：把结果码通过 RefreshWXPaySuccess 发给支付页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantValues.WXAppId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 成功，-1 错误，-2 用户取消
        EventBus.getDefault().post(new RefreshWXPaySuccess(resp.errCode));
        finish();
    }
}
