/*
 * Collects a phone number and password, checks them locally, then sends them with a PUT to
 * passport/login through RookieHttpUtils. On success the reply is read as LoginParams. Its user id
 * becomes a push alias and topic, and the whole reply, the login status and the token are stored
 * in Remember before MainActivity opens. initViews binds the fields with ButterKnife, so the
 * fields are null until it has run. Focus listeners swap each input row's background so that the
 * field being edited stands out.
 */
package com.obveren.yunfile.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.LoginParams;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.YunBaUtils;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.ValidateUtils;

/**
 * 登陆
 */

public class LoginActivity extends CustomBaseActivity {

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding has to come first: the EditText and LinearLayout fields and the onClick handler
        // are only wired once bind returns, and setInputFocus below dereferences those fields.
        ButterKnife.bind(this);
        setToolbarTitle("登录");
        LinearLayout back = findViewById(R.id.back);
        //设置返回点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        //edittext获取焦点改变背景color
        setInputFocus();
    }

    @Override
    public void loadData() {

    }

    /**
     * One handler serves both buttons, and the view id picks the branch. A click from any other id
     * falls through the switch with no action.
     */
    @OnClick({R.id.login, R.id.Forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.Forget_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }

    /**
     * 登录方法
     */
    private void login() {
        // The loading dialog is shown before validation, so every exit below must dismiss it,
        // including the early return when the input is rejected.
        DialogManager.showLoading(LoginActivity.this);
        // verifyPhone returns true when the input is rejected, so the true branch is the failure
        // path, and its toast has already been shown.
        if (verifyPhone()) {
            DialogManager.dimissDialog();
            return;
        } else {
            LoginParams params = new LoginParams();
            params.setPhone(phonenumber.getText().toString());
            params.setPassword(password.getText().toString());
            RookieHttpUtils.executePut(this, "passport/login", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W baseModel, String body) {
                    DialogManager.dimissDialog();
                    // The reply is cast to LoginParams, the same type as the request object. Its
                    // pass object supplies the user id used for push registration below.
                    LoginParams loginParams = (LoginParams) baseModel;
                    String id = loginParams.getPass().getId();
                    /**
                     * 设置推送别名并订阅用户主题
                     */
                    YunBaUtils.setAlias(getApplicationContext(), "pass_" + id);
                    // Alias and topic use the same value, so a user id of 42 gives both the alias
                    // and the topic pass_42.
                    YunBaUtils.subscribeUserIdTopic(getApplicationContext(), "pass_" + id);

                    // serializeNulls writes null fields as explicit JSON nulls, so the stored user
                    // info keeps every LoginParams key even when the server left it empty.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String userinfo = gson.toJson(loginParams);
                    // login_status is stored as the string "true", not a boolean.
                    // ModifyPasswordActivity logs out by writing empty strings to login_status and
                    // token_value.
                    Remember.putString("Login_userinfo", userinfo);
                    Remember.putString("login_status", "true");
                    Remember.putString("token_value", loginParams.get_t());
                    // The LoginOrRegistActivity class is handed to finishActivity, MainActivity is
                    // started, and only then does this screen finish itself.
                    finishActivity(LoginOrRegistActivity.class);
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finishCurrentActivity();
                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    DialogManager.dimissDialog();
                    // The status code is appended in brackets, so a message "failed" with code 400
                    // shows as "failed(400)".
                    showToast(failedMessage + "(" + statusCode + ")");
                }
            });
        }
    }

    /**
     * 校验手机号和密码，不通过时返回true
     */
    private boolean verifyPhone() {
        // Checks run in order: empty phone, empty password, then phone format, so only the first
        // problem is toasted. Thanks to trim, whitespace-only input counts as empty.
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return true;
        } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入密码");
            return true;
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置EditText获焦时，背景颜色改变
     */
    private void setInputFocus() {
        //输入手机号
        phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The row follows its field's focus: it shows the highlighted drawable while the
                // field is being edited and returns to the plain drawable once focus leaves.
                if (hasFocus) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        //输入密码
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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


}
