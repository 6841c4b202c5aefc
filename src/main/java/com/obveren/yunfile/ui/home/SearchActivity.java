/*
 * Search screen that sends the submitted term to "fdoc/search" one page at a time and shows the
 * results in a list that can be pulled to refresh or extended by load-more. Typing only sets
 * textEdited. Pressing the keyboard's search action or Enter copies the text into search and, if
 * the text changed, clears the adapter and asks for page 1. Refresh and load-more reuse the stored
 * search and the shared pn counter. Each successful response tags its items with the requested
 * term, appends them to SearchAdapter and stops the refresh indicators. Tapping a result opens a
 * photo, video, text or web screen chosen by its type, passing its sale data and the my_vip value
 * from the latest response.
 */
package com.obveren.yunfile.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.SearchParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.ui.video.VideoActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class SearchActivity extends CustomBaseActivity {

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Owns the displayed results; a new search and a pull-to-refresh clear it before asking for
     * page 1, while load-more only appends.
     */
    private SearchAdapter adapter;
    /**
     * Page number for refresh and load-more, counted from 1. Pull-to-refresh resets it to 1,
     * load-more increments it before each request and a failed request sets it back.
     */
    private int pn = 1;
    /**
     * Term from the last search action, not the live text: a pull-to-refresh or load-more after
     * typing without pressing search still uses the previous term.
     */
    String search = "";

    /**
     * Set by any change to ed and cleared when a search is sent, so a second search action with
     * unchanged text sends no request and keeps the current results.
     */
    private boolean textEdited = false;
    /**
     * Copied from each successful response and forwarded to every detail screen; it stays null
     * until the first response arrives.
     */
    private String my_vip;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_seach;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Must run before initView, because the bound views are null until ButterKnife assigns
        // them.
        ButterKnife.bind(this);
        initView();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        adapter = new SearchAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textEdited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null when the action comes from the soft keyboard's search button
                // rather than a key press, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty text still sends a request, with "" as the term.
                    if (!TextUtils.isEmpty(ed.getText())) {
                        search = ed.getText().toString();
                    } else {
                        search = "";
                    }

                    // Only search again when the text changed since the last search
                    if (textEdited) {
                        textEdited = false;
                        // Clearing before page 1 keeps results of the old term from mixing with
                        // the new ones.
                        adapter.clear();
                        pn = 1;
                        seach(pn, search);
                    }
                    // Returning true consumes the action even when no request is sent; any other
                    // action returns false and gets the default handling.
                    return true;
                }
                return false;
            }
        });
        mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE, Color.RED, Color.GREEN});
        // Enables the load-more gesture, which drives onRefreshLoadMore below.
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarts at page 1 with the stored term and drops the current rows first.
                pn = 1;
                adapter.clear();
                seach(pn, search);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is raised before the request; requestFailed lowers it again so the same
                // page is retried.
                pn++;
                seach(pn, search);
            }
        });
        adapter.setOnClickLisenter(new OnClickLisenter<SearchParams.ListBean>() {
            @Override
            public void onClick(int position, List<SearchParams.ListBean> list) {
                // Only types "1" to "4" open a screen; any other type does nothing on tap.
                SearchParams.ListBean bean = list.get(position);
                String type = bean.getType();
                if (type.equals("1")) {
                    // Type "1" opens the photo viewer with the large image URL from getB and
                    // "findfile" as sendtype.
                    Intent intent = new Intent(SearchActivity.this, LookPhotoActivity.class);
                    intent.putExtra("sendtype","findfile");
                    intent.putExtra("sale_type", bean.getSale_type());
                    intent.putExtra("my_vip", my_vip);
                    intent.putExtra("is_buy", bean.getIs_buy());
                    // The "type" extra carries the sale type again, the same value as "sale_type".
                    intent.putExtra("type", bean.getSale_type());
                    intent.putExtra("coin", bean.getSale());
                    intent.putExtra("size", bean.getSize());
                    intent.putExtra("images", bean.getImages().getB());
                    intent.putExtra("fileid", bean.getId());
                    intent.putExtra("name", bean.getName());
                    startActivity(intent);
                } else if (type.equals("2")) {
                    // Type "2" opens the video screen and also passes the item's vid.
                    Intent intent = new Intent(SearchActivity.this, VideoActivity.class);
                    intent.putExtra("sale_type", bean.getSale_type());
                    intent.putExtra("my_vip", my_vip);
                    intent.putExtra("is_buy", bean.getIs_buy());
                    intent.putExtra("type", bean.getSale_type());
                    intent.putExtra("coin", bean.getSale());
                    intent.putExtra("fileid", bean.getId());
                    intent.putExtra("size", bean.getSize());
                    intent.putExtra("vid", list.get(position).getVid());
                    intent.putExtra("name", bean.getName());
                    startActivity(intent);
                } else if (type.equals("3") || type.equals("4")) {
                    // Types "3" and "4": with an empty doc the text screen gets content as "text";
                    // otherwise the web screen gets doc as "text".
                    if (bean.getDoc().equals("")) {
                        Intent intent = new Intent(SearchActivity.this, TextActivity.class);
                        intent.putExtra("sale_type", bean.getSale_type());
                        intent.putExtra("my_vip", my_vip);
                        intent.putExtra("is_buy", bean.getIs_buy());
                        intent.putExtra("type", bean.getSale_type());
                        intent.putExtra("coin", bean.getSale());
                        intent.putExtra("size", bean.getSize());
                        intent.putExtra("fileid", bean.getId());
                        intent.putExtra("text", bean.getContent());
                        intent.putExtra("name", bean.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchActivity.this, WebActivity.class);
                        intent.putExtra("sale_type", bean.getSale_type());
                        intent.putExtra("my_vip", my_vip);
                        intent.putExtra("is_buy", bean.getIs_buy());
                        intent.putExtra("type", bean.getSale_type());
                        intent.putExtra("sendtype", "findfile");
                        intent.putExtra("size", bean.getSize());
                        intent.putExtra("coin", bean.getSale());
                        intent.putExtra("fileid", bean.getId());
                        intent.putExtra("text", bean.getDoc());
                        intent.putExtra("name", bean.getName());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClick(int position, List<SearchParams.ListBean> list) {
                return;
            }
        });
    }

    @Override
    public void loadData() {

    }


    /**
     * The parameters shadow the fields, so the callbacks tag results with the term that was
     * actually requested, while the empty-result check reads the field pn.
     */
    private void seach(int pn, String search) {
        // Token, page number as a string and term go into a SearchParams sent by PUT;
        // requestSuccess casts the parsed response back to SearchParams.
        SearchParams params = new SearchParams();
        params.set_t(getToken());
        params.setPn(pn + "");
        params.setSearch(search);
        RookieHttpUtils.executePut(this, "fdoc/search", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                SearchParams result = (SearchParams) response;
                my_vip = result.getMy_vip();
                List<SearchParams.ListBean> list = result.getList();
                // Only an empty first page shows the toast; an empty later page appends nothing
                // and gives no message.
                if (list.size() == 0 && SearchActivity.this.pn == 1) {
                    showToast("无更多数据");
                } else {
                    // Tag every result with the search term for highlighting
                    for (int i = 0; i < list.size(); i++) {
                        SearchParams.ListBean bean = list.get(i);
                        // Each bean stores the requested term so the adapter can highlight it even
                        // if newer text has been submitted since.
                        bean.setNei(search);
                        list.add(i + 1, bean);
                        list.remove(i);
                    }
                    // Appends after the rows already shown, so load-more pages accumulate in
                    // order.
                    adapter.addData(list);
                }
                // All three finish calls run on both paths so whichever indicator started, refresh
                // or load-more, stops.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshing();
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }

            // Example: if page 1 fails the field becomes 0, so the next load-more asks for page 1
            // again; a refresh resets it to 1 anyway.
            @Override
            public void requestFailed(int statusCode, String msg, String body) {
                // The toast shows the message followed by the code, e.g. "timeout(-1)". The failed
                // page is asked for again by the next load-more.
                SearchActivity.this.pn = pn - 1;
                showToast(msg + "(" + statusCode + ")");
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshing();
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });

    }


}
