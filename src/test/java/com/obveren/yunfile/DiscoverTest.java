/*
 * Robolectric tests that drive the home grid, a category's paged document list and the search
 * screen against the stub server, checking rows, paging, error toasts and which screen each tap
 * starts. Each test signs in with its own phone number and starts a screen. It then polls with
 * waitUntil on Callables such as rowsAre and progressGone until the asynchronous loads have
 * settled. The stub server's static page size is set to two before each test and back to ten
 * after, so four documents span two pages. Some tests point the base URL at a port nothing listens
 * on, to make a request fail.
 */
package com.obveren.yunfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.ui.home.FindFileListActivity;
import com.obveren.yunfile.ui.home.LookPhotoActivity;
import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.home.SearchActivity;
import com.obveren.yunfile.ui.home.TextActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, a category's documents, search. */
public class DiscoverTest extends AppTestBase {

    @Before
    public void smallPages() {
        // Static, so it applies to every request the stub server answers from here on; with two a
        // page, a category of four documents has a second page to load.
        StubServer.PAGE_SIZE = 2; // the seed has only a few documents per category
    }

    @After
    public void normalPages() {
        // Puts the static back, so later tests in the same JVM do not inherit two items a page.
        StubServer.PAGE_SIZE = 10;
    }

    @Test
    public void homeShowsCategoriesAndBannerAndOpensThem() throws Exception {
        // A number used by no other test in this class.
        signIn("13900002001");
        MainActivity main = start(MainActivity.class, null);
        final RecyclerView grid = list(main);
        // Four categories; the span count checked next lays them out two to a row.
        waitUntil(rowsAre(grid, 4));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // texts() gives a cell's texts in order; the first is the category name.
        assertEquals("精选图片", texts(grid.getChildAt(0)).get(0));
        final SwipeRefreshLayout swipe = main.findViewById(R.id.mMaterialRefreshLayout);
        assertFalse(swipe.isRefreshing());

        // pull down: a fresh grid of the same categories
        final RecyclerView.Adapter before = grid.getAdapter();
        // The old adapter is kept because a refresh installs a new one; the wait below uses that
        // change to tell a reloaded grid from the current one.
        pullDown(swipe);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new adapter proves the reload ran, and the stopped spinner proves its
                // completion ran too.
                return grid.getAdapter() != before && !swipe.isRefreshing();
            }
        });
        // The new adapter may still be empty or awaiting layout, so the rows are awaited again
        // before getChildAt is used.
        waitUntil(rowsAre(grid, 4));

        // The third cell, index 2, carries cate_id 3.
        grid.getChildAt(2).findViewById(R.id.ll_findfile_itemlayout).performClick();
        // nextStarted gives the intent the activity last started, or null when it started none, as
        // checked below.
        Intent category = nextStarted(main);
        assertEquals(FindFileListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("cate_id"));
        // Starting the screen with the intent the tap built checks that its title extra reaches
        // the toolbar.
        FindFileListActivity files = start(FindFileListActivity.class, category);
        assertEquals("办公文档", ((TextView) files.findViewById(R.id.toolbar_title)).getText().toString());

        // the first banner has no link, the second one opens its link
        View banner = main.findViewById(R.id.mRollPagerView);
        // The banner is not swiped; turnTo lets its own timer page it to the wanted indicator.
        turnTo(banner, "1/2").performClick();
        assertNull(nextStarted(main));
        turnTo(banner, "2/2").performClick();
        Intent link = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/", link.getDataString());

        click(main, R.id.ll_search_layout);
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void homeLoadFailureShowsTheErrorAndStopsTheSpinner() throws Exception {
        signIn("13900002002");
        // Port 1 on the loopback address, so the request cannot reach the stub server.
        ConstURL.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        MainActivity main = start(MainActivity.class, null);
        final SwipeRefreshLayout swipe = main.findViewById(R.id.mMaterialRefreshLayout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        // The error toast ends with a code in parentheses; a failed connection gives -1 rather
        // than an HTTP status.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(-1)"));
    }

    @Test
    public void categoryListsPagesAndOpensEachTypeOfRow() throws Exception {
        signIn("13900002003");
        FindFileListActivity files = start(FindFileListActivity.class, category("3", "办公文档"));
        final RecyclerView rows = list(files);
        // With PAGE_SIZE 2, page one of category 3 is two rows.
        waitUntil(rowsAre(rows, 2));
        MaterialRefreshLayout refresh = files.findViewById(R.id.mMaterialRefreshLayout);
        ConstURL.BASE_URL = "http://127.0.0.1:1/"; // a failed load more: the next one asks for that page again
        refresh.autoRefreshLoadMore();
        // String.valueOf turns the null returned before any toast into "null", so endsWith cannot
        // throw.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("(-1)"));
        // Back to the stub server, so the next load more succeeds.
        ConstURL.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // This retry must fetch page two; a failed attempt that still advanced the page number
        // would skip it.
        refresh.autoRefreshLoadMore();
        waitUntil(rowsAre(rows, 4));
        // Index 2 is the first row of page two.
        assertEquals("公司简介", texts(rows.getChildAt(2)).get(0));
        refresh.autoRefreshLoadMore();
        // Page three is empty: the toast shows and the count stays four.
        waitForToast("暂无更多数据");
        assertEquals(4, rows.getAdapter().getItemCount());
        // A full refresh goes back to page one and replaces the rows instead of appending, so two
        // again.
        refresh.autoRefresh();
        waitUntil(rowsAre(rows, 2));

        // 使用说明.txt is a document file, 公司简介 a text without a file
        Intent web = openRow(files, rows, 0, WebActivity.class);
        assertEquals("14", web.getStringExtra("fileid"));
        // The text extra carries the document's file URL.
        assertTrue(web.getStringExtra("text").endsWith("/files/guide.txt"));
        refresh.autoRefreshLoadMore();
        waitUntil(rowsAre(rows, 4));
        // After paging again, index 2 is the text without a file, which opens TextActivity.
        assertEquals("16", openRow(files, rows, 2, TextActivity.class).getStringExtra("fileid"));

        // Photo and video categories open their own screens, with the image URL and the vid
        // extras.
        FindFileListActivity photos = start(FindFileListActivity.class, category("1", "精选图片"));
        waitUntil(rowsAre(list(photos), 2));
        assertTrue(openRow(photos, list(photos), 0, LookPhotoActivity.class).getStringExtra("images").endsWith("/files/red.png"));
        FindFileListActivity videos = start(FindFileListActivity.class, category("2", "视频教程"));
        waitUntil(rowsAre(list(videos), 2));
        assertEquals("demo_vid_1", openRow(videos, list(videos), 0, VideoActivity.class).getStringExtra("vid"));
    }

    /** Held sideways, the list shows under three rows: a further page goes below where the user is. */
    @Test
    @Config(qualifiers = "land")
    public void loadingMoreKeepsTheCategoryListWhereItWas() throws Exception {
        // Three a page, overriding smallPages; normalPages still resets it afterwards.
        StubServer.PAGE_SIZE = 3;
        signIn("13900002007");
        FindFileListActivity files = start(FindFileListActivity.class, category("3", "办公文档"));
        final RecyclerView rows = list(files);
        waitUntil(rowsAre(rows, 3));
        // scrollBy stops at the end of the content, so this lands at the bottom.
        rows.scrollBy(0, 1000); // to the end, where the user pulls up for more
        int offset = rows.computeVerticalScrollOffset();
        assertTrue(offset > 0);
        ((MaterialRefreshLayout) files.findViewById(R.id.mMaterialRefreshLayout)).autoRefreshLoadMore();
        // The fourth row must be both in the adapter and laid out, or the offset would be read
        // before the list had moved.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4 && !rows.isLayoutRequested());
        // An unchanged offset means the new row was added below, without the list jumping back to
        // the top.
        assertEquals(offset, rows.computeVerticalScrollOffset());
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() throws Exception {
        signIn("13900002004");
        FindFileListActivity files = start(FindFileListActivity.class, category("99", "空分类"));
        final ViewGroup easy = files.findViewById(R.id.mEasyRecylerView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two children: the list at index 0, hidden, and the empty view at index 1.
                return easy.getChildCount() == 2 && easy.getChildAt(0).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, easy.getChildAt(1).findViewById(R.id.blank).getVisibility());
    }

    @Test
    public void searchListsMarkedMatchesPagesAndOpensThem() throws Exception {
        signIn("13900002005");
        SearchActivity search = start(SearchActivity.class, null);
        final RecyclerView rows = list(search);
        search(search, ".");
        waitUntil(rowsAre(rows, 2));
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_WJ_name);
        assertEquals("红色背景.png", name.getText().toString());
        Spanned marked = (Spanned) name.getText();
        // The first ForegroundColorSpan marks the match; its range must cover exactly the search
        // term.
        ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals(".", marked.subSequence(marked.getSpanStart(span), marked.getSpanEnd(span)).toString());

        ((MaterialRefreshLayout) search.findViewById(R.id.mMaterialRefreshLayout)).autoRefreshLoadMore();
        waitUntil(rowsAre(rows, 4));
        assertEquals("产品手册.pdf", texts(rows.getChildAt(3)).get(0));
        assertEquals("11", openRow(search, rows, 0, LookPhotoActivity.class).getStringExtra("fileid"));
        // Index 3, the last row of page two, is a document and opens WebActivity.
        assertEquals("15", openRow(search, rows, 3, WebActivity.class).getStringExtra("fileid"));

        // a word only in the content, then only in the name: each row keeps its own name and content
        for (String word : new String[]{"云端", "简介"}) {
            // One row per word; comparing subList(0, 2) checks that name and content stay paired
            // whether the match was in the content or in the name.
            search(search, word);
            waitUntil(rowsAre(rows, 1));
            assertEquals(Arrays.asList("公司简介", "云文件团队专注于文档的云端存储与分享。"), texts(rows.getChildAt(0)).subList(0, 2));
        }

        search(search, "没有这个词");
        // No match: the toast shows and the earlier results are cleared, not kept.
        waitForToast("无更多数据");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aSecondSearchAfterPagingStartsAtPageOne() throws Exception {
        signIn("13900002006");
        SearchActivity search = start(SearchActivity.class, null);
        final RecyclerView rows = list(search);
        MaterialRefreshLayout refresh = search.findViewById(R.id.mMaterialRefreshLayout);
        search(search, "色");
        waitUntil(rowsAre(rows, 2));
        // An empty page two must not leave the paging state past page one for the next term.
        refresh.autoRefreshLoadMore(); // page 2 is empty
        // The load-more spinner gone means the empty page has been handled.
        waitUntil(progressGone(refresh));
        search(search, ".");
        waitUntil(rowsAre(rows, 2));
        refresh.autoRefreshLoadMore(); // page 2 of the new term, not page 3
        // Four rows means page two was requested; page three would add nothing.
        waitUntil(rowsAre(rows, 4));
    }

    private static Intent category(String id, String title) {
        // The two extras FindFileListActivity reads: the category id and the toolbar title.
        return new Intent().putExtra("cate_id", id).putExtra("title", title);
    }

    /** The inner RecyclerView of the screen's EasyRecylerView. */
    private static RecyclerView list(Activity a) {
        // Child 0 is the RecyclerView; child 1 holds the empty view, as the empty-category test
        // shows.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.mEasyRecylerView)).getChildAt(0);
    }

    private static Callable<Boolean> rowsAre(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts both adapter items and attached children and waits until no layout is
                // pending, so getChildAt(i) gives a bound row for each i below n.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() == n && !rv.isLayoutRequested();
            }
        };
    }

    private static Callable<Boolean> progressGone(final MaterialRefreshLayout refresh) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The last child of MaterialRefreshLayout is read as the load-more spinner; GONE
                // means the load has ended.
                return refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE;
            }
        };
    }

    /** Taps the row and returns the screen it starts, which must be of that class. */
    private static Intent openRow(Activity a, RecyclerView rv, int pos, Class<?> screen) {
        // ll_item is the clickable root of a row, so the row at pos must already be laid out.
        rv.getChildAt(pos).findViewById(R.id.ll_item).performClick();
        Intent i = nextStarted(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Lets the banner page on by itself until it shows that indicator ("n/m"). */
    private static View turnTo(View banner, String indicator) {
        // At most two steps of three seconds of main-looper time; the loop stops as soon as the
        // indicator shows.
        for (int i = 0; i < 2 && !texts(banner).contains(indicator); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Fails if two steps did not reach the indicator.
        assertTrue(texts(banner).contains(indicator));
        return banner;
    }

    /** Types the term and presses the keyboard's search key. */
    private static void search(Activity a, String term) {
        EditText ed = a.findViewById(R.id.ed);
        ed.setText(term);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work posted by the search key, so the request is under way before the caller
        // waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger drags the layout down and lifts; the spinner's view animation then ends, which
     * Robolectric does not draw, so the test makes the call the framework makes at its end.
     */
    private static void pullDown(SwipeRefreshLayout v) throws Exception {
        // All events share down time t; each move's event time is t plus y, with y going 20 to 600
        // in steps of 20, and the lift comes at t+620.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
        // A 590-pixel drag ends in a refresh.
        assertTrue(v.isRefreshing());
        // onAnimationEnd is protected on View, hence the reflection and setAccessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(v.getChildAt(1)); // the spinner's circle
    }
}
