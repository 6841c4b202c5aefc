package com.obveren.yunfile.base;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.configuration.ConstantValues;

import me.pingwei.rookielib.base.BaseActivity;

public abstract class CustomBaseActivity extends BaseActivity {
    /**
     * 用户权限判断（是否登录）
     */
    @Override
    public boolean isLogined() {
        // Only a stored "true" counts as logged in; a missing LOGIN_STATUS key reads as false.
        if ("true".equals(Remember.getString(ConstantValues.LOGIN_STATUS, ""))) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户的token
     */
    @Override
    public String getToken() {
        // Returns an empty string, never null, when no token has been stored.
        return Remember.getString(ConstantValues.TOKEN_VALUE,"");
    }

    /**
     * 返回用户信息
     */
    @Override
    public Object getUserInfo() {
        return null;
    }

    /**
     * 存储用户信息
     *
     * @param userInfo 需要存储的用户信息
     */
    @Override
    public void setUserInfo(Object userInfo) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
