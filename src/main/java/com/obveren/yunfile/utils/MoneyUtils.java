/*
 * Formats server amounts given in hundredths, with at most two decimals and no trailing zeros.
 */
package com.obveren.yunfile.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化工具。服务器的金币与价格以百分之一为单位。
 */
public class MoneyUtils {

    /**
     * 百分之一单位的金额转为显示文字，保留小数：250 显示 2.5，1200 显示 12
     */
    public static String format(long hundredths) {
        // Dividing by 100.0 keeps the fraction, so 5 gives 0.05 and 7 gives 0.07.
        return new DecimalFormat("0.##").format(hundredths / 100.0);
    }
}
