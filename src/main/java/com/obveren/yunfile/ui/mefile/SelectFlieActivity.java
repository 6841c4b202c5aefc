/*
 * Lets the user tick files from a list passed in by intent, then delete the ticked ones on the
 * server or download them. The intent's list is copied into a working list whose beans carry the
 * tick flag. The adapter's checkbox callback and the select-all toggle write that flag, and the
 * delete and download passes read it. Deleting gathers the ticked ids, sends one PUT, posts a
 * refresh event chosen by the url extra and closes the screen. Downloading accepts one to five
 * ticked items, reports a server status before and after each transfer, and handles images and
 * videos by separate routes.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.eventbus.TransfeFileMsg;
import com.obveren.yunfile.entity.eventbus.TransfePhotoMsg;
import com.obveren.yunfile.entity.params.DeleteFileParams;
import com.obveren.yunfile.entity.params.MyFileParam;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.NetworkHelper;

//全选文件的详情
public class SelectFlieActivity extends CustomBaseActivity {
    @BindView(R.id.tv_allQX)
    TextView tv_allQX;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.sline)
    View sline;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    /**
     * Starts true, so the first select-all click ticks every item.
     */
    private boolean offersSelectAll = true;
    private SelectFileAdapter adapter;
    /**
     * Items as received in the intent extra "list". They are used only to fill the adapter and to
     * seed the working copy.
     */
    private List<MyFileParam.ListBean> lists;
    /**
     * Extra that picks the refresh event after a delete: "0" posts a photo refresh, any other
     * value posts a file refresh.
     */
    private String url;
    /**
     * Working copy holding the same bean objects as lists. Its flags are the selection that delete
     * and download read. The checkbox callback indexes it by adapter position, so it must stay in
     * the same order as the adapter's data.
     */
    private List<MyFileParam.ListBean> list = new ArrayList<MyFileParam.ListBean>();
    /**
     * Ids of the ticked items, rebuilt on every delete click before delete() reads it.
     */
    private List<String> flaglist = new ArrayList<>();
    private DownloadManager manager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selete;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        lists = (List<MyFileParam.ListBean>) intent.getSerializableExtra("list");
        url = intent.getStringExtra("url");
    }

    @Override
    public void initViews() {
        // Views are bound before initView uses them, and initView creates the adapter that
        // initData fills, so these calls must stay in this order.
        ButterKnife.bind(this);
        initView();
        initData();
        initDownManger();//下载
    }

    private void initData() {
        // The adapter and the working list start from the same items in the same order, which
        // keeps callback positions valid as indexes into list.
        adapter.addData(lists);
        list.addAll(lists);
    }

    private void initView() {
        //设置为可见
        tv_delete.setVisibility(View.VISIBLE);
        sline.setVisibility(View.VISIBLE);
        adapter = new SelectFileAdapter(SelectFlieActivity.this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);
        //设置多选的状态回调
        adapter.setOnCheckedChangeListener(new SelectFileAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                // The position comes from the adapter and is used directly as an index into list.
                MyFileParam.ListBean bean = list.get(position);
                if (isChecked) {
                    //如果是勾上了
                    bean.setFlag(true);
                    // Inserting the same bean after its index and then removing the original
                    // leaves the list's order and size unchanged. Only the flag on the shared bean
                    // changes.
                    list.add(position + 1, bean);
                    list.remove(position);
                } else {
                    bean.setFlag(false);
                    list.add(position + 1, bean);
                    list.remove(position);

                }
            }
        });
    }

    /**
     * Nothing is fetched here; all data comes from the intent in initVariables.
     */
    @Override
    public void loadData() {

    }

    /**
     * One handler routes the four buttons by view id.
     */
    @OnClick({R.id.tv_download, R.id.tv_delete, R.id.tv_allQX, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                //下载是有条件的：
                //1.有网络，先判断有没有网络，如果有网络就下载
                // On Wi-Fi the download starts at once. On mobile data the user must confirm
                // first, and closing the dialog does nothing.
                if (NetworkHelper.isNetworkConnected(this)) {
                    //二、判断网络状态
                    if (NetworkHelper.isWIFIEnabled(this)) {
                        download();
                    } else {
                        //显示提示框①
                        DiaLogUtils.showDialog(SelectFlieActivity.this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
                            @Override
                            public void OnClick() {
                                download();
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                    }
                } else {
                    showToast("暂无网络连接");
                }
                break;
            case R.id.tv_delete:
                //这里删除是获取选中项的Id集合
                flaglist.clear();
                for (int i = 0; i < list.size(); i++) {
                    MyFileParam.ListBean bean = list.get(i);
                    if (bean.isFlag()) {
                        flaglist.add(bean.getId());
                    }
                }
                // delete() rejects an empty flaglist itself and shows a toast.
                delete();
                break;
            case R.id.tv_allQX:
                // offersSelectAll is true while the label offers select-all. Each click flips both
                // the label and every item's flag.
                if (offersSelectAll) {
                    tv_allQX.setText("取消全选");
                    offersSelectAll = false;
                    // Same add-then-remove pattern as the checkbox callback: each bean goes back
                    // to its own index with its flag set.
                    for (int i = 0; i < list.size(); i++) {
                        MyFileParam.ListBean bean = list.get(i);
                        bean.setFlag(true);
                        list.add(i + 1, bean);
                        list.remove(i);
                    }
                    // The adapter is refilled from list so the checkboxes show the new flags.
                    adapter.clear();
                    adapter.addData(list);
                } else {
                    tv_allQX.setText("全选");
                    offersSelectAll = true;
                    for (int i = 0; i < list.size(); i++) {
                        MyFileParam.ListBean bean = list.get(i);
                        bean.setFlag(false);
                        list.add(i + 1, bean);
                        list.remove(i);
                    }
                    adapter.clear();
                    adapter.addData(list);
                }

                break;
            case R.id.tv_cancel:
                finish();
                break;

            default:
                break;
        }
    }


    //下载的初始化
    private void initDownManger() {
        // The target folder is set once on the shared manager, and the video tasks queued in
        // download() save there.
        manager = DownLoadFileUtils.getDownloadManager();
        //设置下载路径
        manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmFile()));
    }

    /*下载面的文件*/
    private void download() {
        // This first pass only counts ticked items, so the limit is checked before any request
        // starts. For example, 6 ticked gives a toast and sends nothing, while 3 ticked starts
        // three downloads.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            MyFileParam.ListBean bean = list.get(i);
            if (bean.isFlag()) {
                count++;
            }
        }
        //一、判断选择框
        if (count > 5) {
            //显示提示四
            showToast("文件最多只能下载5个");
        } else if (count <= 5) {
            //判断只要有一个选中就可以
            if (count != 0) {
                for (int i = 0; i < list.size(); i++) {
                    MyFileParam.ListBean bean = list.get(i);
                    if (bean.isFlag()) {
                        // Items whose type is neither "1" nor "3" stay ticked but are skipped
                        // without a message.
                        String type = bean.getType();
                        //2判断选中的项的类型
                        if (type.equals("1")) {
                            //说明是图片
                            loadImag(this, list.get(i).getImages().getB(), list.get(i).getName(), list.get(i).getId(), list.get(i).getSize());
                            continue;

                        }
                        if (type.equals("3")) {
                            //说明是视频类型。
                            //1.保存用户点击的文件信息
                            String videoinfo = list.get(i).getId() +
                                    "VideoInfo" + "3" +
                                    "VideoInfo" + list.get(i).getName() + "VideoInfo" + list.get(i).getSize();
                            // The key is a single slot, so with several ticked videos only the
                            // last one's id, type, name and size remain stored. The fields are
                            // joined with the literal text VideoInfo.
                            Remember.putString("VideoInfo", videoinfo);
                            //2.下载文件
                            final int position = i;
                            // Status "0" is reported first, and the transfer task is queued only
                            // after that request succeeds.
                            DownLoadFileUtils.requestDownLoad(this, list.get(i).getId(), "0", "3", list.get(i).getName(), list.get(i).getSize(), list.get(i).getDoc(), new DownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess() {
                                    //只要是视频，就要调用线程下载
                                    manager.addTask(list.get(position).getDoc(), new FileInfoBean(list.get(position).getName(), list.get(position).getSize(), list.get(position).getId(), "3"), DownLoadFileUtils.newRequest(list.get(position).getDoc()), new DownloadListener() {
                                        @Override
                                        public void onProgress(DownloadInfo downloadInfo) {

                                        }

                                        @Override
                                        public void onFinish(DownloadInfo downloadInfo) {
                                            //修改状态为已下载
                                            DownLoadFileUtils.requestDownLoad(SelectFlieActivity.this, list.get(position).getId(), "3", "3", list.get(position).getName(), list.get(position).getSize(), list.get(position).getDoc());


                                            //移除这个下载任务
                                            DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                                            manager.removeTask(list.get(position).getDoc());
                                        }

                                        @Override
                                        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                            // Status "4" records the failure before the task is
                                            // dropped.
                                            DownLoadFileUtils.requestDownLoad(SelectFlieActivity.this, list.get(position).getId(), "4", "3", list.get(position).getName(), list.get(position).getSize(), list.get(position).getDoc());
                                            //移除当前任务的信息
                                            DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                                            manager.removeTask(list.get(position).getDoc());
                                        }
                                    });
                                }

                                @Override
                                public void onDownLoadFailed(String msg) {
                                    // When the status report fails, no task is queued and the
                                    // server's message is shown.
                                    showToast(msg);
                                }
                            });


                            continue;
                        }


                    }
                }
            } else if (count == 0) {
                showToast("请选择文件");
            }
        }
    }

    /*加载图片*/
    private void loadImag(Context context, String path, String name, String fileid, String size) {
        // The status goes "0" before the transfer, then "3" on success or "4" on failure. On
        // success or failure only the task keyed by this path is removed.
        DownLoadFileUtils.requestDownLoad(SelectFlieActivity.this, fileid, "0", "1", name, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                // The image is fetched from path, the bean's image URL. The FileInfoBean carries
                // type "1" to tell it apart from videos.
                DownLoadFileUtils.downLoadImg(path, name, new FileInfoBean(name, size, fileid, "1"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        //去除这个任务
                        manager.removeTask(path);
                        // Status "3" for the image. Like the video's final report, it is sent
                        // without a callback.
                        DownLoadFileUtils.requestDownLoad(context, fileid, "3", "1", name, size, null);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        //去除这个任务
                        manager.removeTask(path);
                        DownLoadFileUtils.requestDownLoad(context, fileid, "4", "1", name, size, null);

                    }
                });
            }

            @Override
            public void onDownLoadFailed(String msg) {
                // If reporting status "0" fails, no transfer starts and the message is shown.
                showToast(msg);
            }
        });
    }


    //删除的接口
    private void delete() {
        DeleteFileParams params = new DeleteFileParams();
        // The token is set before the empty check, but the request goes out only when at least one
        // id was collected.
        params.set_t(getToken());
        if (flaglist.size() == 0) {
            showToast("请选择文件");
        } else {
            // All ticked ids are sent in one request.
            params.setId(flaglist);
            RookieHttpUtils.executePut(SelectFlieActivity.this, "mydoc/delete", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W response, String body) {
                    showToast("删除成功！");
                    // Chooses which screen reloads: url "0" refreshes the photo list and any other
                    // value refreshes the file list. The activity closes only on success.
                    if (url.equals("0")) {
                        //刷新图片
                        EventBus.getDefault().post(new TransfePhotoMsg("", ""));
                    } else {
                        //刷新所有文件
                        EventBus.getDefault().post(new TransfeFileMsg("", ""));
                    }
                    finish();
                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    // On failure the screen stays open and the flags are kept. The toast shows the
                    // message followed by the HTTP status, for example "...(500)".
                    showToast(failedMessage + "(" + statusCode + ")");
                }
            });
        }

    }


}
