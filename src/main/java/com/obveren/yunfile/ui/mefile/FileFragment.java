/*
 * Lists the user's uploaded files page by page from mydoc/list with type "2", inside a
 * pull-to-refresh layout that supports load-more. The current page is kept in pn, and every loaded
 * row is held both in the adapter and in alllist. Pull-to-refresh and a TransfeFileMsg event both
 * reset to page 1 and clear both lists before reloading. A SelectFileMsg event opens
 * SelectFlieActivity with alllist, and tapping a row opens MyFileActivity with that file's fields.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.entity.eventbus.SelectFileMsg;
import com.obveren.yunfile.entity.eventbus.TransfeFileMsg;
import com.obveren.yunfile.entity.params.MyFileParam;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.LayoutInflterUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class FileFragment extends CustomBaseFragment {

    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.EasyRecylerView)
    EasyRecylerView mEasyRecylerView;

    /**
     * The 1-based page last requested (a failed request moves it back). Page 1 is loaded when the
     * view is created.
     */
    private int pn = 1;
    /**
     * Copy of every row loaded since the last reset, and the list that SelectFileMsg hands on. It
     * is cleared together with the adapter.
     */
    private List<MyFileParam.ListBean> alllist = new ArrayList<>();
    private FileAdapter adapter;

    /**
     * Built once in initView and shown in place of the list when page 1 comes back empty.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_file, null);
        ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroy, so TransfeFileMsg and SelectFileMsg are received
        // only while that registration holds.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Page 1 is requested only after initView has created the adapter and emptyView, both of
        // which the response handler uses.
        initData("1");
    }

    @Subscribe
    public void onEvent(TransfeFileMsg msg) {
        // Performs the same reset as pull-to-refresh: the page counter, the adapter rows and
        // alllist all return to empty before page 1 is requested.
        pn = 1;
        adapter.clear();
        alllist.clear();
        initData("" + pn);
    }

    @Subscribe
    public void onSelectEvent(SelectFileMsg msg) {
        // alllist, not the adapter, decides whether there is anything to select. The Serializable
        // cast holds because the field always refers to the ArrayList created at declaration.
        if (alllist.size() != 0) {
            Intent intent = new Intent(getActivity(), SelectFlieActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) alllist);
            intent.putExtras(bundle);
            intent.putExtra("url", "1");
            startActivity(intent);
        } else {
            showToast("请先上传文件");
        }
    }


    private void initView() {
        emptyView = LayoutInflterUtils.getMeFileView(getActivity());

        adapter = new FileAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);

        adapter.setOnClickLisenter(new OnClickLisenter<MyFileParam.ListBean>() {
            @Override
            public void onClick(int position, List<MyFileParam.ListBean> items) {
                // Every row opens MyFileActivity with fixed sale_type "1", my_vip "0" and sendtype
                // "myfile", plus the tapped file's id, doc, name and size.
                Intent intent = new Intent(getActivity(), MyFileActivity.class);
                intent.putExtra("sale_type", "1");
                intent.putExtra("my_vip", "0");
                intent.putExtra("sendtype", "myfile");
                intent.putExtra("fileid", items.get(position).getId());
                intent.putExtra("text", items.get(position).getDoc());
                intent.putExtra("name", items.get(position).getName());
                intent.putExtra("size", items.get(position).getSize());
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position, List<MyFileParam.ListBean> items) {

            }
        });


        mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE, Color.RED, Color.GREEN});
        // Load-more starts enabled, is switched off only when page 1 comes back empty, and is
        // turned on again by any non-empty page.
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pn = 1;
                adapter.clear();
                alllist.clear();
                initData("" + pn);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The counter is raised before the request, and requestFailed lowers it again if
                // it still matches the failed page. Example: at pn 2, load-more asks for page 3,
                // and if that fails pn returns to 2.
                pn++;
                initData("" + pn);
            }
        });
    }

    /**
     * The parameter shadows the field: it is the page this request asked for and is captured by
     * the callbacks, while FileFragment.this.pn is the live counter.
     */
    private void initData(String pn) {
        MyFileParam params = new MyFileParam();
        params.set_t(getToken());
        params.setType("2");
        params.setPn(pn);
        RookieHttpUtils.executePut(getContext(), "mydoc/list", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                MyFileParam result = (MyFileParam) response;
                List<MyFileParam.ListBean> fileresultlist = result.getList();

                // There are three outcomes. An empty page 1 shows emptyView and turns off
                // load-more. A non-empty page is appended to both alllist and the adapter. An
                // empty later page only shows the no-more-data toast and leaves load-more on.
                if (fileresultlist.size() == 0 && pn.equals("1")) {
                    mEasyRecylerView.showEmptyView(emptyView);
                    mMaterialRefreshLayout.setLoadMore(false);
                } else if (fileresultlist.size() != 0) {
                    alllist.addAll(fileresultlist);
                    mMaterialRefreshLayout.setLoadMore(true);
                    adapter.addData(fileresultlist);
                    // Page 1 sets the list in the empty view's place; later pages are appended
                    // where the user is.
                    if (pn.equals("1")) {
                        mEasyRecylerView.setAdapter(adapter);
                    }
                } else {
                    showToast("暂无更多数据");
                }

                // Both finish calls run in every branch, so the indicator stops whether the
                // request came from a refresh or from load-more.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // The page counter goes back, so the next load-more asks for the failed page again
                // (unless a refresh has reset it meanwhile).
                if (FileFragment.this.pn == Integer.parseInt(pn)) {
                    FileFragment.this.pn--;
                }
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
