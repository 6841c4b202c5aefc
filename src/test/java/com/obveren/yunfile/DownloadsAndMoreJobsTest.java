package com.obveren.yunfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.ui.me.LocalVideoActivity;
import com.obveren.yunfile.ui.me.MyDownloadActivity;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13, jobs 6-10: downloads, local video, feedback, about and push. */
public class DownloadsAndMoreJobsTest extends AppTestBase {
    private ActivityController<MyDownloadActivity> downloads;

    @After
    public void cleanUp() {
        server.holdFilesForTests(false);
        ShadowSystemProperties.reset();
        if (downloads != null) downloads.pause().stop().destroy();
        DownloadService.getDownloadManager().removeAllTask();
    }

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
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (its root ll_item) showing this text. */
    private static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v.getId() != R.id.ll_item) v = (View) v.getParent();
        return v;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(final Activity a, final String text) {
        a.getWindow().getDecorView().measure(0, 0);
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
        downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup();
        idle();
        return downloads.get();
    }

    @Test
    public void downloadsPauseResumeFinishThenHistoryOpensAndDeletes() throws Exception {
        String token = signIn("13900006001");
        Remember.putString("imei", "t6-device-1");
        String files = ConstURL.BASE_URL + "files/";
        final DownloadManager manager = DownloadService.getDownloadManager();
        server.holdFilesForTests(true);
        DownLoadFileUtils.downLoadImg(files + "red.png", "红色背景.png", new FileInfoBean("红色背景.png", "137B", "11", "1"), NONE);
        DownLoadFileUtils.DownLoadVideo(files + "demo.mp4", "入门演示视频.mp4", new FileInfoBean("入门演示视频.mp4", "56B", "13", "2"), NONE);
        DownLoadFileUtils.DownLoadFile(files + "guide.txt", "使用说明.txt", new FileInfoBean("使用说明.txt", "130B", "14", "3"), NONE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (DownloadInfo i : manager.getAllTask()) if (i.getDownloadLength() == 0) return false;
                return manager.getAllTask().size() == 3;
            }
        });

        // running tab: the three tasks; pausing the document keeps what it has
        final MyDownloadActivity a = openDownloads();
        assertTrue(shows(a, "红色背景.png") && shows(a, "入门演示视频.mp4") && shows(a, "使用说明.txt"));
        row(a, "使用说明.txt").findViewById(R.id.start).performClick();
        waitUntil(showing(a, Formatter.formatFileSize(a, 65) + "/" + Formatter.formatFileSize(a, 130)));
        assertEquals(DownloadManager.PAUSE, manager.getDownloadInfo(files + "guide.txt").getState());

        // the others finish, are recorded and leave the list
        server.holdFilesForTests(false);
        waitForToast("所有下载线程结束，部分下载未完成");
        assertFalse(shows(a, "红色背景.png") || shows(a, "入门演示视频.mp4"));
        assertEquals(1, manager.getAllTask().size());

        // resume: the document continues where it stopped and finishes
        row(a, "使用说明.txt").findViewById(R.id.start).performClick();
        waitForToast("所有下载任务完成");
        assertTrue(ShadowToast.showedToast("下载完成"));
        assertEquals(0, manager.getAllTask().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.kbview).getVisibility());
        File doc = new File(FileUtil.getDirAbsolutPath(Config.getmFile()), "使用说明.txt");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/files/guide.txt").toPath()), Files.readAllBytes(doc.toPath()));

        // history tab: the finished downloads, opened by type
        ((TabLayout) a.findViewById(R.id.mTablayout)).getTabAt(1).select();
        waitUntil(showing(a, "入门演示视频.mp4"));
        row(a, "红色背景.png").performClick();
        Intent image = nextStarted(a);
        assertEquals("image/*", image.getType());
        assertTrue(new File(image.getData().getPath()).isFile());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        row(a, "入门演示视频.mp4").performClick();
        Intent video = nextStarted(a);
        assertEquals(LocalVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(new File(video.getStringExtra("path")).isFile());
        row(a, "使用说明.txt").performClick();
        assertEquals(doc.getPath(), nextStarted(a).getData().getPath());

        // a long press, confirmed, deletes the record and the file
        row(a, "使用说明.txt").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        waitForToast("删除下载");
        assertFalse(doc.exists());
        assertEquals(2, call("download/record", "{\"_t\":\"" + token + "\",\"key\":\"t6-device-1\",\"pn\":\"1\"}").getAsJsonArray("list").size());
    }
}
