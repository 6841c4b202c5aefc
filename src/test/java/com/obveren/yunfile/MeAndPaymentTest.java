/*
 * Drives the me tab, membership, wallet, the coin and points ledgers, payment and order screens
 * under Robolectric against the local StubServer, and compares what the screens show with what the
 * server holds. Each test signs in with its own phone number and seeds server state through
 * creditCoins, markPaid or direct call(...) requests. It then starts activities and waits for
 * their asynchronous replies with waitUntil or waitForToast. Launches are checked by taking the
 * next started Intent instead of running it. A payment completes only after the test marks the
 * order paid on the server and then delivers the provider's answer, either an Alipay handler
 * message or a WeChat EventBus event.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.RefreshWXPaySuccess;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.home.TextActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.me.IntegralDetailsActivity;
import com.obveren.yunfile.ui.me.MoneyDetailsActivity;
import com.obveren.yunfile.ui.me.MyMemberActivity;
import com.obveren.yunfile.ui.me.MyOrderActivity;
import com.obveren.yunfile.ui.me.MyWalletActivity;
import com.obveren.yunfile.ui.me.OpenMemberActivity;
import com.obveren.yunfile.ui.pay.PaymentActivity;
import com.obveren.yunfile.ui.pay.alipay.AlipayFlag;
import com.obveren.yunfile.ui.pay.alipay.AlipayHandler;
import com.obveren.yunfile.wxapi.WXPayEntryActivity;
import com.tumblr.remember.Remember;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static stubserver.TestPayments.creditCoins;
import static stubserver.TestPayments.lastOrderId;
import static stubserver.TestPayments.markPaid;

/**
 * The me tab, membership, wallet and its ledgers, payment (Alipay and WeChat, unpaid and paid) and
 * orders, driven through the screens against the stub server.
 */
public class MeAndPaymentTest extends AppTestBase {

    /**
     * The avatar is uploaded through the server before MainActivity starts, so the portrait wait
     * checks that the me tab ends up holding a decoded bitmap of it.
     */
    @Test
    public void meTabShowsProfile() throws Exception {
        String t = signIn("13900005001");
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/seed/files/red.png"));
        call("passport/uploadavatar", "{\"_t\":\"" + t + "\",\"image\":\"" + Base64.getEncoder().encodeToString(png) + "\"}");
        MainActivity main = start(MainActivity.class, null);
        meTab(main);
        waitUntil(() -> "用户5001".equals(text(main, R.id.tv_username)));
        assertEquals("开通会员", text(main, R.id.tv_open_member));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip).getVisibility());
        waitUntil(() -> ((ImageView) main.findViewById(R.id.iv_portrait)).getDrawable() instanceof BitmapDrawable);
        click(main, R.id.tv_open_member);
        assertEquals(OpenMemberActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void memberScreenShowsPlainUserAndPlansAndAPlanOpensPayment() throws Exception {
        signIn("13900005002");
        OpenMemberActivity a = start(OpenMemberActivity.class, null);
        waitUntil(() -> "普通用户".equals(text(a, R.id.tv_vip)));
        RecyclerView plans = a.findViewById(R.id.mMyEasyRecyclerView);
        // count returns -1 until an adapter is set, so this waits for the adapter and for both
        // plans from the server.
        waitUntil(() -> count(plans) == 2);
        assertTrue(texts(plans).containsAll(Arrays.asList("1个月", "(送10金币)", "￥18", "12个月", "(送200金币)", "￥168")));
        row(plans, 0).findViewById(R.id.tv_open30).performClick();
        Intent pay = nextStarted(a);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        IntentPayBean bean = (IntentPayBean) pay.getSerializableExtra("params");
        // The first plan, shown as ￥18, hands over price and money of 1800, so amounts travel in
        // hundredths of the shown yuan; valid_time 1 goes with the one-month plan.
        assertEquals(Arrays.asList("1", "1800", "1800", "1"),
                Arrays.asList(bean.getType(), bean.getPrice(), bean.getMoney(), bean.getInfo().get("valid_time")));
    }

    /**
     * Has no assertion: it passes as long as closing the screens while the passport/center reply
     * arrives late raises nothing.
     */
    @Test
    public void leavingTheMemberScreenBeforeItsReplyArrivesIsHarmless() throws Exception {
        signIn("13900005010");
        synchronized (server) { // the server answers passport/center only once the screen is gone
            close(start(OpenMemberActivity.class, null));
        }
        closeScreens(); // the reply arrives and runs nothing on the destroyed screen
    }

    @Test
    public void walletShowsBalanceRulesAndPackages() throws Exception {
        String phone = "13900005003";
        signIn(phone);
        // 1250 credited units show as 12.5 in tv_money, a factor of 100 between the server amount
        // and the shown balance.
        creditCoins(server, phone, 1250);
        MyWalletActivity w = start(MyWalletActivity.class, null);
        waitUntil(() -> "12.5".equals(text(w, R.id.tv_money)));
        assertEquals("0", text(w, R.id.tv_JF));
        click(w, R.id.ll_guize);
        assertEquals("金币仅限于app内购买文件。不能退款，不可提现。1元=10金币", ShadowToast.getTextOfLatestToast());
        RecyclerView packs = w.findViewById(R.id.mMyEasyRecyclerView);
        waitUntil(() -> count(packs) == 2);
        assertTrue(texts(packs).containsAll(Arrays.asList("60", "￥6", "300", "￥30")));
        // Row 1 is the 300-coin pack at ￥30: price 3000 is in hundredths of a yuan, and the coin
        // info 30000 is the shown 300 times 100.
        row(packs, 1).findViewById(R.id.tv_open6).performClick();
        IntentPayBean bean = (IntentPayBean) nextStarted(w).getSerializableExtra("params");
        assertEquals(Arrays.asList("2", "3000", "30000"), Arrays.asList(bean.getType(), bean.getPrice(), bean.getInfo().get("coin")));
        click(w, R.id.ll_money_detiles);
        assertEquals(MoneyDetailsActivity.class.getName(), nextStarted(w).getComponent().getClassName());
        click(w, R.id.ll_jifen_detiles);
        assertEquals(IntegralDetailsActivity.class.getName(), nextStarted(w).getComponent().getClassName());
    }

    @Test
    public void coinDetailsPageThroughTheLedgerAndNoPointsShowTheEmptyView() throws Exception {
        String phone = "13900005004";
        signIn(phone);
        // Credits 100, 200, up to 1100: eleven entries, one more than the 10 rows the first page
        // holds.
        for (int i = 1; i <= 11; i++) creditCoins(server, phone, i * 100);
        MoneyDetailsActivity m = start(MoneyDetailsActivity.class, null);
        RecyclerView rv = list(m);
        MaterialRefreshLayout pull = m.findViewById(R.id.mMaterialRefreshLayout);
        waitUntil(() -> count(rv) == 10);
        // Row 0 reads +11 coins, which is the last credit of 1100 divided by 100, so the ledger
        // lists the newest entry first.
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("充值", "+11金币")));
        pull.autoRefreshLoadMore();
        waitUntil(() -> count(rv) == 11);
        // The second load-more finds nothing past entry 11, so the toast shows and the row count
        // stays at 11.
        pull.autoRefreshLoadMore();
        waitForToast("暂无更多数据");
        assertEquals(11, count(rv));
        // A refresh goes back to the first page of 10 and drops the extra row.
        pull.autoRefresh();
        waitUntil(() -> count(rv) == 10);

        IntegralDetailsActivity points = start(IntegralDetailsActivity.class, null);
        waitUntil(() -> texts(points.findViewById(R.id.mEasyRecylerView)).contains("暂无数据"));

        // Replacing the stored token makes the next ledger request fail with 401, and the screen
        // shows the server's message followed by its code.
        Remember.putString(ConstantValues.TOKEN_VALUE, "expired");
        start(MoneyDetailsActivity.class, null);
        waitForToast("登录已失效，请重新登录(401)");
    }

    @Test
    public void unpaidAlipayAndWechatEachCancelTheirOwnOrder() throws Exception {
        String phone = "13900005005";
        signIn(phone);
        // The pay screen shows price 1800 as ￥18 and stamps the current time as yyyy-MM-dd HH:mm.
        PaymentActivity p = start(PaymentActivity.class, payIntent("1", "1800", "valid_time", "1"));
        assertEquals("￥18", text(p, R.id.tv_CZHM));
        assertTrue(text(p, R.id.tv_CZRQ).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // The Alipay attempt ends unpaid here, with both a cancel toast and a failure toast; the
        // order it created is then read back from the server.
        click(p, R.id.ll_zhifubaopay);
        waitForToast("取消支付");
        assertTrue(ShadowToast.showedToast("支付失败"));
        String alipayOrder = lastOrderId(server, phone);

        // Counting toasts first lets the wait catch the one new toast, even though its text
        // matches the earlier cancel toast.
        int shown = ShadowToast.shownToastCount();
        // Clicking WeChat creates a second order; the intent the screen then starts is handed to
        // WXPayEntryActivity to carry WeChat's answer back.
        click(p, R.id.ll_wexinpay);
        start(WXPayEntryActivity.class, startedFrom(p)); // WeChat hands back: the user cancelled
        waitUntil(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        String wechatOrder = lastOrderId(server, phone);
        assertNotEquals(alipayOrder, wechatOrder);
        // markPaid throws IllegalStateException for an order that is no longer pending, so
        // reaching fail means that order was never cancelled.
        for (String id : new String[]{alipayOrder, wechatOrder}) {
            try {
                markPaid(server, id);
                fail("order " + id + " is still pending");
            } catch (IllegalStateException cancelled) {
                // pay/cancel reached the server for this order
            }
        }
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessage() throws Exception {
        signIn("13900005009");
        // Type 2 with price 600 and coin 1 is refused by the server with a 400 message; afterwards
        // the screen stays open, starts nothing and closes its loading dialog.
        PaymentActivity p = start(PaymentActivity.class, payIntent("2", "600", "coin", "1"));
        click(p, R.id.ll_zhifubaopay);
        waitForToast("套餐不存在(400)");
        assertTrue(nextStarted(p) == null && !p.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidMembershipShowsOnMeTabAndMemberScreen() throws Exception {
        String phone = "13900005006";
        signIn(phone);
        MainActivity main = start(MainActivity.class, null);
        meTab(main);
        waitUntil(() -> "用户5006".equals(text(main, R.id.tv_username)));
        MyMemberActivity member = start(MyMemberActivity.class, null);
        RecyclerView plans = member.findViewById(R.id.mMyEasyRecyclerView);
        waitUntil(() -> count(plans) == 2);
        row(plans, 0).findViewById(R.id.tv_open30).performClick();
        // PaymentActivity is started with the very intent the member screen sent, so that member
        // screen is the one expected to finish on success.
        PaymentActivity pay = start(PaymentActivity.class, startedFrom(member));

        click(pay, R.id.ll_wexinpay);
        startedFrom(pay); // the stand-in's answer (unpaid) is dropped: this WeChat user pays
        markPaid(server, lastOrderId(server, phone)); // the provider's notice to the server
        EventBus.getDefault().post(new RefreshWXPaySuccess(0)); // WeChat's answer, as WXPayEntryActivity hands it on
        // A success event with code 0 finishes both the payment screen and the member screen that
        // opened it.
        assertTrue(pay.isFinishing() && member.isFinishing());
        close(pay);
        // After the payment screen closes, the me tab switches its open-member button to the renew
        // label, and a fresh member screen shows an expiry date.
        waitUntil(() -> "续费会员".equals(text(main, R.id.tv_open_member)));
        MyMemberActivity again = start(MyMemberActivity.class, null);
        waitUntil(() -> text(again, R.id.tv_vip).matches("会员 \\d{4}-\\d{2}-\\d{2} 到期"));
    }

    @Test
    public void paidCoinsShowInWalletAndPointsDetails() throws Exception {
        String phone = "13900005007";
        signIn(phone);
        MyWalletActivity w = start(MyWalletActivity.class, null);
        waitUntil(() -> "0".equals(text(w, R.id.tv_money)));
        RecyclerView packs = w.findViewById(R.id.mMyEasyRecyclerView);
        waitUntil(() -> count(packs) == 2);
        // Row 0 is the 60-coin pack at ￥6.
        row(packs, 0).findViewById(R.id.tv_open6).performClick();
        PaymentActivity pay = start(PaymentActivity.class, startedFrom(w));

        // performClick only runs the click handler; takeAlipayRequest then steps the looper and
        // removes the start message before it is handled.
        pay.findViewById(R.id.ll_zhifubaopay).performClick();
        AlipayHandler alipay = takeAlipayRequest(pay); // this Alipay user pays
        markPaid(server, lastOrderId(server, phone)); // the provider's notice to the server
        // Status 9000 leads to the success toast; the message is sent only after markPaid, so the
        // app's follow-up request sees a paid order.
        alipay.obtainMessage(AlipayFlag.SDK_PAY_FLAG, "resultStatus={9000};result={};memo={}").sendToTarget();
        waitForToast("充值成功");
        assertTrue(pay.isFinishing());
        close(pay);
        // The ￥6 pack leaves a balance of 60 coins and 6 points, and the points ledger lists +6.
        waitUntil(() -> "60".equals(text(w, R.id.tv_money)) && "6".equals(text(w, R.id.tv_JF)));
        IntegralDetailsActivity points = start(IntegralDetailsActivity.class, null);
        waitUntil(() -> texts(points.findViewById(R.id.mEasyRecylerView)).contains("+6积分"));
    }

    @Test
    public void ordersListBoughtDocumentsAndOpenTheirScreens() throws Exception {
        String phone = "13900005008";
        String t = signIn(phone);
        MyOrderActivity none = start(MyOrderActivity.class, null);
        waitUntil(() -> texts(none.findViewById(R.id.mEasyRecylerView)).contains("暂无数据"));

        // 800 credited units are 8 shown coins on the 100-to-1 scale, the same as the 3 + 5 coins
        // the two documents list; both are bought as type-3 orders with pay 0.
        creditCoins(server, phone, 800);
        for (String id : new String[]{"15", "17"}) {
            call("pay/create", "{\"_t\":\"" + t + "\",\"pay\":\"0\",\"type\":\"3\",\"info\":{\"id\":\"" + id + "\"}}");
        }
        // PAGE_SIZE is a static field read by the server, so the finally block sets it back to
        // keep later tests at 10 rows a page.
        StubServer.PAGE_SIZE = 1; // an order a page
        MyOrderActivity o = start(MyOrderActivity.class, null);
        RecyclerView rv = list(o);
        MaterialRefreshLayout pull = o.findViewById(R.id.mMaterialRefreshLayout);
        try {
            waitUntil(() -> count(rv) == 1);
            // a load-more that fails is asked for again by the next pull-up
            ConstURL.BASE_URL = "http://127.0.0.1:1/";
            pull.autoRefreshLoadMore();
            ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
            // String.valueOf guards against a null latest toast before any toast has shown; a
            // network failure is reported with code -1.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("(-1)"));
            pull.autoRefreshLoadMore();
            waitUntil(() -> count(rv) == 2);
        } finally {
            StubServer.PAGE_SIZE = 10;
        }
        // Document 17 was bought last and lists first; document 15 is the PDF in row 1.
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("会员须知", "3金币")));
        assertTrue(texts(row(rv, 1)).containsAll(Arrays.asList("产品手册.pdf", "5金币")));
        pull.autoRefreshLoadMore();
        waitForToast("暂无更多数据");
        assertEquals(2, count(rv));

        // The text-only document opens TextActivity with its text; the PDF opens WebActivity with
        // its id, is_buy 1 and its file URL.
        row(rv, 0).performClick();
        Intent text = nextStarted(o);
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("开通会员后，会员免费的文件可以直接查看和下载。", text.getStringExtra("text"));
        row(rv, 1).performClick();
        Intent web = nextStarted(o);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Arrays.asList("15", "1"), Arrays.asList(web.getStringExtra("fileid"), web.getStringExtra("is_buy")));
        assertTrue(web.getStringExtra("text").endsWith("/files/manual.pdf"));
    }

    // ---------------------------------------------------------------- helpers

    private static Intent payIntent(String type, String price, String key, String value) {
        // Builds the bean PaymentActivity reads from the params extra, with money equal to price
        // and the token taken from Remember, or an empty token when none is stored.
        IntentPayBean bean = new IntentPayBean();
        HashMap<String, String> info = new HashMap<>();
        info.put(key, value);
        bean.setInfo(info);
        bean.set_t(Remember.getString(ConstantValues.TOKEN_VALUE, ""));
        bean.setType(type);
        bean.setPrice(price);
        bean.setMoney(price);
        return new Intent().putExtra("params", bean);
    }

    /** Runs the main looper a task at a time until the app hands its order to Alipay, and takes it there. */
    private static AlipayHandler takeAlipayRequest(PaymentActivity pay) throws InterruptedException {
        AlipayHandler alipay = AlipayHandler.getAlipayHandler(pay);
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // Sleeping 10 ms between passes lets background threads post to the looper; the assertion
        // fails the test once 10 seconds pass without the start message.
        for (long end = System.currentTimeMillis() + 10000; !alipay.hasMessages(AlipayFlag.START_PAY_FLAG); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            while (!main.isIdle() && !alipay.hasMessages(AlipayFlag.START_PAY_FLAG)) main.runOneTask();
        }
        // Removing START_PAY_FLAG means the handler never acts on it; the returned handler then
        // takes the SDK_PAY_FLAG result the test sends.
        alipay.removeMessages(AlipayFlag.START_PAY_FLAG);
        return alipay;
    }

    private static void meTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Idling runs the work the tab click posted before the test reads the tab's views.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startedFrom(Activity a) {
        // A one-element array lets the lambda keep the intent it took, since a lambda cannot
        // assign a local; the wait repeats until a start is recorded.
        final Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = nextStarted(a)) != null);
        return got[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a) {
        // The RecyclerView is the first child of the list container.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.mEasyRecylerView)).getChildAt(0);
    }

    private static int count(RecyclerView rv) {
        // -1 marks a list with no adapter yet, so waits on a row count keep polling instead of
        // failing while the list is being built.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Idling lets a pending layout bind view holders; without it
        // findViewHolderForAdapterPosition can return null, and reading itemView would then throw.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
