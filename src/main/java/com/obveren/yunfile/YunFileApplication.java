/*
 * Runs once per process before any activity is created, so every screen finds the storage, the
 * library config and the image loader ready.
 */
package com.obveren.yunfile;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveren.yunfile.configuration.ConstantValues;
import com.tumblr.remember.Remember;

import me.pingwei.rookielib.config.Config;

/**
 * 应用入口：初始化存储、项目文件夹和图片加载
 */
public class YunFileApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Remember.init(getApplicationContext(), getPackageName());
        Config.init(ConstantValues.PROJECT_NAME);
        // Must come before any displayImage call, because the image loader throws when it is used
        // before init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
