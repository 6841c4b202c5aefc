/*
 * Shows the document discovery home: a 2-column grid of categories and an image banner, both
 * filled from one "fdoc/index" request. That request runs when the view is created and again on
 * each pull-to-refresh. Tapping a category opens FindFileListActivity with its id and name. Banner
 * images load through Glide, and tapping a banner with a non-empty link opens it with ACTION_VIEW.
 * Tapping the search bar opens SearchActivity.
 */
package com.obveren.yunfile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.entity.params.IndexParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class MainFragment extends CustomBaseFragment implements View.OnClickListener {

    public static MainFragment newInstance() {

        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here so they are ready when onViewCreated sets them up.
        View view = inflater.inflate(R.layout.fragment_main, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.mRollPagerView)
    Banner mRollPagerView;
    @BindView(R.id.ll_search_layout)
    LinearLayout ll_search_layout;
    @BindView(R.id.mMaterialRefreshLayout)
    SwipeRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;

    private FindFileAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initadapter sets the layout manager and refresh spinner, and initbanner
        // sets the image loader before initdata's callback can call update.
        initadapter();
        initbanner();
        initdata();


    }

    private void initadapter() {
        mEasyRecylerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        ll_search_layout.setOnClickListener(this);
        // The spinner shows at once for the first load. Success and failure both clear it.
        mMaterialRefreshLayout.setRefreshing(true);
        mMaterialRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN);
        mMaterialRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initdata();
            }
        });

    }

    private void initdata() {
        IndexParams params = new IndexParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(getContext(), "fdoc/index", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                IndexParams params = (IndexParams) response;
                List<IndexParams.CategoryBean> list = params.getCategory();
                mMaterialRefreshLayout.setRefreshing(false);
                // An empty category list leaves any previous adapter and its items as they are.
                if (list.size() != 0) {
                    // A new adapter is built on every success, so a refresh replaces the grid's
                    // items instead of appending to them.
                    adapter = new FindFileAdapter(getActivity());
                    mEasyRecylerView.setAdapter(adapter);
                    adapter.addData(list);
                    adapter.setOnClickLisenter(new OnClickLisenter() {
                        @Override
                        public void onClick(int pos, List list) {
                            // The click callback's raw List holds the same category beans passed
                            // to addData.
                            List<IndexParams.CategoryBean> categories = list;
                            Intent intent = new Intent(getActivity(), FindFileListActivity.class);
                            intent.putExtra("cate_id", categories.get(pos).getId());
                            intent.putExtra("title", categories.get(pos).getName());
                            startActivity(intent);
                        }

                        @Override
                        public void onLongClick(int pos, List list) {
                        }

                    });
                }
                final List<IndexParams.BannerBean> banner = params.getBanner();
                ArrayList<String> imageList = new ArrayList<>();
                // With no banners the view is hidden. Otherwise one image URL (getB) is collected
                // per banner before the update.
                if (banner.size() != 0) {
                    mRollPagerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < banner.size(); i++) {
                        imageList.add(banner.get(i).getImages().getB());
                    }
                    mRollPagerView.update(imageList);
                    mRollPagerView.start();
                    mRollPagerView.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The position is taken as 1-based, so clicking the first image gives
                            // position 1 and reads banner index 0. An empty link opens nothing.
                            if (!banner.get(position - 1).getLink().equals("")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.get(position - 1).getLink()));
                            getContext().startActivity(intent);
                                }
                        }
                    });
                } else {
                    mRollPagerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(int errorCode, String errorMessage, String body) {
                showToast(errorMessage + "(" + errorCode + ")");
                mMaterialRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The loader must be set before initdata's success path calls update.
     */
    private void initbanner() {
        //设置图片加载器
        mRollPagerView.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mRollPagerView.setBannerStyle(1);
    }

    @Override
    public void onClick(View v) {
        // ll_search_layout is the only view given this listener, so every click here opens the
        // search screen.
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Loads banner images with Glide, showing photo3x both while loading and when a load fails.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .error(R.mipmap.photo3x)
                    .placeholder(R.mipmap.photo3x)
                    .into(imageView);
        }
    }

}
