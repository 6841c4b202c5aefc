/*
 * Entry screen that starts LoginActivity or RegisterActivity from its two buttons; it loads
 * nothing and does not finish itself, so Back returns to it.
 */
package com.obveren.yunfile.ui.user;

import android.content.Intent;
import android.view.View;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;

/**
 * 登录或注册：未登录用户的入口，进入登录页或注册页
 */
public class LoginOrRegistActivity extends CustomBaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_or_regist;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // The ids btn_login and btn_regist must exist in activity_login_or_regist, or findViewById
        // returns null here.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOrRegistActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOrRegistActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    public void loadData() {

    }
}
