/*
 * Resets a forgotten password by phone number. One button PUTs the phone to "phone/code" to
 * request a verification code and starts a 60-second countdown on that button. The other PUTs
 * phone, new password and code to "passport/editpasswordcode", and on success opens LoginActivity
 * and closes this screen. Both actions first pass verifyPhone, which shows a toast and stops them
 * when the number is empty or is not a valid mobile number. The countdown runs on a
 * java.util.Timer thread, shares the time field with the UI updates it posts, and is cancelled in
 * onDestroy.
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
import com.obveren.yunfile.entity.params.FindPasswordParams;
import com.obveren.yunfile.entity.params.SendCodeParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.ValidateUtils;

public class FindPasswordActivity extends CustomBaseActivity {
    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.input_newspassword)
    EditText inputNewspassword;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    /**
     * Seconds left on the countdown; the timer thread decrements it and sets it back to 60 once it
     * reaches 0.
     */
    private  int time=60;
    /**
     * The most recently started countdown timer, kept so onDestroy can cancel it.
     */
    private Timer timer;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.ll_input_verify_code)
    LinearLayout llInputVerifyCode;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("重置密码");
        LinearLayout back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        setInputFocus();
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks the phone and that the code is not empty, then shows a loading dialog that either
     * callback dismisses; the new password is sent as typed.
     */
    private void findPassword() {
        if (verifyPhone()){
            return;
        }
        if (inputVerificationcode.getText().toString().equals("")){
            showToast("验证码不能为空");
            return;
        }
        DialogManager.showLoading(this);
        FindPasswordParams params =new FindPasswordParams();
        params.setPhone(inputPhonenumber.getText().toString());
        params.setPassword(inputNewspassword.getText().toString());
        params.setCode(inputVerificationcode.getText().toString());
        RookieHttpUtils.executePut(this, "passport/editpasswordcode", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                DialogManager.dimissDialog();
                showToast("修改成功");
                // On success this opens the login screen and finishes this one; a failure keeps
                // the form filled for another try.
                startActivity(new Intent(FindPasswordActivity.this,LoginActivity.class));
                finishCurrentActivity();
            }

            @Override
            public void requestFailed(int error, String failedMessage, String body) {
                showToast(failedMessage + "("+ error+")");
                DialogManager.dimissDialog();
            }
        });



    }

    /**
     * Returns true when the input is invalid, after showing a toast, so callers stop on true; the
     * number is trimmed before it is checked.
     */
    private boolean verifyPhone() {
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return  true;
        } else if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            return  true;
        }
       return  false;
    }

    @OnClick({R.id.send_Verificationcode, R.id.Reset_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_Verificationcode:
               sendCode();
                break;
            case R.id.Reset_password:
                findPassword();
                break;
        }
    }

    /**
     * The countdown starts before the request and whatever its result, so a failed send still
     * locks the button for the full countdown.
     */
    private void sendCode() {
        if (verifyPhone()){
            return;
        }
        verificationTime();
        SendCodeParams params=new SendCodeParams();
        params.setType("2");
        params.setPhone(inputPhonenumber.getText().toString());
        RookieHttpUtils.executePut(this, "phone/code", params,new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                showToast("发送成功！");

            }

            @Override
            public void requestFailed(int error, String failedMessage, String body) {
                showToast(failedMessage + "("+ error+")");
            }
        });
    }

    /**
     * Ticks every 1000 ms, starting at once. The first tick turns 60 into 59, shows "重新获取(59S)",
     * greys the button and makes it unclickable. On the tick where time hits 0, the timer is
     * cancelled, the original label, colour and clickability are restored, and time goes back to
     * 60 for the next send.
     */
    private void verificationTime(){
        final Timer timer=new Timer();
        this.timer=timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                // Views may only be changed on the UI thread, so each update is posted from the
                // timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextSize(14);
                        sendVerificationcode.setTextColor(Color.parseColor("#c7c7c7"));
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText("重新获取("+time+"S)");
                    }
                });
                if (time==0) {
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
                    time=60;
                }
            }
        }, 0,1000);

    }

    /**
     * Each input sets its surrounding row to the highlighted background while it has focus, and
     * back to the plain one when focus leaves.
     */
    private void setInputFocus(){
        inputPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                }else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        inputNewspassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                }else {
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        inputVerificationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                }else {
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
