// Stand-in for me.pingwei.rookielib.utils.ValidateUtils, written from the app's callers.
package me.pingwei.rookielib.utils;

public class ValidateUtils {
    /** 11 位、以 1 开头的手机号 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
