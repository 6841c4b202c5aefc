/*
 * Loads the user's uploaded images from the "mydoc/list" endpoint, page by page, into a list with
 * pull-to-refresh and load-more. The field pn holds the page last requested: refresh and a posted
 * TransfePhotoMsg reset it to 1 and clear both the adapter and alllist before asking for page 1,
 * while load-more raises it first. Each non-empty page is appended to both alllist and the
 * adapter, so the two stay in step. alllist is what a SelectPhotoMsg hands on to
 * SelectFlieActivity. The fragment is registered on EventBus in onCreateView and unregistered in
 * onDestroy.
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
import com.obveren.yunfile.entity.eventbus.SelectPhotoMsg;
import com.obveren.yunfile.entity.eventbus.TransfePhotoMsg;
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

/**
 * 我的文档
 */

public class PhotoListFragment extends CustomBaseFragment{
    @BindView(R.id.EasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    private FileAdapter adapter;
    private View emptyView;

    /**
     * Every item received since the last reset, in arrival order; cleared only together with the
     * adapter, and each page is added to both.
     */
    private List<MyFileParam.ListBean>alllist=new ArrayList<>();
    /**
     * Number of the page last requested, starting at 1; it is sent to the server as a string.
     */
    private int pn=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.framgent_file, null);
        ButterKnife.bind(this,mView);
        // Paired with the unregister in onDestroy; until then both @Subscribe methods below
        // receive posted events.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first page is passed as the literal "1", which requestSuccess compares against to
        // recognise the first page.
        initData("1");
    }

    /**
     * Any TransfePhotoMsg reloads from page 1, dropping the items already shown; these are the
     * same steps as pull-to-refresh.
     */
    @Subscribe
    public void onEvent(TransfePhotoMsg msg){
        pn=1;
        adapter.clear();
        alllist.clear();
        initData(""+pn);
    }
    @Subscribe
    public void onSelectEvent(SelectPhotoMsg msg){
        if (alllist.size()!=0){
            Intent intent=new Intent(getActivity(), SelectFlieActivity.class);
            //传递集合
            Bundle bundle=new Bundle();
            // The cast holds because alllist is an ArrayList, which is Serializable.
            bundle.putSerializable("list",(Serializable)alllist);
            intent.putExtras(bundle);
            //标记来自哪里
            intent.putExtra("url","0");
            startActivity(intent);
        }else {
            showToast("请上传图片");
        }

    }


    private void initView() {
        // Prepared here but shown only when page 1 comes back empty.
        emptyView= LayoutInflterUtils.getMeFileView(getActivity());
        adapter=new FileAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        adapter.setOnClickLisenter(new OnClickLisenter() {
            @Override
            public void onClick(int position, List list) {
                // The listener receives a raw List, so this is an unchecked assignment to the bean
                // type.
                List<MyFileParam.ListBean> beans=list;
                Intent intent=new Intent(getActivity(), MyFilePhotoActivity.class);
                intent.putExtra("sendtype","myfile");
                intent.putExtra("sale_type","1");
                intent.putExtra("my_vip","0");
                // Each extra comes from the tapped bean. For example, position 2 sends the third
                // bean's id, large image URL, name and size.
                intent.putExtra("fileid",beans.get(position).getId());
                intent.putExtra("images",beans.get(position).getImages().getB());
                intent.putExtra("name",beans.get(position).getName());
                intent.putExtra("size",beans.get(position).getSize());
                // the gallery opens over all loaded photos at this one
                ArrayList<String> urls=new ArrayList<>();
                for (MyFileParam.ListBean bean:beans){
                    urls.add(bean.getImages().getB());
                }
                intent.putStringArrayListExtra(PhotosGalleryActivity.EXTRA_IMAGE_URLS,urls);
                intent.putExtra(PhotosGalleryActivity.EXTRA_IMAGE_INDEX,position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position, List list) {

            }
        });
        mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE,Color.RED, Color.GREEN});
        // Load-more starts enabled. requestSuccess turns it off when page 1 is empty and back on
        // after any non-empty page.
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pn=1;
                adapter.clear();
                alllist.clear();
                initData(""+pn);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // pn is advanced before the request; a failed request moves it back, an empty
                // page does not.
                pn++;
                initData(""+pn);
            }
        });
    }


    /**
     * The parameter shadows the field pn. requestFailed compares the two to tell whether the field
     * still points at this request's page.
     */
    private void initData(final String pn) {
        final MyFileParam params=new MyFileParam();
        params.set_t(getToken());
        params.setType("1");//1图片
        params.setPn(pn);
        // Sends the token, type "1" (images) and page number as a PUT to mydoc/list. The response
        // is cast to MyFileParam on success.
        RookieHttpUtils.executePut(getContext(),"mydoc/list",params,new IHttpDoneListener(){
            @Override
            public <W> void requestSuccess(W response, String body) {
                MyFileParam result= (MyFileParam) response;
                List<MyFileParam.ListBean> photoresultlist = result.getList();
                // There are three outcomes. An empty page "1" shows the empty view and disables
                // load-more. An empty later page only shows a toast and leaves pn advanced.
                // Otherwise, for example, page 2 with 10 items adds those 10 to both alllist and
                // the adapter.
                if (photoresultlist.size()==0&&pn.equals("1")){
                    mEasyRecylerView.showEmptyView(emptyView);
                    mMaterialRefreshLayout.setLoadMore(false);

                }else if (photoresultlist.size()==0){
                    showToast("暂无更多数据");
                }else {
                    alllist.addAll(photoresultlist);
                    mMaterialRefreshLayout.setLoadMore(true);
                    adapter.addData(photoresultlist);
                    // Page 1 sets the list in the empty view's place; later pages are appended
                    // where the user is.
                    if (pn.equals("1")){
                        mEasyRecylerView.setAdapter(adapter);
                    }
                }
                // Both finish calls run on every success outcome, so neither the refresh spinner
                // nor the load-more spinner stays up.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // On failure nothing is added and pn goes back, so the next load-more asks for
                // the failed page again (unless a refresh has reset it meanwhile).
                if (PhotoListFragment.this.pn==Integer.parseInt(pn)){
                    PhotoListFragment.this.pn--;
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
