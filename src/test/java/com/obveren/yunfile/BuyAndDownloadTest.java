/*
 * Tests that drive the app's buy and download screens against the stub server started in
 * AppTestBase, then check what the server recorded. Each test signs in its own phone number, so
 * coins, orders and download records never mix between tests. Download tests also store that phone
 * as the "imei", so doneIds(t, phone) reads that device's download records. Rows are found by the
 * ll_item id and the texts under them, and dialogs are read through ShadowDialog. The network type
 * is set per test, and the shared DownloadService manager is emptied before and after each test.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.obveren.yunfile.entity.params.FindFileListParams;
import com.obveren.yunfile.ui.home.FindFileListActivity;
import com.obveren.yunfile.ui.home.HomeSelectActivity;
import com.obveren.yunfile.ui.home.LookPhotoActivity;
import com.obveren.yunfile.ui.home.TextActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.me.MyDownloadActivity;
import com.obveren.yunfile.ui.me.MyOrderActivity;
import com.obveren.yunfile.ui.me.MyWalletActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestPayments.creditCoins;
import static stubserver.TestPayments.price;

/**
 * Buying a document with coins, downloading one, downloading several.
 */
public class BuyAndDownloadTest extends AppTestBase {
    /** Closes this test's screens; the shared download manager starts and ends empty. */
    @Before
    @After
    public void cleanUp() throws Exception {
        // Releases any hold a failed test left on, so this test's file downloads run to their end.
        server.holdFilesForTests(false);
        closeScreens();
        // The download manager is process-wide; tasks left here would show up in the next test's
        // getAllTask() and in its "my downloads" screen.
        DownloadService.getDownloadManager().removeAllTask();
    }

    @Test
    public void buyWithCoinsNeedsTheBalanceThenListsTheOrder() throws Exception {
        String phone = "13900003001", t = member(phone);
        creditCoins(server, phone, -600); // the membership's 10 gift coins down to 4; the manual costs 5
        // Category "3" is the list the document files of these tests come from.
        FindFileListActivity list = open(FindFileListActivity.class, listOf("3"));
        WebActivity shortOfCoins = open(WebActivity.class, rowIntent(list, "产品手册.pdf"));
        waitUntil(() -> text(shortOfCoins, R.id.tv_btn).equals("购买"));
        click(shortOfCoins, R.id.tv_btn);
        // Balance 4 is below the price of 5, so the button opens the top-up dialog instead of the
        // confirmation.
        assertEquals("金币不足请充值", dialogText(R.id.title));
        dialogClick(R.id.btn_update);
        // The dialog's confirm button sends the user to the wallet screen; nextStarted shows the
        // intent it fired.
        assertEquals(MyWalletActivity.class.getName(), nextStarted(shortOfCoins).getComponent().getClassName());

        // Credits are in hundredths: +100 adds 1 coin, so 4 + 1 = 5, the manual's price.
        creditCoins(server, phone, 100); // exactly the price
        WebActivity web = open(WebActivity.class, rowIntent(list, "产品手册.pdf"));
        waitUntil(() -> text(web, R.id.tv_btn).equals("购买"));
        click(web, R.id.tv_btn);
        assertEquals("确认购买", dialogText(R.id.title));
        dialogClick(R.id.btn_update);
        waitForToast("购买成功");
        assertEquals("下载", text(web, R.id.tv_btn));
        // Balance after the purchase is 5 - 5 = 0, read straight from the server.
        assertEquals("0", call("passport/center", "{\"_t\":\"" + t + "\"}").getAsJsonObject("pass").get("coin").getAsString());
        // The list screen opened earlier must refresh its row to show it was bought.
        waitUntil(() -> texts(row(list, "产品手册.pdf")).contains("已购买"));

        Activity orders = open(MyOrderActivity.class, null);
        waitUntil(() -> texts(orders.getWindow().getDecorView()).contains("产品手册.pdf"));
        assertTrue(texts(orders.getWindow().getDecorView()).contains("5金币"));
    }

    /** A price in hundredths is shown and compared with its fraction: 2.5 coins are more than 2. */
    @Test
    public void buyAPhotoPricedWithAFractionNeedsAllOfIt() throws Exception {
        String phone = "13900003009";
        member(phone);
        // -800 hundredths is 8 coins, so 10 - 8 = 2 are left.
        creditCoins(server, phone, -800); // the membership's 10 gift coins down to 2
        // Sets item 12's price to 250 hundredths (2.5 coins) and keeps the old values so they can
        // be put back.
        String[] before = price(server, "12", "3", "250");
        try {
            FindFileListActivity list = open(FindFileListActivity.class, listOf("1"));
            assertTrue(texts(row(list, "蓝色背景.png")).contains("会员价2.5金币"));
            LookPhotoActivity photo = open(LookPhotoActivity.class, rowIntent(list, "蓝色背景.png"));
            waitUntil(() -> text(photo, R.id.tv_btn).equals("购买"));
            click(photo, R.id.tv_btn);
            assertEquals("金币不足请充值", dialogText(R.id.title));
            // The dialog keeps the fraction: 2.5 needed against 2 held, rather than rounding the
            // price to 2.
            assertEquals("购买需要2.5金币,当前余额:2金币。10金币=1元", dialogText(R.id.tv_upgrade_text));
        } finally {
            // Restores the price even when an assertion fails, so later tests see the seeded
            // price.
            price(server, "12", before[0], before[1]);
        }
    }

    @Test
    public void downloadOneAsksOnMobileDataThenSavesAndRecordsIt() throws Exception {
        String phone = "13900003002", t = signIn(phone);
        Remember.putString("imei", phone);
        File file = saved("file", "使用说明.txt");
        WebActivity web = open(WebActivity.class, rowIntent(open(FindFileListActivity.class, listOf("3")), "使用说明.txt"));
        waitUntil(() -> text(web, R.id.tv_btn).equals("下载"));
        click(web, R.id.tv_btn); // Robolectric's network is mobile data
        assertEquals("您正在使用手机流量是否继续下载", dialogText(R.id.tv_upgrade_text));
        // Nothing is written before the user confirms the mobile-data dialog.
        assertFalse(file.exists());
        dialogClick(R.id.btn_update);
        waitForToast("开始下载");
        waitForToast("下载完成");
        assertArrayEquals(seed("guide.txt"), Files.readAllBytes(file.toPath()));
        // The server now holds a finished-download record for this device, with the file id "14".
        assertEquals("[14]", doneIds(t, phone).toString());
    }

    @Test
    public void downloadOneNeedsANetworkAndOnWifiDoesNotAsk() throws Exception {
        String phone = "13900003003", t = signIn(phone);
        Remember.putString("imei", phone);
        File file = saved("file", "公司简介.txt");
        TextActivity text = open(TextActivity.class, rowIntent(open(FindFileListActivity.class, listOf("3")), "公司简介"));
        waitUntil(() -> text(text, R.id.tv_btn).equals("下载"));
        Dialog before = ShadowDialog.getLatestDialog();
        // -1 clears the active network, so the button only toasts and starts nothing.
        network(-1);
        click(text, R.id.tv_btn);
        assertTrue(ShadowToast.showedToast("暂无网络连接"));

        // On Wi-Fi the same button skips the mobile-data question and downloads at once.
        network(ConnectivityManager.TYPE_WIFI);
        click(text, R.id.tv_btn);
        assertSame(before, ShadowDialog.getLatestDialog()); // asked nothing
        waitForToast("下载完成");
        assertEquals("云文件团队专注于文档的云端存储与分享。", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The text document is recorded under id "16".
        assertEquals("[16]", doneIds(t, phone).toString());
    }

    /** The first document to finish must not cancel the other. */
    @Test
    public void downloadSeveralFetchesEveryTickedDocument() throws Exception {
        String phone = "13900003004", t = member(phone);
        // Places an order through the server for the item with id "15", before the selection
        // screen loads.
        call("pay/create", "{\"_t\":\"" + t + "\",\"type\":\"3\",\"pay\":\"0\",\"info\":{\"id\":\"15\"}}");
        Remember.putString("imei", phone);
        File guide = saved("file", "使用说明.txt"), manual = saved("file", "产品手册.pdf");
        network(ConnectivityManager.TYPE_WIFI);
        HomeSelectActivity select = selectFrom("3");
        row(select, "使用说明.txt");
        row(select, "产品手册.pdf");
        assertFalse(texts(select.getWindow().getDecorView()).contains("公司简介")); // texts are not offered
        // Ticks every row offered; the button's label switches to the cancel text.
        click(select, R.id.tv_allQX);
        assertEquals("取消全选", text(select, R.id.tv_allQX));
        // Clicked without idling the looper, so the loop below can step the main looper one task
        // at a time.
        select.findViewById(R.id.tv_download).performClick();
        // the main looper takes the go-aheads (download/create 0) one at a time: the first file is done
        // as the other starts
        List<DownloadInfo> tasks = DownloadService.getDownloadManager().getAllTask();
        // Runs queued main-looper tasks singly until the first download task appears in the shared
        // list.
        poll(() -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            return !tasks.isEmpty();
        });
        // Waits for the first task to finish without running the looper, so the second go-ahead is
        // still queued when the first is done.
        poll(() -> tasks.get(0).getState() == DownloadManager.FINISH);
        // Idling the looper now lets the second download run; both ids must be recorded, proving
        // the first finish did not cancel it.
        waitUntil(() -> doneIds(t, phone).size() == 2);
        assertArrayEquals(seed("guide.txt"), Files.readAllBytes(guide.toPath()));
        assertArrayEquals(seed("manual.pdf"), Files.readAllBytes(manual.toPath()));
    }

    @Test
    public void downloadSeveralFetchesAVideoThroughTheVideoInfoUrl() throws Exception {
        String phone = "13900003005", t = member(phone);
        Remember.putString("imei", phone);
        File video = saved("polyvdownload", "入门演示视频.mp4");
        network(ConnectivityManager.TYPE_WIFI);
        HomeSelectActivity select = selectFrom("2");
        // Ticks the video's check box; a video lands in the polyvdownload folder.
        row(select, "入门演示视频").findViewById(R.id.mCheckBox).performClick();
        click(select, R.id.tv_download);
        waitUntil(() -> doneIds(t, phone).size() == 1);
        assertArrayEquals(seed("demo.mp4"), Files.readAllBytes(video.toPath()));
    }

    @Test
    public void downloadSeveralOffersWhatTheUserMayTakeAndTakesOneToFive() throws Exception {
        String phone = "13900003006", t = signIn(phone);
        network(ConnectivityManager.TYPE_WIFI);
        HomeSelectActivity select = selectFrom("3"); // not a member: only the free document file
        row(select, "使用说明.txt");
        assertFalse(texts(select.getWindow().getDecorView()).contains("产品手册.pdf"));
        click(select, R.id.tv_download);
        // With nothing ticked the button only warns.
        assertTrue(ShadowToast.showedToast("请选择文件"));

        // Gathers six entries across three categories, one more than the screen allows.
        ArrayList<FindFileListParams.ListBean> six = new ArrayList<>();
        for (String cate : new String[]{"1", "2", "3"}) {
            for (JsonElement e : call("fdoc/list", "{\"_t\":\"" + t + "\",\"pn\":\"1\",\"cate_id\":\"" + cate + "\"}").getAsJsonArray("list")) {
                // Caps the list at six, however many rows the server returns.
                if (six.size() < 6) six.add(new Gson().fromJson(e, FindFileListParams.ListBean.class));
            }
        }
        select = open(HomeSelectActivity.class, new Intent().putExtra("list", six));
        click(select, R.id.tv_allQX);
        click(select, R.id.tv_download);
        // Six ticked rows exceed the limit of five, so the button warns and starts no task.
        assertTrue(ShadowToast.showedToast("文件最多只能下载5个"));
        assertFalse(ShadowToast.showedToast("开始下载"));
        assertTrue(DownloadService.getDownloadManager().getAllTask().isEmpty());
    }

    /** A photo download that ends must leave a paused document to resume. */
    @Test
    public void aFinishedDownloadLeavesAPausedOneInMyDownloads() throws Exception {
        String phone = "13900003007", t = signIn(phone);
        Remember.putString("imei", phone);
        File guide = saved("file", "使用说明.txt");
        network(ConnectivityManager.TYPE_WIFI);
        // Makes the server hold file downloads partway, so the guide stays unfinished.
        server.holdFilesForTests(true);
        WebActivity web = open(WebActivity.class, rowIntent(open(FindFileListActivity.class, listOf("3")), "使用说明.txt"));
        waitUntil(() -> text(web, R.id.tv_btn).equals("下载"));
        click(web, R.id.tv_btn);
        List<DownloadInfo> tasks = DownloadService.getDownloadManager().getAllTask();
        // Waits until the task has some bytes, so it exists in "my downloads" as partly done.
        waitUntil(() -> tasks.size() == 1 && tasks.get(0).getDownloadLength() > 0);
        MyDownloadActivity downloads = open(MyDownloadActivity.class, null);
        // Presses the row's start button, which pauses the running download.
        row(downloads, "使用说明.txt").findViewById(R.id.start).performClick();
        // The row is expected to print its progress as downloaded/total; here 65 of 130 bytes, in
        // the app's own size format.
        String half = Formatter.formatFileSize(downloads, 65) + "/" + Formatter.formatFileSize(downloads, 130);
        waitUntil(() -> texts(row(downloads, "使用说明.txt")).contains(half));
        // Closing the screen first means the photo download below runs with no "my downloads"
        // screen open.
        close(downloads);
        server.holdFilesForTests(false);

        // Category "1" holds the photos; the photo download must not disturb the paused document.
        LookPhotoActivity photo = open(LookPhotoActivity.class, rowIntent(open(FindFileListActivity.class, listOf("1")), "红色背景.png"));
        waitUntil(() -> text(photo, R.id.tv_btn).equals("下载"));
        click(photo, R.id.tv_btn);
        waitUntil(() -> doneIds(t, phone).contains("11"));
        MyDownloadActivity again = open(MyDownloadActivity.class, null);
        // Resuming from a fresh "my downloads" screen must finish the paused document, recorded as
        // "14".
        row(again, "使用说明.txt").findViewById(R.id.start).performClick();
        waitUntil(() -> doneIds(t, phone).contains("14"));
        assertArrayEquals(seed("guide.txt"), Files.readAllBytes(guide.toPath()));
    }

    /** After a photo of the batch, a document still lands in the file folder. */
    @Test
    public void downloadSeveralPutsADocumentAfterAPhotoInTheFileFolder() throws Exception {
        String phone = "13900003008", t = signIn(phone);
        Remember.putString("imei", phone);
        // A document that wrongly followed the photo into the image folder would be written here.
        File guide = saved("file", "使用说明.txt"), misplaced = saved("image", "使用说明.txt");
        ArrayList<FindFileListParams.ListBean> mixed = new ArrayList<>();
        for (String cate : new String[]{"1", "3"}) {
            JsonElement e = call("fdoc/list", "{\"_t\":\"" + t + "\",\"pn\":\"1\",\"cate_id\":\"" + cate + "\"}").getAsJsonArray("list").get(0);
            mixed.add(new Gson().fromJson(e, FindFileListParams.ListBean.class));
        }
        network(ConnectivityManager.TYPE_WIFI);
        HomeSelectActivity select = open(HomeSelectActivity.class, new Intent().putExtra("list", mixed));
        row(select, "红色背景.png").findViewById(R.id.mCheckBox).performClick();
        click(select, R.id.tv_download); // the photo first: the shared manager is left on the image folder
        waitUntil(() -> doneIds(t, phone).contains("11"));
        // Unticks the photo and ticks the document, so the second batch holds only the document.
        row(select, "红色背景.png").findViewById(R.id.mCheckBox).performClick();
        row(select, "使用说明.txt").findViewById(R.id.mCheckBox).performClick();
        click(select, R.id.tv_download);
        waitUntil(() -> doneIds(t, phone).contains("14"));
        assertArrayEquals(seed("guide.txt"), Files.readAllBytes(guide.toPath()));
        // The document must be written only to the file folder.
        assertFalse(misplaced.exists());
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for a condition without running the main looper. */
    private static void poll(Callable<Boolean> c) throws Exception {
        // Checks every 10 ms and fails after 10 seconds; unlike waitUntil it never idles the main
        // looper, so tasks queued there stay queued.
        for (long end = System.currentTimeMillis() + 10000; !c.call(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    /** A signed-in user who has paid for a month's membership (which gives 10 coins). */
    private static String member(String phone) throws Exception {
        String t = signIn(phone);
        makeMember(phone, t);
        return t;
    }

    /** Sets the active network: a ConnectivityManager type, or -1 for none. */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type gives no active network; any other value gives a connected network of
        // that type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Intents taken from nextStarted name their target, so this catches a tap that opened a
        // different screen; listOf intents have no component and skip the check.
        if (intent != null && intent.getComponent() != null) assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static Intent listOf(String cate) {
        // The "cate_id" extra picks the category the list screen loads.
        return new Intent().putExtra("cate_id", cate).putExtra("title", "分类");
    }

    /** Presses FindFileListActivity's select button and opens the screen it asks for. */
    private HomeSelectActivity selectFrom(String cate) {
        FindFileListActivity list = open(FindFileListActivity.class, listOf(cate));
        // With a null name, find returns the first row, so this waits until the list has loaded
        // before the select button is pressed.
        waitUntil(() -> find(list.getWindow().getDecorView(), null) != null);
        click(list, R.id.iv_xuanze);
        return open(HomeSelectActivity.class, nextStarted(list));
    }

    /** Taps the list row showing this name and returns the screen it asks for. */
    private static Intent rowIntent(Activity list, String name) {
        // Clicks the matched row, then idles so the start of the next screen is recorded before it
        // is read.
        row(list, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(list);
    }

    /** The list row (ll_item) showing this name, once the list has drawn it. */
    private static View row(Activity a, String name) {
        // A one-slot array lets the lambda store the view it found, since it cannot assign a local
        // variable.
        View[] found = new View[1];
        // Repeats the whole-window search while the looper idles, until a row with the name is
        // drawn.
        waitUntil(() -> (found[0] = find(a.getWindow().getDecorView(), name)) != null);
        return found[0];
    }

    private static View find(View v, String name) {
        // A row matches by id alone when the name is null, else when any visible text under it
        // equals the name; the search is depth-first and returns the first match in child order.
        if (v.getId() == R.id.ll_item && (name == null || texts(v).contains(name))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the newest dialog was dismissed, so a stale dialog's text is never taken.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        // Clicks in the newest dialog without checking it is shown, then idles so the click's
        // effects run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a download of this name lands, not there yet. */
    private static File saved(String folder, String name) {
        // Files land under external storage in YunPan/<folder>/<name>.
        File f = new File(Environment.getExternalStorageDirectory(), "YunPan/" + folder + "/" + name);
        // Deleting first lets the test tell a new download apart from a file left by an earlier
        // run.
        f.delete();
        return f;
    }

    private static byte[] seed(String name) throws Exception {
        // Reads the server's seed file by a path relative to the working directory, to compare it
        // byte for byte with what was saved.
        return Files.readAllBytes(Paths.get("stubs/server/seed/files", name));
    }
}
