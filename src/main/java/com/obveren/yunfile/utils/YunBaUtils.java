/*
 * Thin pass-throughs to YunBaManager for the alias and the topics used for push messages.
 */
package com.obveren.yunfile.utils;

import android.content.Context;

import io.yunba.android.manager.YunBaManager;

/**
 * 云巴推送：设置别名、订阅用户主题、退出登录时取消订阅
 */
public class YunBaUtils {

    public static void setAlias(Context context, String alias) {
        YunBaManager.setAlias(context, alias);
    }

    public static void subscribeUserIdTopic(Context context, String topic) {
        YunBaManager.subscribe(context, topic);
    }

    /**
     * 取消该用户主题及其余所有订阅
     */
    public static void unSubscribeAllTopic(Context context, String topic) {
        // Drops the given topic first, then every topic the manager still lists for this context.
        YunBaManager.unsubscribe(context, topic);
        for (String t : YunBaManager.getTopics(context)) {
            YunBaManager.unsubscribe(context, t);
        }
    }
}
