/*
 * Gives fragments the same toast and login-state helpers as the activity base. Login status and
 * token are read from Remember storage under ConstantValues keys. User info is not kept: the
 * getter returns null and the setter does nothing. Both showToast overloads build a Toaster and
 * call showLoading; the string version passes the application context, the resource version passes
 * the activity.
 */
package com.obveren.yunfile.base;

import android.support.v4.app.Fragment;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.configuration.ConstantValues;

import me.pingwei.rookielib.interfaces.IToaster;
import me.pingwei.rookielib.interfaces.IUserState;
import me.pingwei.rookielib.utils.Toaster;

public class CustomBaseFragment extends Fragment implements IToaster,IUserState{
    @Override
    public void showToast(String toast) {
        // Needs the fragment attached, because getActivity() is used here without a null check.
        Toaster toaster = new Toaster(getActivity().getApplicationContext(), toast);
        toaster.showLoading();
    }

    public void showToast(int resId) {
        Toaster toaster = new Toaster(getActivity(), getString(resId));
        toaster.showLoading();
    }

    /**
     * 用户权限判断（是否登录）
     */
    @Override
    public boolean isLogined() {
        // Same rule as CustomBaseActivity: only a stored "true" means logged in.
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

}
