/*
 * Lists the files of one category, fetched page by page from the fdoc/list endpoint, and opens a
 * viewer for the file the user taps. The category id and toolbar title arrive as intent extras.
 * initViews then binds views, registers for EventBus, wires up the list and asks for page 1.
 * Pull-to-refresh and ShopRefishListMsg both reset to page 1 and clear the adapter and alllist,
 * load more asks for the next page, and every non-empty response appends to both. alllist and the
 * last received my_vip feed the select button, which passes the rows the user may use to
 * HomeSelectActivity.
 */
package com.obveren.yunfile.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.eventbus.ShopRefishListMsg;
import com.obveren.yunfile.entity.params.FindFileListParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.ui.video.VideoActivity;
import com.obveren.yunfile.utils.LayoutInflterUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

public class FindFileListActivity extends CustomBaseActivity implements View.OnClickListener {

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.iv_xuanze)
    ImageView ivXuanze;
    private View emptyView;
    private FindFileListAdapter adapter;
    /**
     * Page number, starting at 1. It is reset to 1 on refresh or a ShopRefishListMsg,
     * incremented on load more and set back to the page before one that failed.
     */
    private int pn = 1;
    /**
     * Category id sent with every page request; null if the intent had no cate_id extra.
     */
    private String cate_id;
    /**
     * Every row loaded since the last reset, kept apart from the adapter so the select button can
     * filter it.
     */
    private List<FindFileListParams.ListBean> alllist=new ArrayList<>();
    private String title;
    /**
     * VIP flag from the latest non-empty page, null until one arrives. The select filter treats
     * "0" as a non-member, and the value is passed on to each viewer.
     */
    private String my_vip;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_findfilelist;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        cate_id = intent.getStringExtra("cate_id");
        title = intent.getStringExtra("title");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle(title);
        // Registered here and unregistered in onDestroy, so ShopRefishListMsg reloads the list
        // only while this activity exists.
        EventBus.getDefault().register(this);
        LinearLayout back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerAdapter();
        // First load, page 1, sent as the String the request takes; pn is already 1.
        initData("1");
    }
    private void initRecyclerAdapter() {
        emptyView = LayoutInflterUtils.getNoFileView(this);
            ivXuanze.setVisibility(View.VISIBLE);
            adapter=new FindFileListAdapter(this);
            mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mEasyRecylerView.setAdapter(adapter);
            mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE, Color.RED, Color.GREEN});
            mMaterialRefreshLayout.setLoadMore(true);
            mMaterialRefreshLayout.setShowArrow(false);
            mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Order matters: pn goes back to 1 before the request, because the response
                    // checks the field pn to tell a first page from a later one.
                    pn = 1;
                    adapter.clear();
                    alllist.clear();
                    initData(pn + "");

                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // pn advances before the request, so with pages 1 and 2 shown this asks for
                    // "3".
                    pn++;
                    initData(pn + "");
                }
            });
        // The listener type is raw, so the list arrives untyped and is cast to ListBean rows.
        // position indexes the adapter's list, which holds the same rows in the same order as
        // alllist.
        adapter.setOnClickLisenter(new OnClickLisenter() {

            @Override
            public void onClick(int position, List list) {
                List<FindFileListParams.ListBean> data = list;
                FindFileListParams.ListBean filesBean = data.get(position);
                String type = filesBean.getType();
                // The file type picks the viewer: "1" opens LookPhotoActivity with the B image,
                // "2" opens VideoActivity with the vid, and "3" and "4" open a text or web view;
                // any other type opens nothing. Every branch passes sale_type twice, as
                // "sale_type" and as "type", plus my_vip, is_buy, coin from getSale, size, fileid
                // and name.
                if (type.equals("1")) {
                    Intent intent = new Intent(FindFileListActivity.this, LookPhotoActivity.class);
                    intent.putExtra("sendtype","findfile");
                    intent.putExtra("sale_type", filesBean.getSale_type());
                    intent.putExtra("my_vip", my_vip);
                    intent.putExtra("is_buy", filesBean.getIs_buy());
                    intent.putExtra("type", filesBean.getSale_type());
                    intent.putExtra("coin", filesBean.getSale());
                    intent.putExtra("size", filesBean.getSize());
                    intent.putExtra("images", filesBean.getImages().getB());
                    intent.putExtra("fileid", filesBean.getId());
                    intent.putExtra("name", filesBean.getName());
                    startActivity(intent);
                } else if (type.equals("2")) {//判断是否是视频
                    Intent intent = new Intent(FindFileListActivity.this, VideoActivity.class);
                    intent.putExtra("sale_type", filesBean.getSale_type());
                    intent.putExtra("my_vip", my_vip);
                    intent.putExtra("is_buy", filesBean.getIs_buy());
                    intent.putExtra("type", filesBean.getSale_type());
                    intent.putExtra("coin", filesBean.getSale());
                    intent.putExtra("fileid", filesBean.getId());
                    intent.putExtra("size", filesBean.getSize());
                    intent.putExtra("vid", data.get(position).getVid());
                    intent.putExtra("name", filesBean.getName());
                    startActivity(intent);
                } else if (type.equals("3") || type.equals("4")) {
                    // A type 3 or 4 row with an empty doc shows its content in TextActivity;
                    // otherwise WebActivity gets the doc value under the "text" key.
                    if (filesBean.getDoc().equals("")) {//doc为空就跳转到text界面
                        Intent intent = new Intent(FindFileListActivity.this, TextActivity.class);
                        intent.putExtra("sale_type", filesBean.getSale_type());
                        intent.putExtra("my_vip", my_vip);
                        intent.putExtra("is_buy", filesBean.getIs_buy());
                        intent.putExtra("type", filesBean.getSale_type());
                        intent.putExtra("coin", filesBean.getSale());
                        intent.putExtra("size", filesBean.getSize());
                        intent.putExtra("fileid", filesBean.getId());
                        intent.putExtra("text", filesBean.getContent());
                        intent.putExtra("name", filesBean.getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FindFileListActivity.this, WebActivity.class);
                        intent.putExtra("sale_type", filesBean.getSale_type());
                        intent.putExtra("my_vip", my_vip);
                        intent.putExtra("is_buy", filesBean.getIs_buy());
                        intent.putExtra("type", filesBean.getSale_type());
                        intent.putExtra("sendtype","findfile");
                        intent.putExtra("size", filesBean.getSize());
                        intent.putExtra("coin", filesBean.getSale());
                        intent.putExtra("fileid", filesBean.getId());
                        intent.putExtra("text", filesBean.getDoc());
                        intent.putExtra("name", filesBean.getName());
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onLongClick(int position, List list) {

            }
        });
        ivXuanze.setOnClickListener(this);
    }
    //刷新
    @Subscribe
    public void onEvent(ShopRefishListMsg msg) {
        // Same reset as pull-to-refresh: pn goes to 1 before the request, and both lists are
        // cleared so the first page is not appended to old rows.
        pn = 1;
        adapter.clear();
        alllist.clear();
        initData(pn + "");

    }
    private void initData(String pn) {
        DialogManager.showLoading(this);
        FindFileListParams params=new FindFileListParams();
        // The token from the base activity, the page as a String and the category id go into a PUT
        // to fdoc/list; the response is cast to FindFileListParams.
        params.set_t(getToken());
        params.setPn(pn);
        params.setCate_id(cate_id);
        RookieHttpUtils.executePut(this, "fdoc/list", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                DialogManager.dimissDialog();
                // Both indicators are finished because the callback does not know whether a
                // refresh or a load more started the request.
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();
                // FindFileListActivity.this.pn here is the field, the page last asked for; a bare
                // pn inside this callback would be the String parameter.
                FindFileListParams result = (FindFileListParams) response;
                List<FindFileListParams.ListBean> list = result.getList();
                // An empty first page shows the empty view and turns off load more; a first page
                // with rows turns it on again and puts the list back in the empty view's place. An
                // empty later page only shows the "no more data" toast.
                if (list.size() == 0 && FindFileListActivity.this.pn == 1) {
                    mEasyRecylerView.showEmptyView(emptyView);
                    mMaterialRefreshLayout.setLoadMore(false);
                }else if (list.size() != 0) {
                    // Rows go into alllist and the adapter alike, which keeps the two in step for
                    // the select button.
                    alllist.addAll(result.getList());
                    // Each non-empty page replaces my_vip with its own value; empty pages leave it
                    // as it was.
                    my_vip = result.getMy_vip();
                    adapter.addData(list);
                    if (FindFileListActivity.this.pn == 1) {
                        mMaterialRefreshLayout.setLoadMore(true);
                        mEasyRecylerView.setAdapter(adapter);
                    }
                }
                else {
                    showToast("暂无更多数据");
                }
            }
            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // A bare pn here is the String page this request sent, not the field. A failed
                // request for "3" leaves the field at 2, and a failed page 1 leaves it at 0, so
                // the next load more asks for 1.
                DialogManager.dimissDialog();
                // The failed page is asked for again by the next load more.
                FindFileListActivity.this.pn = Integer.parseInt(pn) - 1;
                showToast(failedMessage+"("+statusCode+")");
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onClick(View view) {
        // Gathers the rows the user may pick. Type 4 rows are never included. When my_vip is "0",
        // only free rows (sale_type 1) are kept; otherwise free rows, member-free rows (2) and
        // paid rows (3) whose is_buy is "1" are kept. For a member, a paid unbought type 1 row is
        // left out and a member-free type 2 row is kept.
        ArrayList<FindFileListParams.ListBean> findFileListArrayList = new ArrayList<>();
        // The toast shows only when nothing is loaded. If rows are loaded but none pass the
        // filter, HomeSelectActivity still opens, with an empty list.
        if (alllist.size()!=0) {
            for (int i=0;i<alllist.size();i++){
                FindFileListParams.ListBean bean=alllist.get(i);
                if (!bean.getType().equals("4")) { //跳过类型4
                    if (my_vip.equals("0")) {
                        if (bean.getSale_type().equals("1")) { //免费
                            findFileListArrayList.add(bean);
                        }
                    } else {
                        if (bean.getSale_type().equals("1")) { //免费
                            findFileListArrayList.add(bean);
                        } else if (bean.getSale_type().equals("2")) { //会员免费
                            findFileListArrayList.add(bean);
                        } else if (bean.getSale_type().equals("3")) {//付费
                            if (bean.getIs_buy().equals("1")){ //已经购买
                                findFileListArrayList.add(bean);
                            }
                        }
                    }
                }
            }
            Intent intent=new Intent(this,HomeSelectActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("list",findFileListArrayList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else {
            showToast("您没有可选择的文件");

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews.
        EventBus.getDefault().unregister(this);
    }

}
