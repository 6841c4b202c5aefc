/*
 * Shows the user's points history page by page from "passport/myintegral" in a refreshable list.
 * initViews binds the views, sets up the adapter and the refresh listeners in initListView, then
 * requests page 1. Pull-to-refresh and load-more update the field pn and pass it to initData as a
 * string. initData's callbacks look at both that string and the field to choose between the empty
 * view, appending rows, a toast, or taking the page back.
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

/**
 * 积分明细
 */

public class IntegralDetailsActivity extends CustomBaseActivity {

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Empty-state view, shown when page 1 returns no rows.
     */
    private View view;
    /**
     * Page last requested. Pull-to-refresh resets it to 1 and load-more increments it (a failed
     * load-more takes it back).
     */
    private int pn=1;
    private MoneyDetailesAdapter adapter;

    @Override
    protected int setLayoutId() {
        // Reuses the activity_mydownload layout, which must contain the mEasyRecylerView and
        // mMaterialRefreshLayout ids bound above.
        return R.layout.activity_mydownload;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("积分详情");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initListView();
        initData("1");
    }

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
                pn = 1;
                adapter.clear();
                initData(""+pn);
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pn++;
                initData(""+pn);
            }
        });
    }

    @Override
    public void loadData() {

    }
    /**
     * The parameter pn shadows the field. Inside this method and its callbacks, an unqualified pn
     * is the page string that was sent, and IntegralDetailsActivity.this.pn is the counter.
     */
    private void initData(String pn) {
        MoneyDetailsParams params=new MoneyDetailsParams();
        params.setPn(pn);
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/myintegral", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                MoneyDetailsParams result=(MoneyDetailsParams)w;
                List<MoneyDetailsParams.ListBean> list=result.getList();
                // An empty page 1 shows the empty view and disables load-more until rows arrive
                // again. An empty later page only shows a toast.
                if (list.size()==0&&IntegralDetailsActivity.this.pn==1){
                    mEasyRecylerView.showEmptyView(view);
                    mMaterialRefreshLayout.setLoadMore(false);
                }else if (list.size()!=0){
                    adapter.addData(list);
                    // Page 1 puts the list in the empty view's place; later pages are appended
                    // where the user is.
                    if (pn.equals("1")){
                        mEasyRecylerView.setAdapter(adapter);
                    }
                    mMaterialRefreshLayout.setLoadMore(true);
                }else {
                    // For example, a load-more to page 3 that returns nothing keeps the counter at
                    // 3, so the next load-more asks for page 4.
                    showToast("暂无更多数据");
                }
               mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();

            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // Unlike the empty-page case, a failure shows the server's message followed by the
                // status code, such as "message(500)".
                showToast(failedMessage+"("+statusCode+")");
                // A failed page 1 leaves the counter at 1. A failed page 3 lowers it to 2, so the
                // next load-more asks for page 3 again.
                if (!pn.equals("1")){
                    IntegralDetailsActivity.this.pn--;
                }
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();

            }
        });
    }
}
