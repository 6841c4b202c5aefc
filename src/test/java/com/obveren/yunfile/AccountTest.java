/*
 * Drives the account screens under Robolectric: entry, registration, login, password recovery and
 * change, profile edits and logout. It checks toasts, the screens each step starts, and what
 * Remember and YunBaManager hold afterwards. Moves between screens go through open, which waits
 * for the next intent, checks its target class and starts that screen with it. Album, crop and
 * camera apps are played by feeding results back through the shadows. Each test uses its own phone
 * number, so accounts from one test don't collide with another's.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.ui.WelcomActivity;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.me.PersonalDataActivity;
import com.obveren.yunfile.ui.user.FindPasswordActivity;
import com.obveren.yunfile.ui.user.LoginActivity;
import com.obveren.yunfile.ui.user.LoginOrRegistActivity;
import com.obveren.yunfile.ui.user.ModifyPasswordActivity;
import com.obveren.yunfile.ui.user.RegisterActivity;
import com.obveren.yunfile.ui.user.RegisterTwoActivity;
import com.obveren.yunfile.ui.user.UpDataNameActivity;
import com.tumblr.remember.Remember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import io.yunba.android.manager.YunBaManager;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forgotten and changed password, personal data, log out. */
public class AccountTest extends AppTestBase {

    /** Waits for the screen `from` opens and starts it as the system would. */
    private static <T extends Activity> T open(final Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it after
        // the wait.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = nextStarted(from);
        // Fails the test when the screen started something other than cls.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /**
     * The id must belong to a TextView or a subclass such as EditText or Button, else the cast
     * fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the newest toast is read, so this fits the local input checks whose toast appears
     * within the click; server replies are awaited with waitForToast instead.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity mainOnMeTab() {
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        waitUntil(() -> main.findViewById(R.id.me_logoff) != null);
        return main;
    }

    /** The avatar upload shows nothing on screen; the screen keeps the server's reply here. */
    private static Object avatarOf(RegisterTwoActivity a) throws Exception {
        // Reflection reads the private avatar field, so renaming that field breaks the test.
        Field f = RegisterTwoActivity.class.getDeclaredField("avatar");
        f.setAccessible(true);
        return f.get(a);
    }

    /** The device's media scanner, which the system asks about a camera capture's file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers with a file Uri for the path given as arg, under EXTRA_STREAM; the other
            // operations return null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void registerWithAlbumAvatarReturnsToLoginOrRegist() throws Exception {
        // A number used only here, so this registration can't clash with other tests' accounts.
        final String phone = "13900010201";
        LoginOrRegistActivity entry = start(LoginOrRegistActivity.class, null);
        click(entry, R.id.btn_regist);
        final RegisterActivity one = open(entry, RegisterActivity.class);
        type(one, R.id.input_phonenumber, phone);
        click(one, R.id.send_Verificationcode);
        waitForToast("发送成功！");
        // After a successful send the button shows a countdown and stops taking clicks, and both
        // must hold together.
        waitUntil(() -> text(one, R.id.send_Verificationcode).startsWith("重新获取(")
                && !one.findViewById(R.id.send_Verificationcode).isClickable());
        // The code comes from the test server for this phone, so no fixed code is needed.
        type(one, R.id.input_Verificationcode, server.lastCode(phone));
        click(one, R.id.register_PT);

        final RegisterTwoActivity two = open(one, RegisterTwoActivity.class);
        click(two, R.id.layout_touxiang);
        // Chooses the album entry in the avatar dialog the click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // the test plays the album and the crop screen
        Intent album = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // RESULT_OK with the chosen Uri as data, as an album app returns it.
        shadowOf(two).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must work on the picked image itself.
        assertEquals(picked, crop.getData());
        // A crop app that hands back extras but no bitmap leaves the screen as it was
        shadowOf(two).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertNull(avatarOf(two));
        // A 20×20 bitmap under "data" starts the upload, whose reply ends up in avatar.
        shadowOf(two).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> avatarOf(two) != null);
        // On this screen these fields take the nickname and the password, as the login check below
        // shows.
        type(two, R.id.input_phonenumber, "小云");
        type(two, R.id.input_Verificationcode, "secret1");
        click(two, R.id.register_PT);
        waitForToast("注册成功！");
        open(two, LoginOrRegistActivity.class);

        // A login through the API with the new password shows the account exists; its pass object
        // carries the saved name and avatar.
        JsonObject pass = call("passport/login", "{\"phone\":\"" + phone + "\",\"password\":\"secret1\"}").getAsJsonObject("pass");
        assertEquals("小云", pass.get("username").getAsString());
        // The avatar the screen kept from the upload reply must be the one the account now holds.
        assertEquals(avatarOf(two), pass.get("avatar").getAsString());
    }

    @Test
    public void registerRefusesBadPhoneEmptyOrWrongCodeAndKnownPhone() {
        RegisterActivity one = start(RegisterActivity.class, null);
        click(one, R.id.register_PT);
        assertEquals("请输入手机号", toast());
        // Ten digits is refused locally as a malformed number.
        type(one, R.id.input_phonenumber, "1390001020");
        click(one, R.id.register_PT);
        assertEquals("请输入正确的手机号码", toast());
        type(one, R.id.input_phonenumber, "13900010202");
        click(one, R.id.register_PT);
        assertEquals("验证码不能为空", toast());
        type(one, R.id.input_Verificationcode, "123456");
        click(one, R.id.register_PT);
        // The HTTP status is appended to the server's message, giving "(400)".
        waitForToast("验证码错误(400)");
        // 13800000000 is the account other tests log in with, so sending it a code is refused as
        // already registered.
        type(one, R.id.input_phonenumber, "13800000000");
        click(one, R.id.send_Verificationcode);
        waitForToast("该手机号已注册(400)");
        // None of these failures started another screen.
        assertNull(nextStarted(one));
    }

    @Test
    public void logInStoresLoginAndOpensMain() {
        LoginOrRegistActivity entry = start(LoginOrRegistActivity.class, null);
        click(entry, R.id.btn_login);
        LoginActivity login = open(entry, LoginActivity.class);
        type(login, R.id.phonenumber, "13800000000");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        open(login, MainActivity.class);
        // The login state is stored as the string "true".
        assertEquals("true", Remember.getString(ConstantValues.LOGIN_STATUS, ""));
        assertFalse(Remember.getString(ConstantValues.TOKEN_VALUE, "").isEmpty());
        // The stored user info is JSON with the user under "pass".
        JsonObject user = new JsonParser().parse(Remember.getString(ConstantValues.REGIST_USERINFO, "")).getAsJsonObject();
        assertEquals("体验用户", user.getAsJsonObject("pass").get("username").getAsString());
        // Logging in also finishes the entry screen, so going back from main doesn't land on it.
        assertTrue(entry.isFinishing());
        // The alias and the only topic are "pass_" plus the user id, e.g. pass_12 for id 12.
        String topic = "pass_" + user.getAsJsonObject("pass").get("id").getAsString();
        assertEquals(topic, YunBaManager.getAlias(login));
        assertEquals(Collections.singleton(topic), YunBaManager.getTopics(login));
    }

    @Test
    public void logInRefusesEmptyFieldsBadPhoneAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.phonenumber, "13800000000");
        click(login, R.id.login);
        assertEquals("请输入密码", toast());
        // With both fields filled, only the format check is left to fail, and 2380000000 fails it.
        type(login, R.id.phonenumber, "2380000000");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.phonenumber, "13800000000");
        // Well-formed input with a wrong password reaches the server, which answers 400.
        type(login, R.id.password, "1234567");
        click(login, R.id.login);
        waitForToast("手机号或密码错误(400)");
        assertNull(nextStarted(login));
        // A failed login leaves the login flag unset.
        assertEquals("", Remember.getString(ConstantValues.LOGIN_STATUS, ""));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String phone = "13900010203";
        // An account for this phone must exist before its password can be reset.
        signIn(phone);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.Forget_password);
        FindPasswordActivity find = open(login, FindPasswordActivity.class);
        type(find, R.id.input_phonenumber, phone);
        click(find, R.id.send_Verificationcode);
        waitForToast("发送成功！");
        type(find, R.id.input_Verificationcode, server.lastCode(phone));
        type(find, R.id.input_newspassword, "newpass");
        click(find, R.id.Reset_password);
        waitForToast("修改成功");
        // After a reset the screen opens login, where the new password is tried.
        LoginActivity again = open(find, LoginActivity.class);
        type(again, R.id.phonenumber, phone);
        type(again, R.id.password, "newpass");
        click(again, R.id.login);
        open(again, MainActivity.class);
    }

    @Test
    public void changePasswordChecksInputAndOldPasswordThenLogsOut() throws Exception {
        String phone = "13900010204";
        signIn(phone);
        MainActivity main = mainOnMeTab();
        click(main, R.id.me_Modify_password);
        // Built with a controller instead of start, so the test can take the finished screen
        // through pause, stop and destroy.
        ActivityController<ModifyPasswordActivity> c = Robolectric.buildActivity(ModifyPasswordActivity.class, nextStarted(main)).setup();
        final ModifyPasswordActivity modify = c.get();
        // Despite their ids, input_phonenumber_y takes the old password and the other two take the
        // new one and its repeat.
        type(modify, R.id.input_phonenumber_y, "123456");
        type(modify, R.id.input_phonenumber, "abcdef");
        type(modify, R.id.input_newspassword, "abcdeg");
        click(modify, R.id.Reset_password);
        // The mismatch is caught locally, before the server is asked.
        assertEquals("两次密码不一致", toast());
        type(modify, R.id.input_phonenumber_y, "654321");
        type(modify, R.id.input_newspassword, "abcdef");
        click(modify, R.id.Reset_password);
        waitForToast("原密码错误");
        // A refused old password leaves the screen open for another try.
        assertFalse(modify.isFinishing());
        type(modify, R.id.input_phonenumber_y, "123456");
        click(modify, R.id.Reset_password);
        waitForToast("密码修改成功");
        waitUntil(modify::isFinishing);
        c.pause().stop().destroy(); // the system destroys the finished screen
        // These checks follow the destroy step, so they hold once the screen has gone through its
        // whole teardown.
        assertEquals(LoginOrRegistActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertEquals("", Remember.getString(ConstantValues.TOKEN_VALUE, ""));
        assertFalse(modify.isLogined());
        // A login through the API with the new password confirms the change was stored.
        call("passport/login", "{\"phone\":\"" + phone + "\",\"password\":\"abcdef\"}");
    }

    @Test
    public void personalDataChangesAvatarAndNameAndMeTabFollows() throws Exception {
        final String phone = "13900010205";
        final String token = signIn(phone);
        final MainActivity main = mainOnMeTab();
        // Without a nickname the name shows as "用户" plus the last four digits, so 13900010205
        // shows "用户0205".
        waitUntil(() -> text(main, R.id.tv_username).equals("用户" + phone.substring(7)));
        click(main, R.id.me_personal_data);
        final PersonalDataActivity data = open(main, PersonalDataActivity.class);
        waitUntil(() -> text(data, R.id.tv_username).equals("用户" + phone.substring(7)));

        // the avatar is taken with the camera from the picker; the test plays the camera app
        click(data, R.id.layout_touxiang);
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, pick);
        // Registers MediaScanner under the media authority so the camera capture finds a provider
        // to call.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(picker, android.R.id.button2);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 30×30 PNG where the camera would, at the output path the picker asked for.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A null data intent is what a camera returns after saving to EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // The picker's own result is passed on to the personal data screen, as the system does on
        // return.
        shadowOf(data).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("头像修改成功");
        // The profile read through the API holds a non-empty avatar for this token.
        assertFalse(call("passport/center", "{\"_t\":\"" + token + "\"}").getAsJsonObject("pass").get("avatar").getAsString().isEmpty());

        waitUntil(() -> !Remember.getString("userinfo", "").isEmpty()); // the me tab fetched the profile again
        click(data, R.id.ll_username);
        UpDataNameActivity name = open(data, UpDataNameActivity.class);
        assertEquals("用户" + phone.substring(7), text(name, R.id.ed_username));
        type(name, R.id.ed_username, "");
        click(name, R.id.save);
        // An empty name is refused locally.
        assertEquals("昵称不能为空", toast());
        type(name, R.id.ed_username, "新名字");
        click(name, R.id.save);
        waitForToast("修改成功！");
        // The data screen shows the new name as soon as the save succeeds, while the me tab
        // catches up later, hence the wait.
        assertEquals("新名字", text(data, R.id.tv_username));
        waitUntil(() -> text(main, R.id.tv_username).equals("新名字"));
    }

    @Test
    public void logOutClearsLoginAndNextStartOpensLoginOrRegist() throws Exception {
        signIn("13900010206");
        MainActivity main = mainOnMeTab();
        // The stored user info supplies the id that forms the topic.
        waitUntil(() -> !Remember.getString(ConstantValues.USER_INFO, "").isEmpty());
        String topic = "pass_" + new JsonParser().parse(Remember.getString(ConstantValues.USER_INFO, "")).getAsJsonObject()
                .getAsJsonObject("pass").get("id").getAsString();
        YunBaManager.subscribe(main, topic); // as the login screen does
        click(main, R.id.me_logoff);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) confirm.findViewById(R.id.tv_upgrade_text)).getText().toString());
        // Logout is checked right after the confirm click, with no wait.
        confirm.findViewById(R.id.btn_update).performClick();
        // A removed key would return the default "x", so these checks show logout stores empty
        // strings.
        assertEquals("", Remember.getString(ConstantValues.TOKEN_VALUE, "x"));
        assertEquals("", Remember.getString(ConstantValues.LOGIN_STATUS, "x"));
        assertEquals("", Remember.getString(ConstantValues.USER_INFO, "x"));
        // Logout drops every subscription, including the one added above.
        assertTrue(YunBaManager.getTopics(main).isEmpty());
        assertEquals(LoginOrRegistActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A fresh launch with no login goes from the welcome screen to the entry screen.
        final WelcomActivity welcome = start(WelcomActivity.class, null);
        waitUntil(welcome::isFinishing);
        assertEquals(LoginOrRegistActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
