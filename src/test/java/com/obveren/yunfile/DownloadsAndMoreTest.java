/*
 * Robolectric tests for the download list and its history tab, local video playback, the feedback
 * form, the about screen and push notifications. Downloads start through DownLoadFileUtils and are
 * tracked by DownloadService's download manager. The stub server can hold file responses so tasks
 * are caught mid-transfer, then release them. Finished downloads are recorded on the server and
 * read back with doneIds for a token and the device key that each test stores under "imei".
 * Helpers find visible text anywhere in a window and walk up to its row. cleanUp runs before and
 * after each test: it releases the hold, resets property overrides, destroys any open downloads
 * screen and removes every task.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cjj.MaterialRefreshLayout;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.ui.WelcomActivity;
import com.obveren.yunfile.ui.me.AboutUsActivity;
import com.obveren.yunfile.ui.me.ComplaintActivity;
import com.obveren.yunfile.ui.me.LocalVideoActivity;
import com.obveren.yunfile.ui.me.MyDownloadActivity;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads, local video, feedback, about and push notifications. */
public class DownloadsAndMoreTest extends AppTestBase {
    /**
     * Set by openDownloads so cleanUp can tear the screen down; tests that destroy it themselves
     * set it to null, so it is not destroyed twice.
     */
    private ActivityController<MyDownloadActivity> downloads;

    /** The download manager and the server's file hold outlive a test: start and end clean. */
    @Before
    @After
    public void cleanUp() {
        // Released first, so held transfers can end before their tasks are removed.
        server.holdFilesForTests(false);
        ShadowSystemProperties.reset();
        // The lifecycle is taken down in order: pause, stop, then destroy.
        if (downloads != null) downloads.pause().stop().destroy();
        // Otherwise the next test's task counts and ERROR checks would include this test's tasks.
        DownloadService.getDownloadManager().removeAllTask();
    }

    /**
     * Ignores both outcomes; the tests watch the manager, the rows and toasts instead.
     */
    private static final ImageDownLoadCallBack NONE = new ImageDownLoadCallBack() {
        @Override
        public void onDownLoadSuccess() {
        }

        @Override
        public void onDownLoadFailed() {
        }
    };

    /** The visible TextView under root showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        // A hidden view ends the search of its whole subtree, so text on a hidden tab or page does
        // not count as shown.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, not just part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first; the first match in child order wins.
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (its root ll_item) showing this text. */
    private static View row(Activity a, String text) {
        // Climbs parents from the matching text to the row's ll_item root; the text must be
        // visible for find to return it.
        View v = find(a.getWindow().getDecorView(), text);
        while (v.getId() != R.id.ll_item) v = (View) v.getParent();
        return v;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(final Activity a, final String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static Callable<Boolean> showing(final Activity a, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(a, text);
            }
        };
    }

    private MyDownloadActivity openDownloads() {
        // setup() runs create, start and resume; idle() then runs the loads they posted.
        downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup();
        idle();
        return downloads.get();
    }

    @Test
    public void downloadsPauseResumeFinishThenHistoryOpensAndDeletes() throws Exception {
        // The token is kept for the doneIds checks of the server records.
        final String token = signIn("13900006001");
        // Records are stored and queried under this device key.
        Remember.putString("imei", "t6-device-1");
        String files = ConstURL.BASE_URL + "files/";
        final DownloadManager manager = DownloadService.getDownloadManager();
        // Holding the files stops all three tasks partway, so one can be paused mid-transfer.
        server.holdFilesForTests(true);
        DownLoadFileUtils.downLoadImg(files + "red.png", "红色背景.png", new FileInfoBean("红色背景.png", "137B", "11", "1"), NONE);
        DownLoadFileUtils.DownLoadVideo(files + "demo.mp4", "入门演示视频.mp4", new FileInfoBean("入门演示视频.mp4", "56B", "13", "2"), NONE);
        DownLoadFileUtils.DownLoadFile(files + "guide.txt", "使用说明.txt", new FileInfoBean("使用说明.txt", "130B", "14", "3"), NONE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every task must have some bytes, and there must be exactly three; because size
                // is checked after the loop, an empty list never passes.
                for (DownloadInfo i : manager.getAllTask()) if (i.getDownloadLength() == 0) return false;
                return manager.getAllTask().size() == 3;
            }
        });

        // running tab: the three tasks; pausing the document keeps what it has
        final MyDownloadActivity a = openDownloads();
        assertTrue(shows(a, "红色背景.png") && shows(a, "入门演示视频.mp4") && shows(a, "使用说明.txt"));
        // On a running row the start button pauses it.
        row(a, "使用说明.txt").findViewById(R.id.start).performClick();
        // The paused row shows 65 of the document's 130 bytes, formatted with the platform
        // Formatter as the row formats them.
        waitUntil(showing(a, Formatter.formatFileSize(a, 65) + "/" + Formatter.formatFileSize(a, 130)));

        // the others finish, are recorded and leave the list
        server.holdFilesForTests(false);
        // Once released, the other two finish; this toast reports that all threads ended with one
        // download, the paused document, unfinished.
        waitForToast("所有下载线程结束，部分下载未完成");
        assertFalse(shows(a, "红色背景.png") || shows(a, "入门演示视频.mp4"));

        // resume: the document continues where it stopped and finishes
        row(a, "使用说明.txt").findViewById(R.id.start).performClick();
        waitForToast("所有下载任务完成");
        assertTrue(ShadowToast.showedToast("下载完成"));
        // kbview shown: the running list is now empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.kbview).getVisibility());
        File doc = new File(FileUtil.getDirAbsolutPath(Config.getmFile()), "使用说明.txt");
        // A byte-for-byte match with the seed file shows the resumed part was added at the right
        // offset, not restarted or duplicated.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/files/guide.txt").toPath()), Files.readAllBytes(doc.toPath()));

        // history tab, once the document's finish has reached the server: the finished downloads, opened by type
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // One record per finished download for this token and device.
                return doneIds(token, "t6-device-1").size() == 3;
            }
        });
        ((TabLayout) a.findViewById(R.id.mTablayout)).getTabAt(1).select();
        // The history rows load after the tab is selected.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(a, "红色背景.png") && shows(a, "入门演示视频.mp4") && shows(a, "使用说明.txt");
            }
        });
        row(a, "红色背景.png").performClick();
        Intent image = nextStarted(a);
        assertEquals("image/*", image.getType());
        assertTrue(new File(image.getData().getPath()).isFile());
        // With this property set, a video opens LocalVideoActivity with a path extra; the next
        // test checks the branch without it.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        row(a, "入门演示视频.mp4").performClick();
        Intent video = nextStarted(a);
        assertEquals(LocalVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(new File(video.getStringExtra("path")).isFile());
        row(a, "使用说明.txt").performClick();
        // The document opens in a view intent whose data is the downloaded file.
        assertEquals(doc.getPath(), nextStarted(a).getData().getPath());

        // a long press, confirmed, deletes the record and the file
        row(a, "使用说明.txt").performLongClick();
        // btn_update in the dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        waitForToast("删除下载");
        assertFalse(doc.exists());
        // Three records became two.
        assertEquals(2, doneIds(token, "t6-device-1").size());
    }

    @Test
    public void aDownloadThatEndsAfterTheScreenIsLeftIsStillRecorded() throws Exception {
        String token = signIn("13900006004");
        Remember.putString("imei", "t6-device-4");
        MyDownloadActivity a = openDownloads();
        // The screen is stopped but not destroyed while the download is queued elsewhere.
        downloads.pause().stop(); // the user starts a download on another screen and comes back
        server.holdFilesForTests(true);
        DownLoadFileUtils.downLoadImg(ConstURL.BASE_URL + "files/red.png", "红色背景.png", new FileInfoBean("红色背景.png", "137B", "11", "1"), NONE);
        // Restart and resume: the screen must pick up a task added while it was stopped.
        downloads.restart().resume();
        idle();
        assertTrue(shows(a, "红色背景.png"));
        a.findViewById(R.id.back).performClick(); // and leaves while it runs
        downloads.pause().stop().destroy();
        // Cleared so cleanUp does not destroy the screen twice.
        downloads = null;
        server.holdFilesForTests(false);
        // The record reaches the server even though the screen was gone when the download ended.
        waitUntil(() -> doneIds(token, "t6-device-4").size() == 1);
    }

    @Test
    public void historyBranchesAndRetryOfAFailedDownload() throws Exception {
        String token = signIn("13900006002");
        Remember.putString("imei", "t6-device-2");
        // a download that fails is listed; retrying it shows the error
        String missing = ConstURL.BASE_URL + "files/none.txt";
        // The server has no such file, so the task ends in error.
        DownLoadFileUtils.DownLoadFile(missing, "none.txt", new FileInfoBean("none.txt", "1B", "99", "3"), NONE);
        final DownloadManager manager = DownloadService.getDownloadManager();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one task, and it is in ERROR.
                return manager.getAllTask().size() == 1 && manager.getAllTask().get(0).getState() == DownloadManager.ERROR;
            }
        });
        final MyDownloadActivity a = openDownloads();
        // On a failed row the start button retries it.
        row(a, "none.txt").findViewById(R.id.start).performClick();
        waitForToast("下载失败");
        waitForToast("所有下载线程结束，部分下载未完成");
        // The failed row stays in the running list.
        assertTrue(shows(a, "none.txt"));

        // no record yet: the history shows the empty page
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // blank can be null before the empty page is inflated; isShown also needs every
                // ancestor visible.
                return a.findViewById(R.id.blank) != null && a.findViewById(R.id.blank).isShown();
            }
        });
        // a video kept off MIUI goes to the system player; a record whose file is gone says so
        File video = new File(FileUtil.getDirAbsolutPath(Config.getmPolyvdownload()), "本地.mp4");
        // One byte is enough: opening the record only checks that the file is there.
        Files.write(video.toPath(), new byte[]{1});
        for (String name : new String[]{"本地.mp4", "已删除.mp4"}) {
            // Two records are created through the server API with file_id equal to the name; only
            // 本地.mp4 has a file on disk.
            call("download/create", "{\"_t\":\"" + token + "\",\"key\":\"t6-device-2\",\"file_id\":\"" + name
                    + "\",\"status\":\"3\",\"type\":\"2\",\"name\":\"" + name + "\",\"size\":\"1B\"}");
        }
        StubServer.PAGE_SIZE = 1; // a record a page
        // The finally block restores the page size even if a check fails.
        try {
            ((TabLayout) a.findViewById(R.id.mTablayout)).getTabAt(1).select();
            // With one record a page, the first page shows 已删除.mp4, the record created last.
            waitUntil(showing(a, "已删除.mp4"));
            // a load-more that fails is asked for again by the next one
            MaterialRefreshLayout pull = a.findViewById(R.id.mMaterialRefreshLayout);
            ConstURL.BASE_URL = "http://127.0.0.1:1/";
            pull.autoRefreshLoadMore();
            // Restored right after the load was issued, so the next load more reaches the server.
            ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
            View spinner = pull.getChildAt(pull.getChildCount() - 1);
            // The failed load has ended when its spinner is gone.
            waitUntil(() -> spinner.getVisibility() == View.GONE);
            pull.autoRefreshLoadMore();
            // 本地.mp4 on the next page shows the failed page was asked for again, not skipped.
            waitUntil(showing(a, "本地.mp4"));
        } finally {
            StubServer.PAGE_SIZE = 10;
        }
        row(a, "本地.mp4").performClick();
        Intent view = nextStarted(a);
        assertEquals("video/*", view.getType());
        assertEquals(Uri.fromFile(video), view.getData());
        row(a, "已删除.mp4").performClick();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // A missing file starts nothing.
        assertEquals(null, nextStarted(a));
        // and so does one whose folder cannot be made
        File folder = video.getParentFile();
        // The folder becomes a plain file of the same name, so it cannot be created as a folder.
        assertTrue(video.delete() && folder.delete() && folder.createNewFile());
        int shown = ShadowToast.shownToastCount();
        row(a, "本地.mp4").performClick();
        // Exactly one new toast for the click.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Removes that file so later tests can create the folder again.
        folder.delete();
    }

    @Test
    public void localVideoPlaysItsPathWithControls() throws Exception {
        File f = new File(FileUtil.getDirAbsolutPath(Config.getmPolyvdownload()), "demo.mp4");
        // The content does not matter: the shadow VideoView only records the path.
        Files.write(f.toPath(), new byte[]{1});
        LocalVideoActivity a = start(LocalVideoActivity.class, new Intent().putExtra("path", f.getPath()));
        VideoView v = a.findViewById(R.id.video1);
        assertEquals(f.getAbsolutePath(), shadowOf(v).getVideoPath());
        // START means playback was begun, and the field read next shows a media controller
        // attached.
        assertEquals(ShadowVideoView.START, shadowOf(v).getCurrentVideoState());
        assertNotNull(ReflectionHelpers.getField(v, "mMediaController"));
    }

    @Test
    public void feedbackIsCountedSentAndCloses() throws Exception {
        signIn("13900006003");
        ComplaintActivity a = start(ComplaintActivity.class, null);
        type(a, R.id.ed_text, "希望增加夜间模式");
        // The counter is characters typed over 300; the text has 8 characters.
        assertEquals("8/300", ((TextView) a.findViewById(R.id.tv_text_count)).getText().toString());
        click(a, R.id.btn_jb);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRulesEmptyOverLongAndRefused() throws Exception {
        // No sign-in in this test, so the submit at the end is refused.
        ComplaintActivity a = start(ComplaintActivity.class, null);
        click(a, R.id.btn_jb);
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        // 301 characters, one over the limit.
        char[] text = new char[301];
        Arrays.fill(text, '字');
        type(a, R.id.ed_text, new String(text));
        // Over-long text is reported while typing, before any submit.
        assertEquals("评论内容不能大于300字", ShadowToast.getTextOfLatestToast());
        assertEquals("301/300", ((TextView) a.findViewById(R.id.tv_text_count)).getText().toString());
        click(a, R.id.btn_jb);
        assertEquals("字数不能超过300字", ShadowToast.getTextOfLatestToast());
        // exactly 300 is sent; without a login the server refuses and the text stays
        type(a, R.id.ed_text, new String(text, 0, 300));
        click(a, R.id.btn_jb);
        // The server answers 401, and the screen stays open with the text.
        waitForToast("登录已失效，请重新登录(401)");
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsServerTextAndVersionAfterStart() throws Exception {
        // The about screen is opened only once the welcome screen has finished.
        final WelcomActivity welcome = start(WelcomActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        final AboutUsActivity a = start(AboutUsActivity.class, null);
        waitUntil(showing(a, "  云文件是一款云端文档商店：分类浏览图片、视频、文档和文本，免费、会员免费或金币购买后下载，也可以上传和管理自己的照片和文件。"));
        // The label is "V" followed by the package's versionName.
        assertEquals("V" + a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName,
                ((TextView) a.findViewById(R.id.package_name)).getText().toString());
    }

    @Test
    public void pushJsonAndPlainMessagesShowNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // JSON with title and body uses them as they are; plain text gets the default title, with
        // the message as the body.
        String[][] cases = {{"{\"title\":\"新文档\",\"body\":\"产品手册已上架\"}", "新文档", "产品手册已上架"},
                {"今晚维护", "系统消息", "今晚维护"}};
        for (String[] c : cases) {
            app.sendBroadcast(new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("topic", "t").putExtra("message", c[0]));
            idle();
            // Both messages use notification id 1, so the second replaces the first and is the one
            // read here.
            Notification n = nm.getNotification(1);
            assertEquals(c[1], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(c[2], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }
}
