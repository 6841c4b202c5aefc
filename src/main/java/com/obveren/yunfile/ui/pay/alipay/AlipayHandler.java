/*
 * Connects the Alipay SDK to the payment screen. A START_PAY_FLAG message carrying the server's
 * order string makes the handler run PayTask.pay on a new thread. The result of that blocking call
 * comes back as an SDK_PAY_FLAG message on the handler's own thread, where its status picks a
 * toast and a listener call.
 */
package com.obveren.yunfile.ui.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import me.pingwei.rookielib.utils.LoggerUtils;

/**
 * Process-wide singleton. The activity and listener set last receive every result, so only one
 * payment screen should use it at a time. That screen releases both when it is destroyed; a result
 * arriving after that is dropped.
 */
public class AlipayHandler extends Handler {

    /**
     * Static, so it holds whichever activity called getAlipayHandler last; while it is null, every
     * message is dropped.
     */
    private static Activity mActivity;
    private static AlipayHandler handler;
    private OnPayCompleteListener mListener;

    public void setOnPayCompleteListener(OnPayCompleteListener listener){
        mListener = listener;
    }

    /**
     * Private, so instances come only from getAlipayHandler; the no-argument Handler constructor
     * binds to the Looper of the thread that first calls it.
     */
    private AlipayHandler(){}

    /**
     * 返回共享的 handler，并记录当前 Activity
     * @param context
     * @return
     */
    public static synchronized AlipayHandler getAlipayHandler(Activity context){
        mActivity = context;
        if(handler == null){
            handler = new AlipayHandler();
        }
        return handler;
    }

    /**
     * 页面销毁时调用，放开对该 Activity 及其监听的引用
     * @param context
     */
    public static synchronized void release(Activity context){
        // Only the activity currently registered can clear it, so destroying an older screen after
        // a newer one registered leaves the newer one attached.
        if(mActivity == context){
            mActivity = null;
            handler.mListener = null;
        }
    }


    @Override
    public void handleMessage(Message msg) {
        if (mActivity == null) {
            return;
        }
        switch (msg.what) {
            case AlipayFlag.SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // 9000 toasts success and calls payComplete; 8000 only toasts that the result is
                // being confirmed and calls neither method; any other status, null included,
                // toasts failure and calls payError.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    mListener.payComplete();
                } else if (TextUtils.equals(resultStatus, "8000")){
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    mListener.payError();
                }
                break;
            case AlipayFlag.START_PAY_FLAG:
                final String orderInfo = (String) msg.obj;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(mActivity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(orderInfo, true);
                        LoggerUtils.out("支付返回的字符串：" + result);
                        Message msg = new Message();
                        msg.what = AlipayFlag.SDK_PAY_FLAG;
                        msg.obj = result;
                        // Posts through the static instance, so the result is handled on the
                        // handler's thread and not on this worker.
                        handler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }

    }
}
