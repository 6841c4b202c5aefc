/*
 * Exercises the my-documents tab under Robolectric against the local StubServer: uploading photos
 * and files, the paged photo and file lists, opening, downloading and deleting an item,
 * multi-select, and the photo gallery. Each test signs in and seeds files, either on emulated
 * external storage with save or directly on the server with upload. It then drives MainActivity's
 * 我的文档 tab and compares the screens with what myList reads back. Both lists are fragments nested
 * in MeFileFragment, found through page and rows. Network failures are simulated by briefly
 * pointing ConstURL.BASE_URL at a closed port, and cleanUp clears screens, download tasks and the
 * DialogManager dialog after each test.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonObject;
import com.lzy.okserver.download.DownloadService;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.mefile.FileFragment;
import com.obveren.yunfile.ui.mefile.MeFileFragment;
import com.obveren.yunfile.ui.mefile.MyFileActivity;
import com.obveren.yunfile.ui.mefile.MyFilePhotoActivity;
import com.obveren.yunfile.ui.mefile.PhotoListFragment;
import com.obveren.yunfile.ui.mefile.PhotosGalleryActivity;
import com.obveren.yunfile.ui.mefile.SelectFlieActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My documents: upload, the two lists, open one, select several, the photo gallery. */
public class MyDocumentsTest extends AppTestBase {

    @After
    public void cleanUp() throws Exception {
        // destroying unregisters the list fragments from EventBus; the download manager is shared
        closeScreens();
        // Tasks left in the manager would otherwise carry over into the next test.
        DownloadService.getDownloadManager().removeAllTask();
        // Closes any loading dialog that DialogManager still holds open.
        DialogManager.dimissDialog();
    }

    @Test
    public void uploadPhotosOneAfterAnotherAndListThem() throws Exception {
        String t = signIn("13900004001");
        // Eight photos are written under DCIM on emulated external storage so the picker can list
        // them.
        for (int i = 1; i <= 8; i++) save("DCIM/p" + i + ".png", "photo" + i);
        MainActivity main = myDocuments();
        click(main, R.id.iv_upload);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_pop).getVisibility());
        click(main, R.id.iv_uploadTP);
        assertEquals(View.GONE, main.findViewById(R.id.ll_pop).getVisibility());
        pickPhotos(main, 8, null);
        // The same dialog reads 1 of 8 while uploads run and 8 of 8 once the chain ends, so the
        // photos go up one at a time.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("图片已上传（1/8）请稍等～～～"));
        waitForToast("上传成功!");
        assertTrue(texts(d.getWindow().getDecorView()).contains("图片已上传（8/8）请稍等～～～"));
        assertFalse(d.isShowing());
        // p8 tops the list, so the newest upload shows first; the server holds all 8 as type 1 and
        // none as files.
        RecyclerView photos = rows(page(main, PhotoListFragment.class));
        waitUntil(() -> photos.getAdapter().getItemCount() == 8);
        assertEquals("p8.png", texts(photos).get(0));
        assertEquals(8, myList(t, "1").size());
        assertEquals(0, rows(page(main, FileFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void failedPhotoUploadStopsTheChainWithServersMessage() throws Exception {
        String t = signIn("13900004002");
        for (int i = 1; i <= 3; i++) save("DCIM/p" + i + ".png", "photo" + i);
        MainActivity main = myDocuments();
        click(main, R.id.iv_upload);
        click(main, R.id.iv_uploadTP);
        pickPhotos(main, 3, "DCIM/p2.png"); // p2 is gone before it is read
        // The server rejects the empty upload with 400 and the chain stops there: no success
        // toast, only p1 reached the server, and p3 was never sent.
        waitForToast("文件为空(400)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("上传成功!"));
        assertEquals("p1.png", myList(t, "1").get(0).get("name").getAsString());
        assertEquals(1, myList(t, "1").size());
    }

    @Test
    public void uploadFileThroughSystemPickerAndListIt() throws Exception {
        signIn("13900004003");
        MainActivity main = myDocuments();
        click(main, R.id.iv_upload);
        click(main, R.id.iv_uploadWD);
        // The upload button starts a chooser wrapping ACTION_GET_CONTENT for any type, and the
        // test answers that chooser intent itself.
        Intent chooser = nextStarted(main);
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("*/*", get.getType());
        // the system's picker answers with a file, then (another time) with a content Uri
        Uri file = Uri.fromFile(save("Download/notes.txt", "hello"));
        // The first answer is a file Uri, read straight from disk.
        Shadows.shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("文件正在上传请稍等～～～"));
        waitForToast("上传成功!");
        RecyclerView files = rows(page(main, FileFragment.class));
        waitUntil(() -> texts(files).contains("notes.txt"));
        Uri content = Uri.parse("content://com.android.providers.downloads.documents/document/report.pdf");
        Shadows.shadowOf(main.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("%PDF".getBytes()));
        // A content Uri is read through the content resolver, where the test has registered a
        // four-byte stream; the list then has two rows with report.pdf first.
        Shadows.shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(content));
        waitUntil(() -> files.getAdapter().getItemCount() == 2 && texts(files).get(0).equals("report.pdf"));
        // Index 1 of the row texts is the first row's size: the four bytes of "%PDF" show as 4B.
        assertEquals("4B", texts(files).get(1));
        assertEquals(0, rows(page(main, PhotoListFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void myListsShowEmptyReloadAndPage() throws Exception {
        String t = signIn("13900004004");
        MainActivity main = myDocuments();
        View photoPage = page(main, PhotoListFragment.class), filePage = page(main, FileFragment.class);
        // Both fragments show their empty views before anything is uploaded.
        waitUntil(() -> texts(photoPage).contains("暂无数据") && texts(filePage).contains("暂无数据"));
        // 12 photos go straight to the server, then a.txt, then 10 more files, so a.txt is the
        // oldest file and falls on the second page of 10.
        for (int i = 1; i <= 12; i++) upload(t, "img", "p" + i + ".png", "photo");
        upload(t, "file", "a.txt", "text");
        for (int i = 1; i <= 10; i++) upload(t, "file", "f" + i + ".txt", "text");
        MaterialRefreshLayout pull = photoPage.findViewById(R.id.mMaterialRefreshLayout);
        RecyclerView photos = rows(photoPage);
        // A refresh is needed because the lists were loaded while still empty; p12 then tops the
        // first page of 10.
        pull.autoRefresh();
        waitUntil(() -> photos.getAdapter().getItemCount() == 10);
        assertFalse(texts(photoPage).contains("暂无数据"));
        assertEquals("p12.png", texts(photos).get(0));
        failLoadMore(pull); // the failed page is the one the next load-more asks for
        pull.autoRefreshLoadMore();
        // The load-more after the failure brings rows 11 and 12; the next one finds nothing and
        // leaves 12.
        waitUntil(() -> photos.getAdapter().getItemCount() == 12);
        pull.autoRefreshLoadMore();
        waitForToast("暂无更多数据");
        assertEquals(12, photos.getAdapter().getItemCount());
        // Refreshing goes back to a single page of 10.
        pull.autoRefresh();
        waitUntil(() -> photos.getAdapter().getItemCount() == 10);
        MaterialRefreshLayout filePull = filePage.findViewById(R.id.mMaterialRefreshLayout);
        RecyclerView files = rows(filePage);
        filePull.autoRefresh();
        waitUntil(() -> files.getAdapter().getItemCount() == 10);
        // Scrolling to row 9 first lets the test check afterwards that the load-more did not reset
        // the list to the top.
        files.scrollToPosition(9);
        failLoadMore(filePull);
        filePull.autoRefreshLoadMore();
        waitUntil(() -> files.getAdapter().getItemCount() == 11);
        assertTrue(files.canScrollVertically(-1)); // the next page is added below where the user was
        // Scrolls to the 11th row and idles so its view is bound before a.txt is looked for.
        files.scrollToPosition(10);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(files).contains("a.txt"));
    }

    @Test
    public void openMyPhotoDownloadAndDeleteIt() throws Exception {
        String t = signIn("13900004005");
        // p1 holds the six bytes "photo1", which the screen shows as 6B.
        upload(t, "img", "p1.png", "photo1");
        // The connectivity manager reports a connected Wi-Fi network before the download is tried.
        wifi();
        MainActivity main = myDocuments();
        RecyclerView photos = rows(page(main, PhotoListFragment.class));
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        MyFilePhotoActivity photo = openRow(main, photos, MyFilePhotoActivity.class);
        assertEquals("p1.png", text(photo, R.id.tv_filename));
        assertEquals("6B", text(photo, R.id.tv_filesize));
        assertEquals("p1.png", text(photo, R.id.toolbar_title));
        click(photo, R.id.toolbar_menu_right);
        click(photo, R.id.tv_download);
        // The download lands in FileUtil's image directory under the photo's own name.
        File saved = new File(FileUtil.getDirAbsolutPath("image"), "p1.png");
        waitForToast("下载完成");
        assertEquals("photo1", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        // The toolbar menu is opened again before delete, as it was before download.
        click(photo, R.id.toolbar_menu_right);
        photo.findViewById(R.id.tv_delete).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows while the delete request is out and is closed by the time the
        // success toast appears; the photo screen then finishes and the list shows its empty view.
        assertTrue(loading.isShowing());
        waitForToast("删除成功！");
        assertFalse(loading.isShowing());
        assertTrue(photo.isFinishing());
        waitUntil(() -> texts(page(main, PhotoListFragment.class)).contains("暂无数据"));
        assertEquals(0, myList(t, "1").size());
    }

    @Test
    public void tapOnMyPhotoOpensTheGalleryOverMyPhotosAtIt() throws Exception {
        String t = signIn("13900004010");
        upload(t, "img", "p1.png", "photo1");
        upload(t, "img", "p2.png", "photo2");
        MainActivity main = myDocuments();
        RecyclerView photos = rows(page(main, PhotoListFragment.class));
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        // Row 1 is opened; the gallery gets the server's big-image URLs (images.b) in list order,
        // and its indicator reads 2/2, the tapped row's position.
        MyFilePhotoActivity photo = openRow(main, photos, 1, MyFilePhotoActivity.class);
        click(photo, R.id.iv_image);
        Intent next = nextStarted(photo);
        assertEquals(PhotosGalleryActivity.class.getName(), next.getComponent().getClassName());
        List<String> urls = new ArrayList<>();
        for (JsonObject o : myList(t, "1")) urls.add(o.getAsJsonObject("images").get("b").getAsString());
        assertEquals(urls, next.getStringArrayListExtra(PhotosGalleryActivity.EXTRA_IMAGE_URLS));
        assertEquals("2/2", text(start(PhotosGalleryActivity.class, next), R.id.indicator));
    }

    @Test
    public void myFileOpensInItsViewerAndDeletesWithLoadingClosed() throws Exception {
        String t = signIn("13900004006");
        upload(t, "file", "notes.txt", "hello");
        // Three kinds of file: text, a real PDF from the seed folder, and a docx.
        upload(t, "file", "manual.pdf", Files.readAllBytes(new File("stubs/server/seed/files/manual.pdf").toPath()));
        upload(t, "file", "plan.docx", "docx");
        wifi();
        MainActivity main = myDocuments();
        RecyclerView files = rows(page(main, FileFragment.class));
        waitUntil(() -> files.getAdapter().getItemCount() == 3);
        // The list is newest first, so row 0 is plan.docx and the server's first entry holds its
        // doc URL.
        String url = myList(t, "2").get(0).get("doc").getAsString();
        // The docx is shown through the Office web viewer: the page data loaded into the WebView
        // embeds the URL-encoded doc link as src.
        MyFileActivity other = openRow(main, files, MyFileActivity.class);
        assertTrue(Shadows.shadowOf((android.webkit.WebView) other.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data
                .contains("https://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(url, "UTF-8") + "'"));
        // The PDF opens in the built-in viewer, whose pdf text view shows a page label once it has
        // rendered.
        MyFileActivity pdf = openRow(main, files, 1, MyFileActivity.class);
        waitUntil(() -> text(pdf, R.id.pdf).contains("页"));
        // The plain text file is loaded into the WebView straight from its doc URL.
        MyFileActivity txt = openRow(main, files, 2, MyFileActivity.class);
        assertEquals(myList(t, "2").get(2).get("doc").getAsString(),
                Shadows.shadowOf((android.webkit.WebView) txt.findViewById(R.id.mWebView)).getLastLoadedUrl());
        click(txt, R.id.toolbar_menu_right);
        click(txt, R.id.tv_download);
        waitForToast("下载完成");
        assertEquals("hello", new String(Files.readAllBytes(new File(FileUtil.getDirAbsolutPath("file"), "notes.txt").toPath()), "UTF-8"));
        // Deleting notes.txt closes the loading dialog and brings the list down to two rows.
        click(txt, R.id.tv_delete);
        waitForToast("删除成功！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> files.getAdapter().getItemCount() == 2);
        // deleting what is already gone: the loading closes and the server's message shows
        String id = myList(t, "2").get(0).get("id").getAsString();
        // The plan.docx still shown by other is deleted directly through the server, so that
        // screen's own delete then meets a 404.
        call("mydoc/delete", "{\"_t\":\"" + t + "\",\"id\":[\"" + id + "\"]}");
        click(other, R.id.tv_delete);
        waitForToast("文件不存在(404)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the recorded toasts means the identical 404 message checked next cannot be the
        // one already shown.
        ShadowToast.reset();
        // WebActivity opened for a my-file id offers the same delete and handles the 404 the same
        // way.
        Intent i = new Intent(main, WebActivity.class).putExtra("sendtype", "myfile").putExtra("fileid", id);
        WebActivity web = start(WebActivity.class, i);
        click(web, R.id.tv_delete);
        waitForToast("文件不存在(404)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectSeveralFollowsTheTabDownloadsAndDeletes() throws Exception {
        String t = signIn("13900004007");
        upload(t, "img", "p1.png", "photo1");
        upload(t, "file", "a.txt", "aaa");
        upload(t, "file", "b.txt", "bbb");
        wifi();
        MainActivity main = myDocuments();
        ViewPager pager = main.findViewById(R.id.viewpager);
        RecyclerView files = rows(page(main, FileFragment.class));
        waitUntil(() -> files.getAdapter().getItemCount() == 2);
        // Pager page 1 is the file tab, and the select screen gets "1" as its url extra; page 0
        // later gives "0".
        pager.setCurrentItem(1);
        click(main, R.id.iv_xuanze);
        Intent sel = nextStarted(main);
        assertEquals("1", sel.getStringExtra("url"));
        SelectFlieActivity select = start(SelectFlieActivity.class, sel);
        // With nothing checked, download and delete both refuse with the same toast; the reset in
        // between makes the second wait need a fresh toast.
        click(select, R.id.tv_download);
        waitForToast("请选择文件");
        ShadowToast.reset();
        click(select, R.id.tv_delete);
        waitForToast("请选择文件");
        RecyclerView list = (RecyclerView) ((ViewGroup) select.findViewById(R.id.mEasyRecylerView)).getChildAt(0);
        // Row 1 is a.txt, the older file, so only a.txt downloads and b.txt stays absent.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mCheckBox).performClick();
        click(select, R.id.tv_download);
        waitForToast("下载完成");
        assertTrue(new File(FileUtil.getDirAbsolutPath("file"), "a.txt").exists());
        assertFalse(new File(FileUtil.getDirAbsolutPath("file"), "b.txt").exists());
        // Select-all flips the button label, and deleting everything finishes the select screen
        // and empties both the file page and the server list.
        click(select, R.id.tv_allQX);
        assertEquals("取消全选", text(select, R.id.tv_allQX));
        click(select, R.id.tv_delete);
        waitForToast("删除成功！");
        assertTrue(select.isFinishing());
        waitUntil(() -> texts(page(main, FileFragment.class)).contains("暂无数据"));
        assertEquals(0, myList(t, "2").size());
        // With no files left, the select button shows a refusal toast instead of opening the
        // screen.
        click(main, R.id.iv_xuanze);
        waitForToast("请先上传文件");
        pager.setCurrentItem(0);
        click(main, R.id.iv_xuanze);
        sel = nextStarted(main);
        assertEquals("0", sel.getStringExtra("url"));
        select = start(SelectFlieActivity.class, sel);
        click(select, R.id.tv_allQX);
        click(select, R.id.tv_download);
        // Waiting on a length of 6, the size of "photo1", confirms the whole photo was written.
        waitUntil(() -> new File(FileUtil.getDirAbsolutPath("image"), "p1.png").length() == 6);
        click(select, R.id.tv_delete);
        waitUntil(() -> texts(page(main, PhotoListFragment.class)).contains("暂无数据"));
        // With no photos left, the photo tab gives its own refusal toast.
        click(main, R.id.iv_xuanze);
        waitForToast("请上传图片");
    }

    @Test
    public void galleryShowsSwipesDeletesAndReturnsTheRest() throws Exception {
        // Two local paths and one server URL; starting at index 1 shows 2/3.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", ConstURL.BASE_URL + "files/red.png"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotosGalleryActivity.class)
                .putStringArrayListExtra(PhotosGalleryActivity.EXTRA_IMAGE_URLS, paths)
                .putExtra(PhotosGalleryActivity.EXTRA_IMAGE_INDEX, 1);
        PhotosGalleryActivity g = start(PhotosGalleryActivity.class, i);
        assertEquals("2/3", text(g, R.id.indicator));
        ((ViewPager) g.findViewById(R.id.photos_viewPage)).setCurrentItem(2);
        assertEquals("3/3", text(g, R.id.indicator));
        // The negative button leaves the set unchanged; the positive one removes the current
        // photo, and idling lets the pager and indicator settle on 2/2.
        click(g, R.id.gallery_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("3/3", text(g, R.id.indicator));
        click(g, R.id.gallery_delete);
        assertEquals("确认删除", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(g, R.id.indicator));
        // OK finishes with a photos result holding the two remaining paths, since the server URL
        // was the one deleted.
        click(g, R.id.gallery_ok);
        assertTrue(g.isFinishing());
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"), Shadows.shadowOf(g).getResultIntent().getStringArrayListExtra("photos"));
        // deleting the only photo returns an empty list at once
        i.putStringArrayListExtra(PhotosGalleryActivity.EXTRA_IMAGE_URLS, new ArrayList<>(Arrays.asList("/sdcard/a.png")));
        // The same intent is reused with a single path and index 0.
        PhotosGalleryActivity one = start(PhotosGalleryActivity.class, i.putExtra(PhotosGalleryActivity.EXTRA_IMAGE_INDEX, 0));
        click(one, R.id.gallery_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.isFinishing());
        assertTrue(Shadows.shadowOf(one).getResultIntent().getStringArrayListExtra("photos").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** Signed-in MainActivity on its 我的文档 tab. */
    private MainActivity myDocuments() {
        // Clicking the TAB_AREA child and idling the looper lets the tab switch finish before the
        // title is checked.
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_AREA).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的文档", text(main, R.id.toolbar_title));
        return main;
    }

    /** Plays the user in the photo picker: ticks the first n, optionally loses one file, and hands the result back. */
    private static void pickPhotos(MainActivity main, int n, String lost) {
        // The picker is built and set up from the intent MainActivity started, so its list is
        // filled from the saved photos.
        Intent pick = nextStarted(main);
        ActivityController<PhotoPickerActivity> c = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup();
        ListView lv = c.get().findViewById(android.R.id.list);
        // Clicks go through the adapter's own views for positions 0 to n-1.
        for (int i = 0; i < n; i++) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // The lost file is deleted after it was ticked but before the result goes back, so the
        // upload chain finds it missing.
        if (lost != null) new File(Environment.getExternalStorageDirectory(), lost).delete();
        c.get().findViewById(android.R.id.button1).performClick();
        // The picker's own result code and intent are fed back to MainActivity as the answer to
        // its pick request.
        Shadows.shadowOf(main).receiveResult(pick, Shadows.shadowOf(c.get()).getResultCode(), Shadows.shadowOf(c.get()).getResultIntent());
    }

    private <T extends Activity> T openRow(MainActivity main, RecyclerView rv, Class<T> cls) {
        // Opens the first row.
        return openRow(main, rv, 0, cls);
    }

    private <T extends Activity> T openRow(MainActivity main, RecyclerView rv, int row, Class<T> cls) {
        // The click goes to ll_item inside the row; the started intent's class is checked against
        // cls before it is started as the next screen.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_item).performClick();
        Intent next = nextStarted(main);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static View page(MainActivity a, Class<? extends Fragment> cls) {
        // Both lists are child fragments of MeFileFragment, so the search goes one level down; if
        // no fragment of the class is found, it throws AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFileFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) return c.getView();
                }
            }
        }
        throw new AssertionError("no " + cls);
    }

    private static RecyclerView rows(View page) {
        // The RecyclerView is the first child of the EasyRecylerView container.
        return (RecyclerView) ((ViewGroup) page.findViewById(R.id.EasyRecylerView)).getChildAt(0);
    }

    /** A load-more that fails on the network (the stand-in's progress bar is its second child). */
    private static void failLoadMore(MaterialRefreshLayout pull) {
        ConstURL.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        pull.autoRefreshLoadMore();
        // The address is restored right after the request is sent, so only this one load-more
        // fails.
        ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // Child 1 of the refresh layout turning GONE marks the failed load-more as finished.
        waitUntil(() -> pull.getChildAt(1).getVisibility() == View.GONE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void upload(String t, String kind, String name, String content) throws Exception {
        // Text content is sent as its UTF-8 bytes.
        upload(t, kind, name, content.getBytes("UTF-8"));
    }

    private static void upload(String t, String kind, String name, byte[] data) throws Exception {
        String b64 = Base64.getEncoder().encodeToString(data);
        // Kind img posts to mydoc/uploadimg under the image field; any other kind, such as file,
        // posts to mydoc/upload plus that kind under the file field, base64 encoded.
        call("mydoc/upload" + kind, "{\"_t\":\"" + t + "\",\"name\":\"" + name + "\",\"" + (kind.equals("img") ? "image" : "file") + "\":\"" + b64 + "\"}");
    }

    private static List<JsonObject> myList(String t, String type) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // Only page 1 is read, so the result holds at most one page; the tests use type 1 for
        // photos and type 2 for files.
        call("mydoc/list", "{\"_t\":\"" + t + "\",\"type\":\"" + type + "\",\"pn\":\"1\"}").getAsJsonArray("list").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static File save(String path, String content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first so that paths such as DCIM/p1.png can be written on
        // fresh emulated storage.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }
}
