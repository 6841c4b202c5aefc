/*
 * Checks the splash screen's start path and MainActivity's update offer. With a stored login, the
 * splash stores the server's version codes, the apk download URL and the device id before it
 * finishes, and Main opens with three tabs that count as logged in. Without phone-state
 * permission, the splash still moves on to login. Preset stored codes decide whether Main offers
 * an update, and accepting the offer must hand the downloaded apk to the installer byte for byte.
 */
package com.obveren.yunfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.ui.WelcomActivity;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.user.LoginOrRegistActivity;
import com.tumblr.remember.Remember;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start with a stored login and the update offer. */
public class StartAndUpdateTest extends AppTestBase {

    @Test
    public void startWithStoredLoginStoresVersionsAndOpensMainWithThreeTabs() throws Exception {
        signIn("13900010101");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        final WelcomActivity welcome = start(WelcomActivity.class, null);
        // A stored service code of 0 is the default, meaning nothing has been stored yet, so the
        // wait also holds off until the codes are written and not just until the splash finishes.
        waitUntil(() -> welcome.isFinishing() && Remember.getInt(ConstantValues.SERVICE_CODE, 0) != 0);
        // The stub server reports service code 2 and package code 1, and these must be stored as
        // received.
        assertEquals(2, Remember.getInt(ConstantValues.SERVICE_CODE, 0));
        assertEquals(1, Remember.getInt(ConstantValues.PACKAGE_CODE, 0));
        assertTrue(Remember.getString(ConstantValues.APP_DOWNLOAD_URL, "").endsWith("/files/yunfile.apk"));
        assertEquals("860000000000001", Remember.getString(ConstantValues.IMEI, ""));

        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        // The three tab labels read 发现文档, 我的文档 and 个人中心, in this order.
        assertEquals(Arrays.asList("发现文档", "我的文档", "个人中心"), texts(main.findViewById(R.id.tabs)));
        // The stored string "true" reads as logged in, in screens and tabs alike
        assertTrue(main.isLogined());
        assertTrue(((CustomBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main)).isLogined());
    }

    @Test
    public void startWithoutPhoneStatePermissionStillLeavesTheSplash() {
        // getDeviceId throws SecurityException on a device that withholds the permission
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        final WelcomActivity welcome = start(WelcomActivity.class, null);
        waitUntil(welcome::isFinishing);
        // With no stored login, the splash must still reach the login screen even though the
        // device id cannot be read.
        assertEquals(LoginOrRegistActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void updateOfferedOnlyForOtherVersionAndAcceptedApkGoesToInstaller() throws Exception {
        // Equal package and service codes, 1 and 1, must not bring up the update dialog.
        Remember.putInt(ConstantValues.PACKAGE_CODE, 1);
        Remember.putInt(ConstantValues.SERVICE_CODE, 1);
        Remember.putString(ConstantValues.APP_DOWNLOAD_URL, ConstURL.BASE_URL + "files/yunfile.apk");
        start(MainActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());

        // With service code 2 against package code 1, the codes differ and the offer must show.
        Remember.putInt(ConstantValues.SERVICE_CODE, 2);
        final MainActivity main = start(MainActivity.class, null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本，是否更新？", ((TextView) offer.findViewById(R.id.tv_upgrade_text)).getText().toString());
        offer.findViewById(R.id.btn_update).performClick();
        // The apk download runs asynchronously, so the test waits until the installer intent has
        // been started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must match the seed apk that the stub server serves, which proves the
        // whole download was written out.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/seed/files/yunfile.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
