/*
 * Lists the user's download records page by page from "download/record", opens a record's local
 * file on tap, and removes a record on long press. initList builds the adapter and the refresh
 * layout, then loads page 1. Pull-to-refresh, load-more and a HistoryDownLoadMsg posted on
 * EventBus all go through initData and share the page counter pn with it. A tapped record is
 * looked up by name in the image, video or file directory chosen from its type. A confirmed long
 * press removes the row, calls DownLoadFileUtils.requestDownLoad for the record and deletes the
 * matching local file.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.entity.eventbus.HistoryDownLoadMsg;
import com.obveren.yunfile.entity.params.MyLoadParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.LayoutInflterUtils;
import com.obveren.yunfile.utils.MIUIUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;

/**
 * 下载记录
 */

public class HistoryDownLoadFragment extends CustomBaseFragment {
    /**
     * Page last requested, starting at 1. onRefresh and onEvent reset it, load-more raises it, and
     * a failed later page lowers it again.
     */
    private int pn=1;
    /**
     * Created in initList. onEvent checks it for null because an event can arrive after
     * registration in onCreateView but before onViewCreated runs initList.
     */
    private MyDownloadAdapter adapter;
    @BindView(R.id.EasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mMaterialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Empty-state view from LayoutInflterUtils, shown when page 1 returns nothing or the last row
     * is deleted. The local named view in onCreateView is a different variable.
     */
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView. Keep the pair balanced so events do
        // not reach a destroyed view and a recreated view registers again.
        View view = inflater.inflate(R.layout.framgent_file, null);
        EventBus.getDefault().register(this);
        // Binds the annotated fields to the inflated view, so initList in onViewCreated can use
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }
    @Subscribe
    public void onEvent(HistoryDownLoadMsg msg){
        // Reloads from the first page, the same steps as a pull-to-refresh.
        pn=1;
        if (adapter!=null){
            adapter.clear();
        }
        initData(pn);
    }
    private void initList() {
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new MyDownloadAdapter(getActivity());
        mEasyRecylerView.setAdapter(adapter);
        view = LayoutInflterUtils.getRecordView(getActivity());
        mMaterialRefreshLayout.setProgressColors(new int[]{Color.BLUE, Color.RED, Color.GREEN});
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setShowArrow(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pn=1;
                // Rows are cleared before the request, so if page 1 then fails the list stays
                // empty, because requestFailed adds nothing.
                adapter.clear();
               initData(pn);
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page number advances before the request, so the next load-more asks for the
                // page after this one; a failed request puts it back.
                pn++;
                initData(pn);
            }
        });
        adapter.setOnClickLisenter(new OnClickLisenter() {
            @Override
            public void onClick(int position, List items) {
                ArrayList<MyLoadParams.ListBean> list=(ArrayList) items;
                MyLoadParams.ListBean listBean=list.get(position);
                // Type "1" opens as an image from the Config.getmImage directory, type "2" as a
                // video from the Config.getmPolyvdownload directory, and any other type as a PDF
                // from the Config.getmFile directory. Each branch first checks that a file with
                // the record's exact name is present.
                if (listBean.getType().equals("1")){
                    String imgpath = FileUtil.getDirAbsolutPath(Config.getmImage()) + File.separator
                            + listBean.getName();

                    File imageDir=new File(FileUtil.getDirAbsolutPath(Config.getmImage()));

                    // The record opens only if a file with exactly its name is in the directory.
                    // Otherwise foundName stays empty and the toast is shown.
                    File[] files=imageDir.listFiles();
                    String foundName="";
                    // listFiles returns null when the path is not a readable directory. That case
                    // is treated as an empty directory, so the toast is shown instead of the loop
                    // failing.
                    for (File f:files!=null?files:new File[0]){
                        if (f.getName().equals(listBean.getName())){
                            foundName= listBean.getName();
                        }
                    }
                    if (!foundName.equals("")){
                        Intent it=new Intent(Intent.ACTION_VIEW);
                        it.setDataAndType(Uri.fromFile(new File(imgpath)), "image/*");
                        startActivity(it);
                    }else {
                        showToast("文件不存在");
                    }
                }else if (listBean.getType().equals("2")){
                    String videopath = FileUtil.getDirAbsolutPath(Config.getmPolyvdownload()) + File.separator
                            + listBean.getName();
                    File videoDir=new File(FileUtil.getDirAbsolutPath(Config.getmPolyvdownload()));
                    File[] files=videoDir.listFiles();
                    String foundName="";
                    for (File f:files!=null?files:new File[0]){
                        if (f.getName().equals(listBean.getName())){
                            foundName= listBean.getName();
                        }
                    }
                    if (!foundName.equals("")){
                        // On MIUI the video plays in LocalVideoActivity with the path in the
                        // "path" extra. Elsewhere it goes through a system VIEW intent on the file's
                        // URI.
                        if (MIUIUtils.isMIUI()){
                            Intent intent=new Intent(getActivity(),LocalVideoActivity.class);
                            // LocalVideoActivity receives the full path; for example, a record
                            // named clip.mp4 gives the video directory followed by "/clip.mp4".
                            intent.putExtra("path",videopath);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String type = "video/*";
                            Uri uri = Uri.fromFile(new File(videopath));
                            intent.setDataAndType(uri, type);
                            startActivity(intent);
                        }
                    }else {
                        showToast("文件不存在");
                    }
                }else{
                    String filepath  = FileUtil.getDirAbsolutPath(Config.getmFile())+File.separator
                            + listBean.getName();

                    File fileDir=new File(FileUtil.getDirAbsolutPath(Config.getmFile()));
                    File[] files=fileDir.listFiles();
                    String foundName="";
                    for (File f:files!=null?files:new File[0]){
                        if (f.getName().equals(listBean.getName())){
                            foundName= listBean.getName();
                        }
                    }
                    if (!foundName.equals("")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(new File(filepath));  //下载下来文件的本地地址
                        // Every record whose type is not "1" or "2" is opened with the PDF type,
                        // whatever its file extension.
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    }else {
                        showToast("文件不存在");
                    }

                }

            }
            @Override
            public void onLongClick(final int position, List items) {
                final ArrayList<MyLoadParams.ListBean> list=(ArrayList) items;
                // Nothing changes until the dialog's confirm button is pressed. Dismissing the
                // dialog does nothing.
                DiaLogUtils.showDialog(getActivity(), "删除信息", "删除", "是否删除该条下载", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        // The record is read before its row is removed, because its fields are
                        // needed afterwards for the request and the file path.
                        MyLoadParams.ListBean listBean=list.get(position);
                        adapter.notifyItemRemoved(position);
                        list.remove(position);
                        // When the last row goes, the empty view is shown. Otherwise the adapter
                        // is set again so the list redraws.
                        if (list.size()==0){
                            mEasyRecylerView.showEmptyView(view);
                        }else {
                            mEasyRecylerView.setAdapter(adapter);
                        }
                        //删除本地存储
                        String name=listBean.getName();
                        String type=listBean.getType();
                        String doc=listBean.getDoc();
                        String id=listBean.getFile_id();
                        String size=listBean.getSize();

                        // Runs before the local file is deleted and whatever the result of that
                        // delete. It passes the record's id, type, name, size and doc, with "5" as
                        // the second argument.
                        DownLoadFileUtils.requestDownLoad(getActivity(),id,"5",type,name,size,doc);
                        // Only types "1", "2" and "3" delete a local file. Any other type keeps
                        // its file, although a tap would open it from the file directory as a PDF.
                        if (type.equals("1")){
                            String imgpath = FileUtil.getDirAbsolutPath(Config.getmImage())+File.separator+name;
                            File f=new File(imgpath);
                            // The boolean from delete is not checked, so a file that is already
                            // gone passes unnoticed.
                            f.delete();
                        }else if (type.equals("2")){
                            String videopath = FileUtil.getDirAbsolutPath(Config.getmPolyvdownload())+File.separator
                                    +name;
                            File f=new File(videopath);
                            f.delete();
                        }else if (type.equals("3")){
                            String filepath = FileUtil.getDirAbsolutPath(Config.getmFile())+File.separator
                                    +name;
                            File f=new File(filepath);
                            f.delete();
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        });
        // Loads page 1 once the list and its listeners are ready; pn is already 1 at this point.
        initData(1);
    }

    /**
     * page is the page number being requested. The callback compares it with 1: an empty first
     * page shows the empty view, an empty later page only shows a toast.
     */
    private void initData(final int page) {
        MyLoadParams params=new MyLoadParams();
        params.set_t(getToken());
        // The page is sent as a string; for example, page 3 goes as "3".
        params.setPn(""+page);
        // The value stored under "imei" is sent as the key, or an empty string if nothing is
        // stored.
        String key = Remember.getString("imei", "");
        params.setKey(key);
        RookieHttpUtils.executePut(getActivity(), "download/record", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                MyLoadParams result=(MyLoadParams)w;
                List<MyLoadParams.ListBean> list=result.getList();
                // There are three outcomes: an empty page 1, a non-empty page of any number, or an
                // empty later page. For example, if page 3 returns nothing, pn stays 3 and only
                // the toast shows, so the next load-more asks for page 4.
                if (list.size()==0&&page==1){
                    mEasyRecylerView.showEmptyView(view);
                    // Load-more is turned off only when page 1 comes back empty, and on again once
                    // rows arrive.
                    mMaterialRefreshLayout.setLoadMore(false);
                }else if (list.size()!=0){
                    adapter.addData(list);
                    // Page 1 puts the list in the empty view's place; later pages are appended
                    // where the user is.
                    if (page==1){
                        mEasyRecylerView.setAdapter(adapter);
                    }
                    mMaterialRefreshLayout.setLoadMore(true);
                }else {
                    showToast("暂无更多数据");
                }
                // All three finish calls run after every success, so whichever indicator started
                // the request is stopped.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefreshing();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                // A failure shows no message here. It puts a load-more's page back and stops the
                // indicators.
                if (page>1){
                    // For example, a failed load of page 4 leaves pn at 3, so the next load-more
                    // asks for page 4 again; a failed page 1 leaves pn at 1.
                    pn--;
                }
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                mMaterialRefreshLayout.finishRefreshing();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
