/*
 * Runs the splash screen. initViews starts a version check against the server, stores the device
 * id, and starts a short timer. When the timer runs out, the user goes to the main screen or the
 * login screen, depending on the stored login flag. The version check saves the server's version
 * code and download url, and the installed version code and name, in Remember storage. If the
 * check fails, it only shows a toast and does not hold back the redirect.
 */
package com.obveren.yunfile.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.entity.params.JcUpData;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.user.LoginOrRegistActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class WelcomActivity extends CustomBaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcom;
    }

    @Override
    public void initVariables() {

    }

    /**
     * Ticks left before the redirect. The timer fires at once and then every second, so starting
     * from 2 the first tick leaves 1 and the second tick, about one second in, reaches 0 and
     * redirects.
     */
    private int count = 2;

    @Override
    public void initViews() {
        jcUpData();
        getIMEI();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                // Cancelling after the redirect ends the repeating task; without it the timer
                // keeps running while count goes negative.
                if (count == 0) {
                    judgeIsLogin();
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    // 按登录状态跳转到首页或登录页
    private void judgeIsLogin() {
        String status = Remember.getString(ConstantValues.LOGIN_STATUS, "");
        if (status != null) {
            // Any stored value other than "true", including the empty default for a missing key,
            // leads to the login screen.
            if (status.equals("true")) {
                startActivity(new Intent(WelcomActivity.this, MainActivity.class));
                finishActivity(WelcomActivity.class);
            } else {
                startActivity(new Intent(WelcomActivity.this, LoginOrRegistActivity.class));
                finishActivity(WelcomActivity.class);
            }
        }
    }

    @Override
    public void loadData() {

    }

    private void jcUpData() {
        JcUpData params = new JcUpData();
        params.set_t(getToken());
        params.set_v("and");
        // Sends the token as _t and "and" as _v in a PUT to index/refresh; the listener receives
        // the parsed response as a JcUpData.
        RookieHttpUtils.executePut(this, ConstURL.INDEX_REFRESH, params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                JcUpData result = (JcUpData) w;
                String code = result.getV().getCode();
                String url = result.getV().getUrl();
                Remember.putString(ConstantValues.APP_DOWNLOAD_URL, url);
                // getVersionInfo also stores the installed version name as a side effect.
                int versionInfo = getVersionInfo();
                // The server code arrives as a string. A non-numeric value throws
                // NumberFormatException here, before either version code is stored.
                int serverCode = Integer.parseInt(code);
                Remember.putInt(ConstantValues.SERVICE_CODE, serverCode);
                Remember.putInt(ConstantValues.PACKAGE_CODE, versionInfo);
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                showToast(failedMessage + "(" + statusCode + ")");
            }
        });
    }

    // 获取版本号
    private int getVersionInfo() {
        // Returned unchanged as 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            versionCode = pi.versionCode;
            String vname = pi.versionName;
            Remember.putString(ConstantValues.PACKAGE_NAME, vname);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取手机IMEI码
     */
    public void getIMEI() {
        //获取手机串号
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without
        // it; the splash then goes on without storing a device id.
        try {
            String szImei = TelephonyMgr.getDeviceId();
            Remember.putString(ConstantValues.IMEI, szImei);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
