/*
 * Drives the photo, text, web and video document screens under Robolectric against the stub
 * server. Each test signs in its own phone number and starts a screen with an intent that carries
 * the file id plus extras for that type. It then polls until the bottom button's label settles,
 * because the label depends on the server's answer. The label and the visibility of the ll_layout
 * bar show whether the user gets the content or is sent to membership or purchase. The video tests
 * drive the lifecycle through an ActivityController and move the main looper's clock to reach the
 * trial limit.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.ui.home.LookPhotoActivity;
import com.obveren.yunfile.ui.home.TextActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.me.OpenMemberActivity;
import com.obveren.yunfile.ui.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestPayments.creditCoins;

/** Opening a document. */
public class OpenDocumentTest extends AppTestBase {

    /**
     * Runs before every test and makes a connected Wi-Fi network the active one on the shadow
     * ConnectivityManager, so any connectivity check in the screens sees a network.
     */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state CONNECTED, type Wi-Fi, subtype 0, available true and
        // state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Document 11 is free: the label becomes 下载, the bar stays hidden and the real image loads.
     * Document 12 needs membership: the placeholder image stays, the bar shows and the button
     * leads to OpenMemberActivity.
     */
    @Test
    public void photoShowsTheImageOnlyWhereTheUserMayHaveIt() throws Exception {
        signIn("13900002101");
        final LookPhotoActivity free = start(LookPhotoActivity.class, doc("11").putExtra("sendtype", "findfile")
                .putExtra("images", base() + "files/red.png"));
        waitUntil(labelIs(free, "下载"));
        assertEquals(View.GONE, free.findViewById(R.id.ll_layout).getVisibility());
        final ImageView image = free.findViewById(R.id.iv_image);
        // The image arrives asynchronously. The wait ends only once a drawable exists that was not
        // created from the photo3x placeholder resource.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.photo3x;
            }
        });

        LookPhotoActivity members = start(LookPhotoActivity.class, doc("12").putExtra("sendtype", "findfile")
                .putExtra("images", base() + "files/blue.png"));
        waitUntil(labelIs(members, "开通会员"));
        assertEquals(View.VISIBLE, members.findViewById(R.id.ll_layout).getVisibility());
        ImageView hidden = members.findViewById(R.id.iv_image);
        // A locked photo keeps the placeholder drawable rather than the fetched image.
        assertEquals(R.mipmap.photo3x, shadowOf(hidden.getDrawable()).getCreatedFromResId());
        click(members, R.id.tv_btn);
        assertEquals(OpenMemberActivity.class.getName(), nextStarted(members).getComponent().getClassName());
    }

    /**
     * Document 17 moves through three labels as the user's state changes: 开通会员 for a non-member,
     * 购买 after makeMember, and 下载 after the purchase. A new activity is started for each state so
     * the label comes from a fresh server answer.
     */
    @Test
    public void textShowsTheContentAndLabelsByMembershipSaleTypeAndPurchase() throws Exception {
        String t = signIn("13900002102");
        TextActivity free = start(TextActivity.class, doc("16"));
        waitUntil(labelIs(free, "下载"));
        assertEquals("云文件团队专注于文档的云端存储与分享。", ((TextView) free.findViewById(R.id.mWebView)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.ll_layout).getVisibility());

        TextActivity paid = start(TextActivity.class, doc("17"));
        waitUntil(labelIs(paid, "开通会员"));
        click(paid, R.id.tv_btn);
        assertEquals(OpenMemberActivity.class.getName(), nextStarted(paid).getComponent().getClassName());

        // Membership alone turns the label into 购买, not 下载, so document 17 also needs a purchase.
        makeMember("13900002102", t);
        waitUntil(labelIs(start(TextActivity.class, doc("17")), "购买"));
        // Credits 300 hundredths first so that the pay/create request below, for 300, is covered
        // by the balance.
        creditCoins(server, "13900002102", 300);
        // Builds the purchase request by hand as raw JSON, with the session token t and document
        // id 17.
        call("pay/create", "{\"_t\":\"" + t + "\",\"type\":\"3\",\"pay\":\"0\",\"money\":\"300\",\"price\":\"300\",\"info\":{\"id\":\"17\",\"type\":\"3\",\"coin\":\"300\"}}");
        TextActivity bought = start(TextActivity.class, doc("17"));
        waitUntil(labelIs(bought, "下载"));
        assertEquals(View.GONE, bought.findViewById(R.id.ll_layout).getVisibility());
    }

    /**
     * Covers three file kinds. A txt URL is loaded straight into the WebView. A pdf hides the
     * WebView and renders its text into the pdf view. A docx is wrapped in HTML that points the
     * online viewer at the file.
     */
    @Test
    public void webLoadsATxtShowsAPdfAndSendsOtherFilesToTheOnlineViewer() throws Exception {
        signIn("13900002103");
        String guide = base() + "files/guide.txt";
        WebActivity txt = start(WebActivity.class, doc("14").putExtra("sendtype", "findfile").putExtra("text", guide));
        waitUntil(labelIs(txt, "下载"));
        assertEquals(guide, shadowOf((WebView) txt.findViewById(R.id.mWebView)).getLastLoadedUrl());

        String manual = base() + "files/manual.pdf";
        final WebActivity pdf = start(WebActivity.class, doc("15").putExtra("sendtype", "findfile").putExtra("text", manual));
        waitUntil(labelIs(pdf, "开通会员"));
        // For a pdf the WebView is hidden and the R.id.pdf view shows the rendered text instead.
        assertEquals(View.GONE, pdf.findViewById(R.id.mWebView).getVisibility());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rendered text starts with the file's display name, then a page header, which
                // confirms that page 1 was drawn.
                return ((TextView) pdf.findViewById(R.id.pdf)).getText().toString().startsWith("产品手册.pdf\n第 1 页");
            }
        });
        // The fetched pdf is kept on disk in the preview directory under its display name.
        assertTrue(new File(FileUtil.getDirAbsolutPath(Config.getmPreview()), "产品手册.pdf").isFile());

        String report = base() + "files/report.docx";
        WebActivity office = start(WebActivity.class, doc("19").putExtra("sendtype", "findfile").putExtra("text", report));
        waitUntil(labelIs(office, "下载"));
        // The closing quote after the encoded src checks that the URL-encoded report address ends
        // the attribute, with nothing appended.
        assertTrue(shadowOf((WebView) office.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data
                .contains("https://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(report, "UTF-8") + "'"));
    }

    /**
     * A non-member gets a toast offering a 5-minute trial. The trial must not run out while the
     * screen is stopped, but it must run out once the screen is back. After that the button opens
     * a 试看结束 dialog whose update button leads to membership.
     */
    @Test
    public void videoStopsANonMemberAtTheTrialLimitAndOffersMembership() throws Exception {
        signIn("13900002104");
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class,
                doc("13").putExtra("vid", "demo_vid_1")).setup();
        VideoActivity video = c.get();
        waitUntil(labelIs(video, "开通会员"));
        assertTrue(ShadowToast.showedToast("您可试看5分钟"));
        final IjkVideoView player = video.findViewById(R.id.videoview);
        waitUntil(playing(player));
        c.pause().stop(); // the user leaves the screen: its trial timer stops with it
        // 300 seconds matches the 5-minute trial, so a timer that kept running while the screen
        // was stopped would fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // Real time lets any background thread post its result. The idle call that follows then
        // runs those posts, so a late end-of-trial toast would be caught by the assertion.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("试看结束，请购买或充值会员"));
        c.start().resume();
        // Once resumed, the trial end must be reported and playback must stop.
        waitForToast("试看结束，请购买或充值会员");
        assertFalse(player.isPlaying());

        click(video, R.id.tv_btn);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("试看结束", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.btn_update).performClick();
        assertEquals(OpenMemberActivity.class.getName(), nextStarted(video).getComponent().getClassName());
        c.pause().stop().destroy();
    }

    /** While the video has no file info (its request failed), its button and Back do not crash it. */
    @Test
    public void videoWithoutItsFileInfoTakesTheButtonAndBack() throws Exception {
        // Port 1 on localhost refuses the connection, so the file-info request made during setup
        // fails. The real base URL is restored right after setup so that later requests and tests
        // reach the stub server. Restoring it before setup would let the request succeed.
        ConstURL.BASE_URL = "http://127.0.0.1:1/";
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, doc("13").putExtra("vid", "demo_vid_1")).setup();
        ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // The failure shows up as a toast. Waiting for it makes sure the request has ended before
        // the button and Back are pressed.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        click(c.get(), R.id.tv_btn);
        // Back is sent as a down/up pair, as a real key press would be, and the activity must
        // finish in response.
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** A member whose balance equals the video's price may buy it. */
    @Test
    public void aVideoPricedAtTheWholeBalanceCanBeBought() throws Exception {
        String phone = "13900002105";
        String t = signIn(phone);
        makeMember(phone, t); // brings 10 coins; the video costs 20
        // 900 hundredths is 9 coins, so the balance is 10 + 9 = 19, one short of the video's 20.
        // The button must therefore give the 金币不足请充值 dialog.
        creditCoins(server, phone, 900);
        ActivityController<VideoActivity> c = video("18");
        waitUntil(labelIs(c.get(), "购买"));
        click(c.get(), R.id.tv_btn);
        assertEquals("金币不足请充值", dialogTitle());
        c.pause().stop().destroy();

        // 100 more hundredths is 1 coin, so the balance is exactly 20 and the confirm dialog shows
        // price 20 and balance 20.
        creditCoins(server, phone, 100);
        c = video("18");
        waitUntil(labelIs(c.get(), "购买"));
        click(c.get(), R.id.tv_btn);
        assertEquals("确认购买", dialogTitle());
        assertEquals("购买需要20金币,当前余额:20金币。10金币=1元", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_upgrade_text)).getText().toString());
        // Cancelling leaves the video unbought, which the trial check below relies on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // an unbought paid video stops at the trial limit and offers the purchase
        final IjkVideoView player = c.get().findViewById(R.id.videoview);
        waitUntil(playing(player));
        // Clears the latest dialog, so the wait below can only end on a dialog opened by the trial
        // limit.
        ShadowDialog.reset();
        // Advances past the 5-minute trial, 300 seconds, while the screen is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals("确认购买", dialogTitle());
        assertFalse(player.isPlaying());
        c.pause().stop().destroy();
    }

    /**
     * Builds and sets up a video screen with the demo_vid_2 vid, then idles the main looper so
     * posted work runs before the controller is returned. Callers must tear the screen down with
     * pause, stop and destroy.
     */
    private static ActivityController<VideoActivity> video(String id) {
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, doc(id).putExtra("vid", "demo_vid_2")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Reads the title of the most recent dialog. It throws if no dialog has been shown since the
     * last reset.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    /** A list row's extras that these screens use before fdoc/info answers: the document's id. */
    private static Intent doc(String id) {
        return new Intent().putExtra("fileid", id);
    }

    /**
     * Reads BASE_URL at call time, so file URLs always follow the address the app is currently
     * using.
     */
    private static String base() {
        return ConstURL.BASE_URL;
    }

    /**
     * Returns a condition for waitUntil that looks up tv_btn again on each poll and compares its
     * whole text with the expected label.
     */
    private static Callable<Boolean> labelIs(final Activity a, final String label) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(((TextView) a.findViewById(R.id.tv_btn)).getText().toString());
            }
        };
    }

    /**
     * Returns a condition that holds while the player reports that it is playing.
     */
    private static Callable<Boolean> playing(final IjkVideoView player) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        };
    }
}
