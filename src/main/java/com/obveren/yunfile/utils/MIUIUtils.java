/*
 * Reports whether the device sets the MIUI version name system property, which is read by
 * reflection.
 */
package com.obveren.yunfile.utils;

import android.text.TextUtils;

/**
 * 判断是否为小米 MIUI 系统（读取系统属性 ro.miui.ui.version.name）
 */
public class MIUIUtils {
    public static boolean isMIUI() {
        try {
            // Any failure to find or invoke the hidden class yields false, and so does an empty or
            // missing property.
            Class<?> c = Class.forName("android.os.SystemProperties");
            String name = (String) c.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            return false;
        }
    }
}
