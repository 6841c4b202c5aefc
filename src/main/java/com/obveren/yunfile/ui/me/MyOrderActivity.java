/*
 * Shows the signed-in user's orders as a paged list and opens a matching viewer when a row is
 * tapped. initViews builds the list through initListView and then asks for page 1. Every request
 * goes through initData, which sends the token and page number to passport/myorder through
 * RookieHttpUtils.executePut and feeds the returned rows to a MyOrderAdapter. Pull-down resets the
 * page counter and clears the adapter before asking for page 1 again. Pull-up raises the counter
 * first, so the field pn and the adapter's rows must change together. A row tap reads the user
 * info cached under "userinfo" and picks an activity by the file's type.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.MyOrderParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.ui.home.LookPhotoActivity;
import com.obveren.yunfile.ui.home.TextActivity;
import com.obveren.yunfile.ui.home.WebActivity;
import com.obveren.yunfile.ui.video.VideoActivity;
import com.obveren.yunfile.utils.LayoutInflterUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

public class MyOrderActivity extends CustomBaseActivity
{

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Holds every row shown so far. It is created once in initListView and lasts across refreshes,
     * which only clear it.
     */
    private MyOrderAdapter adapter;
    /**
     * Empty-state view shown in place of the list when page 1 has no orders. It is set in
     * initListView before the first request.
     */
    private View view;
    /**
     * Page number of the last page requested. It starts at 1, refresh resets it to 1, and
     * load-more adds 1 before each request and takes it back if the request fails.
     */
    private int pn = 1;

    @Override
    protected int setLayoutId()
    {
        // This screen uses the activity_mydownload layout, so that layout must contain
        // mEasyRecylerView, mMaterialRefreshLayout and back.
        return R.layout.activity_mydownload;
    }

    @Override
    public void initVariables()
    {

    }

    @Override
    public void initViews()
    {
        // Binding must come before initListView, which uses both bound views.
        ButterKnife.bind(this);
        setToolbarTitle("我的订单");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // The adapter, the empty view and the listeners must exist before the first response
        // arrives, because the callbacks use them.
        initListView();
        initData("1");
    }

    @Override
    public void loadData()
    {

    }

    /**
     * The parameter pn shadows the field: inside the callbacks pn is this page's string, while
     * MyOrderActivity.this.pn is the counter. Example: after two pull-ups the field is 3 and this
     * call gets "3"; if that request fails, the field drops back to 2.
     */
    private void initData(final String pn)
    {
        // The loading dialog is dismissed on both the success and the failure path.
        DialogManager.showLoading(this);
        MyOrderParams params=new MyOrderParams();
        params.set_t(getToken());
        params.setPn(pn);
        RookieHttpUtils.executePut(this, "passport/myorder", params, new IHttpDoneListener()
        {
            @Override
            public <W> void requestSuccess(W w, String body)
            {
                DialogManager.dimissDialog();
                // The cast assumes the response object is a MyOrderParams; any other type throws
                // ClassCastException.
                MyOrderParams result = (MyOrderParams) w;
                List<MyOrderParams.ListBean>list=result.getList();
                // An empty page 1 shows the empty view and turns off pull-up until rows arrive
                // again. An empty later page only shows the "no more data" toast, and load-more
                // stays on.
                if(list.size()==0&&pn.equals("1")){
                    mEasyRecylerView.showEmptyView(view);
                    mMaterialRefreshLayout.setLoadMore(false);
                }else if( list.size()!=0){
                    // The rows are appended to the ones already shown. onRefresh clears the
                    // adapter first, so a new page 1 replaces the old rows. Page 1 puts the list in
                    // the empty view's place; later pages are appended where the user is.
                    adapter.addData(list);
                    if (pn.equals("1")){
                        mEasyRecylerView.setAdapter(adapter);
                    }
                    mMaterialRefreshLayout.setLoadMore(true);
                }else {
                    showToast("暂无更多数据");
                }
                // Both indicators are stopped whichever gesture started the request, so neither
                // spinner is left running.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();

            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body)
            {
                DialogManager.dimissDialog();
                // A failed load-more is asked for again by the next pull-up.
                if (!pn.equals("1")){
                    MyOrderActivity.this.pn--;
                }
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                showToast(failedMessage + "(" + statusCode + ")");

            }
        });
    }

    private void initListView()
    {
        view=LayoutInflterUtils.getOrderView(getApplicationContext());
        adapter = new MyOrderAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Attached while still empty, before the first request; each non-empty page-1 response
        // attaches the same adapter again.
        mEasyRecylerView.setAdapter(adapter);
        mMaterialRefreshLayout.setProgressColors(new int []{Color.BLUE, Color.RED, Color.GREEN});
        //设置手势上提
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener()
        {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
            {
                // Resetting and clearing before the request makes the page-1 response replace the
                // list rather than extend it.
                pn=1;
                adapter.clear();
                initData(pn+"");
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout)
            {
                // The counter rises before the request and requestFailed lowers it again, so 3
                // becomes 4 and goes back to 3 if page 4 fails.
                pn++;
                initData(pn+"");
            }
        });
        adapter.setOnClickLisenter(new OnClickLisenter()
        {
            @Override
            public void onLongClick(int position, List s)
            {

            }

            @Override
            public void onClick(int position, List l)
            {
                // l is the adapter's own row list, so position indexes the row that was tapped.
                List<MyOrderParams.ListBean>list=l;
                MyOrderParams.ListBean fileBean=list.get(position);
                // Reads the JSON stored under "userinfo", the key MyWalletActivity's initData
                // writes. If nothing is stored, my_vip stays null and is passed on as null.
                String string = Remember.getString("userinfo", "");
                String my_vip=null;
                if (!string.equals("")){
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .create();
                    MeParams params = gson.fromJson(string, MeParams.class);
                    my_vip = params.getPass().getVip();
                }
                // Type "1" opens the image viewer, "2" the video player, and "3" or "4" a text or
                // web page; any other type does nothing. Every intent sets is_buy to "1" and sends
                // the sale type twice, as sale_type and as type.
                String type = fileBean.getFile().getType();
                if (type.equals("1")){
                    Intent intent = new Intent(MyOrderActivity.this, LookPhotoActivity.class);
                    intent.putExtra("sendtype","findfile");
                    intent.putExtra("sale_type", fileBean.getFile().getSale_type());
                    intent.putExtra("my_vip",my_vip);
                    intent.putExtra("is_buy","1");
                    intent.putExtra("type",fileBean.getFile().getSale_type());
                    intent.putExtra("coin",fileBean.getFile().getSale());
                    intent.putExtra("size",fileBean.getFile().getSize());
                    // Only the image branch passes the images' getB() value.
                    intent.putExtra("images", fileBean.getFile().getImages().getB());
                    // The image and web branches take fileid from the order row's getFile_id();
                    // the video and text branches take it from the nested file's getId().
                    intent.putExtra("fileid",fileBean.getFile_id());
                    intent.putExtra("name",fileBean.getFile().getName());
                    startActivity(intent);
                }else if (type.equals("2")){
                    Intent intent = new Intent(MyOrderActivity.this, VideoActivity.class);
                    intent.putExtra("sale_type", fileBean.getFile().getSale_type());
                    intent.putExtra("my_vip",my_vip);
                    intent.putExtra("is_buy","1");
                    intent.putExtra("type",fileBean.getFile().getSale_type());
                    intent.putExtra("coin",fileBean.getFile().getSale());
                    intent.putExtra("fileid",fileBean.getFile().getId());
                    intent.putExtra("size",fileBean.getFile().getSize());
                    intent.putExtra("vid", list.get(position).getFile().getVid());
                    intent.putExtra("name",fileBean.getFile().getName());
                    startActivity(intent);
                }else if (type.equals("3")||type.equals("4")){
                    // An empty doc means the content is inline text for TextActivity. Otherwise
                    // the doc value goes to WebActivity under the key text.
                    if (fileBean.getFile().getDoc().equals("")){
                        Intent intent = new Intent(MyOrderActivity.this, TextActivity.class);
                        intent.putExtra("sale_type", fileBean.getFile().getSale_type());
                        intent.putExtra("my_vip",my_vip);
                        intent.putExtra("is_buy","1");
                        intent.putExtra("type",fileBean.getFile().getSale_type());
                        intent.putExtra("coin",fileBean.getFile().getSale());
                        intent.putExtra("size",fileBean.getFile().getSize());
                        intent.putExtra("fileid",fileBean.getFile().getId());
                        intent.putExtra("text", fileBean.getFile().getContent());
                        intent.putExtra("name",fileBean.getFile().getName());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(MyOrderActivity.this, WebActivity.class);
                        intent.putExtra("sale_type", fileBean.getFile().getSale_type());
                        intent.putExtra("my_vip",my_vip);
                        intent.putExtra("is_buy","1");
                        intent.putExtra("type",fileBean.getFile().getSale_type());
                        intent.putExtra("sendtype","findfile");
                        intent.putExtra("size",fileBean.getFile().getSize());
                        intent.putExtra("coin",fileBean.getFile().getSale());
                        intent.putExtra("fileid",fileBean.getFile_id());
                        intent.putExtra("text",fileBean.getFile().getDoc());
                        intent.putExtra("name",fileBean.getFile().getName());
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
