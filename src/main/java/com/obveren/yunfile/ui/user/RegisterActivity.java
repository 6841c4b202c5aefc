/*
 * Handles the first sign-up step: the user enters a phone number, requests an SMS code and submits
 * both. sendCode validates the phone, starts a countdown on the send button and sends a PUT to
 * phone/code. registOne validates again, requires a non-empty code and sends a PUT to
 * passport/register. On success, the reply's token travels as the "_t" extra to
 * RegisterTwoActivity. The countdown Timer runs on its own thread, posts its UI changes through
 * runOnUiThread, and is cancelled in onDestroy.
 */
package com.obveren.yunfile.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.RegistParams;
import com.obveren.yunfile.entity.params.SendCodeParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.ValidateUtils;

/**
 * 注册第一页面
 */

public class RegisterActivity extends CustomBaseActivity {


    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    @BindView(R.id.ll_input_verify_code)
    LinearLayout llInputVerifyCode;

    /**
     * Seconds left in the countdown. The timer thread decrements it and resets it to 60 on
     * reaching zero, so the next sendCode starts again from 60.
     */
    private int time = 60;
    /**
     * Holds the latest countdown timer so that onDestroy can cancel it.
     */
    private Timer timer;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("注册");
        LinearLayout back = findViewById(R.id.back);
        //设置返回点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        //edittext获取焦点改变背景color
        setInputFocus();
    }

    private void registOne() {
        // The loading dialog is shown before the checks, so each failure branch dismisses it. The
        // empty-code branch does not return; it simply leaves the if chain.
        DialogManager.showLoading(RegisterActivity.this);
        if (verifyPhone()) {
            DialogManager.dimissDialog();
            return;
        } else if (inputVerificationcode.getText().toString().equals("")) {
            showToast("验证码不能为空");
            DialogManager.dimissDialog();
        } else {

            RegistParams params = new RegistParams();
            params.setPhone(inputPhonenumber.getText().toString());
            params.setCode(inputVerificationcode.getText().toString());
            RookieHttpUtils.executePut(this, "passport/register", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W baseModel, String body) {
                    DialogManager.dimissDialog();
                    RegistParams registParams = (RegistParams) baseModel;
                    // This screen is not finished after RegisterTwoActivity starts, so going back
                    // returns here with the fields still filled.
                    Intent intent = new Intent(RegisterActivity.this, RegisterTwoActivity.class);
                    intent.putExtra("_t", registParams.get_t());
                    startActivity(intent);
                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    DialogManager.dimissDialog();
                    showToast(failedMessage + "(" + statusCode + ")");
                }
            });

        }

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Unlike registOne, this shows no loading dialog.
        if (verifyPhone()) {
            return;
        } else {
            // The countdown starts before the request goes out, so the button stays disabled for
            // the full countdown even if the request then fails.
            verificationTime();
            SendCodeParams params = new SendCodeParams();
            params.setType("1");
            params.setPhone(inputPhonenumber.getText().toString());
            RookieHttpUtils.executePut(this, "phone/code", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W baseModel, String body) {
                    showToast("发送成功！");

                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    showToast(failedMessage + "(" + statusCode + ")");
                }
            });
        }
    }


    @Override
    public void loadData() {

    }

    @OnClick({R.id.register_PT, R.id.send_Verificationcode})
    public void onClick(View view) {
        // send_Verificationcode requests a code, and register_PT submits the phone and code.
        switch (view.getId()) {
            case R.id.send_Verificationcode:
                sendCode();
                break;
            case R.id.register_PT:
                registOne();
                break;
        }
    }

    /**
     * 校验手机号，不通过时返回true
     */
    private boolean verifyPhone() {
        // Two checks run: empty after trim, then ValidateUtils.isMobileNO on the trimmed text. A
        // true result means a toast has already been shown.
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return true;
        } else if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证码倒计时，每秒刷新按钮文字，结束后恢复可点击
     */
    private void verificationTime() {
        // The anonymous TimerTask needs this final local to cancel itself, and the field copy lets
        // onDestroy cancel the same timer.
        final Timer timer = new Timer();
        this.timer = timer;
        // With delay 0 and a 1000 ms period, the first tick runs at once: time drops from 60 to 59
        // and the label reads 重新获取(59S). On the 60th tick, about 59 seconds later, time reaches 0,
        // the timer is cancelled and the button is restored.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the timer thread. The posted runnable reads time only when
                // it runs on the UI thread.
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextSize(14);
                        sendVerificationcode.setTextColor(Color.parseColor("#c7c7c7"));
                        // Making the view unclickable blocks further sendCode calls until the
                        // countdown ends. The grey colour and smaller text mark the disabled
                        // state.
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText("重新获取(" + time + "S)");
                    }
                });
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendVerificationcode.setTextSize(15);
                            sendVerificationcode.setTextColor(Color.parseColor("#ffcb10"));
                            sendVerificationcode.setClickable(true);
                            sendVerificationcode.setText("发送验证码");

                        }
                    });
                    // The reset comes after the restore is posted, and that runnable never reads
                    // time, so the label is unaffected by it.
                    time = 60;
                }

            }
        }, 0, 1000);
    }

    /**
     * 设置EditText获焦时，背景颜色改变
     */
    private void setInputFocus() {
        //输入手机号
        inputPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // llInputPhone follows the phone field, and llInputVerifyCode follows the code
                // field.
                if (hasFocus) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        //输入验证码
        inputVerificationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止验证码倒计时
        if (timer != null) {
            timer.cancel();
        }
    }
}
