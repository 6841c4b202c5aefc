/*
 * Shows the user's coin history as a paged list with pull-to-refresh and load-more. initViews
 * binds the views, builds the list through initListView and asks for page 1. After that, the
 * refresh listener drives initData, which sends the page number and token to "passport/mycoin" and
 * appends the returned rows to the adapter. The pn field is shared: the listener moves it before
 * each request, and the callbacks read it to spot the empty first page and step it back on
 * failure.
 */
package com.obveren.yunfile.ui.me;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.MoneyDetailsParams;
import com.obveren.yunfile.utils.LayoutInflterUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class MoneyDetailsActivity extends CustomBaseActivity {
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Holds every row loaded since the last refresh; a refresh clears it before page 1 is asked
     * for again.
     */
    private MoneyDetailesAdapter adapter;
    /**
     * Empty-state view, shown only when page 1 comes back with no rows.
     */
    private View view;
    /**
     * Page number of the latest request. It starts at 1, only load-more raises it (and lowers it
     * again when its request fails), and a refresh sets it back to 1.
     */
    private int pn = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mydownload;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("金币详情");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView();
        initData(1 + "");
    }
    /**
     * Must run before initData, since the request callbacks use adapter, view and
     * mMaterialRefreshLayout.
     */
    private void initListView() {
        view = LayoutInflterUtils.getRecordView(getApplicationContext());
        adapter = new MoneyDetailesAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);
        mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE, Color.RED, Color.GREEN});
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing before the request makes page 1's rows replace the old list instead of
                // following it.
                pn = 1;
                adapter.clear();
                initData(pn+"");
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Example: with pages 1 and 2 loaded, pn is 2, so this asks for "3". If that
                // fails, requestFailed brings pn back to 2, so the next pull asks for page 3
                // again.
                pn = pn+1;
                initData(pn+"");
            }
        });
    }

    /**
     * The parameter pn shadows the field. The callbacks' pn.equals checks test the page this
     * request asked for, while MoneyDetailsActivity.this.pn reads the field's current value.
     */
    private void initData(String pn) {
        final MoneyDetailsParams params = new MoneyDetailsParams();
        params.setPn(pn);
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/mycoin", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                MoneyDetailsParams result = (MoneyDetailsParams) w;
                List<MoneyDetailsParams.ListBean> list = result.getList();
                // An empty first page shows the empty view and turns load-more off, since there is
                // nothing to page through; rows turn it on again.
                if(list.size()==0 && MoneyDetailsActivity.this.pn==1){
                    mEasyRecylerView.showEmptyView(view);
                    mMaterialRefreshLayout.setLoadMore(false);
                }else if(list.size()==0){
                    showToast("暂无更多数据");
                }else {
                    adapter.addData(list);
                    // Page 1 puts the list in the empty view's place; later pages are appended
                    // where the user is.
                    if (pn.equals("1")) {
                        mEasyRecylerView.setAdapter(adapter);
                    }
                    mMaterialRefreshLayout.setLoadMore(true);
                }

                // Both finish calls run on every success, so whichever spinner, refresh or
                // load-more, started this request is stopped.
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                showToast(failedMessage+"(" + statusCode + ")");
                // Page 1 is never stepped back, so pn stays at 1 after a failed first load or
                // refresh.
                if (!pn.equals("1")) {
                    MoneyDetailsActivity.this.pn--;
                }
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public void loadData() {

    }

}
