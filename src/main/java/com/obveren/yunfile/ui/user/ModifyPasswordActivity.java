/*
 * Lets a logged-in user change the password: the Reset_password button checks the old password,
 * the new one and its repeat, then sends a PUT to passport/editpassword with the token from
 * getToken. The fields map by the reads in onClick: inputPhonenumberY holds the old password,
 * inputPhonenumber the new one, and inputNewspassword the repeat. A successful reply sets
 * passwordChanged and finishes the screen. onDestroy then acts on that flag to wipe the stored
 * login state and open LoginOrRegistActivity. Focus listeners highlight the row being edited.
 */
package com.obveren.yunfile.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.CZmimaParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends CustomBaseActivity {


    @BindView(R.id.input_newspassword)
    EditText inputNewspassword;
    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.input_phonenumber_y)
    EditText inputPhonenumberY;
    @BindView(R.id.ll_input_phone_y)
    LinearLayout llInputPhoneY;

    /**
     * Set only in the success callback and read only in onDestroy, so the logout runs when the
     * screen is destroyed, not inside the network callback.
     */
    private boolean passwordChanged = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        LinearLayout back = findViewById(R.id.back);
        //设置返回点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPasswordActivity.this.finish();
            }
        });
        setToolbarTitle("修改密码");
        //edittext获取焦点改变背景color
        setInputFocus();
    }

    @Override
    public void loadData() {

    }

    /**
     * 修改密码网络请求
     */
    private void upDataPassword(String oldPassword, String newPassword, String repeatPassword) {
        // Both callbacks dismiss this dialog, because no other path closes it.
        DialogManager.showLoading(ModifyPasswordActivity.this);
        CZmimaParams params = new CZmimaParams();
        params.set_t(getToken());
        params.setPass(newPassword);
        params.setOld_pass(oldPassword);
        // The repeat is sent along with the new password, even though onClick has already checked
        // that the two match.
        params.setPass1(repeatPassword);
        RookieHttpUtils.executePut(this, "passport/editpassword", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W baseModel, String body) {
                // finish() leads to onDestroy, which logs out because passwordChanged is already
                // true at that point.
                showToast("密码修改成功");
                DialogManager.dimissDialog();
                passwordChanged = true;
                finish();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // Unlike the login and register screens, only the message is shown here, without
                // the status code.
                showToast(failedMessage);
                DialogManager.dimissDialog();
            }
        });
    }

    @OnClick(R.id.Reset_password)
    public void onClick() {
        // Nothing is trimmed here, so spaces count as password characters.
        String oldPassword = inputPhonenumberY.getText().toString();
        String newPassword = inputPhonenumber.getText().toString();
        String repeatPassword = inputNewspassword.getText().toString();
        // The repeat is never checked for empty on its own. New "b" with repeat "" fails the match
        // and shows the mismatch toast, while old "a", new "b" and repeat "b" sends the request.
        if (oldPassword.equals("")) {
            showToast("请输入原密码");
        } else if (newPassword.equals("")) {
            showToast("请输入新密码");
        } else if (newPassword.equals(repeatPassword)) {
            upDataPassword(oldPassword, newPassword, repeatPassword);
        } else {
            showToast("两次密码不一致");
        }
    }

    /**
     * 设置EditText获焦时，背景颜色改变
     */
    private void setInputFocus() {
        //输入新密码
        inputPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Rows pair with fields as follows: llInputPhone with the new password,
                // llInputPhoneY with the old one, and llInoutPassword with the repeat.
                if (hasFocus) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        //输入原密码
        inputPhonenumberY.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llInputPhoneY.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhoneY.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        //再次输入新密码
        inputNewspassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This runs on every destroy, but it only logs out after a successful change: it clears
        // the token and the login state, closes all activities and opens LoginOrRegistActivity.
        super.onDestroy();
        /*修改成功后清除token并返回登录页*/
        if (passwordChanged) {
            // The logged-out state is marked by empty strings, not by removing the keys; login
            // writes the token and "true" into these same keys.
            Remember.putString("token_value", "");
            Remember.putString("login_status", "");
            // All activities are finished first, and the login entry screen is then started from
            // this one, which is itself being destroyed.
            finishAllActivity();
            startActivity(new Intent(this, LoginOrRegistActivity.class));
        }

    }
}
