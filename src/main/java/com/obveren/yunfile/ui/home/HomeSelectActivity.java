/*
 * Shows a checkable list of files passed in by the caller and downloads the checked ones, at most
 * five per press. The activity keeps its own list holding the same row objects the adapter shows,
 * so a checkbox toggle reported by HomeSelectAdapter sets a flag that download() later reads. Each
 * checked row takes a path by its type: an image fetch, a DownloadManager task, a lookup at a
 * video service followed by an MP4 fetch, or writing the row's content to a file. Every path
 * reports status "0" through DownLoadFileUtils.requestDownLoad and starts its transfer only after
 * that report succeeds. It then reports "3" from its success callback or "4" from its failure
 * callback.
 */
package com.obveren.yunfile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.FindFileListParams;
import com.obveren.yunfile.entity.params.VideoParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.ui.mefile.SelectFileAdapter;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.NetworkHelper;

public class HomeSelectActivity extends CustomBaseActivity {

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    private HomeSelectAdapter adapter;
    @BindView(R.id.tv_allQX)
    TextView tv_allQX;
    /**
     * Rows received from the launching Intent; read only by initData.
     */
    private List<FindFileListParams.ListBean> lists;
    private boolean offersSelectAll = true;
    private DownloadManager manager;
    /**
     * Working copy of the rows in the same order as the adapter's list, so an adapter position is
     * also an index here; download() scans it for flagged rows.
     */
    private List<FindFileListParams.ListBean> list = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selete;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        // Expects a serializable List under "list"; without it lists stays null and initData
        // throws when addAll receives null.
        lists = (List<FindFileListParams.ListBean>) intent.getSerializableExtra("list");
    }

    @Override
    public void initViews() {
        // Binding must come first so the @BindView fields are set, and initView must run before
        // initData because initData uses the adapter that initView creates.
        ButterKnife.bind(this);
        initView();
        initData();
        initDownManger();
    }

    private void initData() {
        // Both lists receive the same row objects, so a flag set through either one is seen
        // through the other.
        adapter.addData(lists);
        list.addAll(lists);
    }

    private void initView() {
        adapter = new HomeSelectAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);
        // The position comes from the holder's adapter position and indexes list directly, which
        // holds because both lists keep the same order.
        adapter.setOnCheckedChangeListener(new SelectFileAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                FindFileListParams.ListBean listBean = list.get(position);
                // The two branches differ only in the flag value written.
                if (isChecked) {
                    listBean.setFlag(true);
                    // Inserting the row after itself and then removing index position leaves the
                    // same object at the same index, so only the flag changes: [a,b,c] at 0
                    // becomes [a,a,b,c], then [a,b,c] again.
                    list.add(position + 1, listBean);
                    list.remove(position);
                } else {
                    listBean.setFlag(false);
                    list.add(position + 1, listBean);
                    list.remove(position);
                }
            }
        });
    }

    private void initDownManger() {
        // The folder is set again before each task in download(), so a task uses the path Config
        // gives at that moment.
        manager = DownLoadFileUtils.getDownloadManager();
        manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmFile()));

    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.tv_download, R.id.tv_cancel,R.id.tv_allQX})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download://下载
                // Without a connection only a toast appears; on Wi-Fi the download starts at once;
                // otherwise a dialog asks first, its confirm button calls download(), and
                // dismissing it does nothing.
                if (NetworkHelper.isNetworkConnected(this)) {
                    if (NetworkHelper.isWIFIEnabled(this)) {
                        download();
                    } else {
                        DiaLogUtils.showDialog(this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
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
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_allQX:
                // offersSelectAll is true while the button offers select-all; each press flips it
                // and sets every row to the same state.
                if (offersSelectAll) {
                    tv_allQX.setText("取消全选");
                    offersSelectAll=false;
                    for (int i = 0; i < list.size(); i++) {
                        FindFileListParams.ListBean listBean = list.get(i);
                        listBean.setFlag(true);
                        // This uses the same add-then-remove as the checkbox listener, so index i
                        // still points at the row just flagged, every row is visited once, and the
                        // list keeps its size and order.
                        list.add(i+1,listBean);
                        list.remove(i);
                    }
                    // Refilling the adapter from list makes every row rebind, so each checkbox
                    // shows the new flag.
                    adapter.clear();
                    adapter.addData(list);
                } else {
                    tv_allQX.setText("全选");
                    offersSelectAll=true;
                    for (int i = 0; i < list.size(); i++) {
                        FindFileListParams.ListBean listBean = list.get(i);
                        listBean.setFlag(false);
                        list.add(i+1,listBean);
                        list.remove(i);
                    }
                    adapter.clear();
                    adapter.addData(list);
                }
                break;
        }
    }

    private void download() {
        int num = 0;
        // The first pass only counts flagged rows, and no transfer starts unless the count is 1 to
        // 5; with six checked rows only the toast shows and nothing is sent.
        for (int i = 0; i < list.size(); i++) {
            FindFileListParams.ListBean listBean = list.get(i);
            if (listBean.isFlag()) {
                num += 1;
            }
        }
        // Over five shows the limit toast, zero shows the select-a-file toast, and only 1 to 5
        // reach the per-row loop below.
        if (num > 5) {
            showToast("文件最多只能下载5个");
        } else if (num <= 5) {
            if (num != 0) {
                for (int i = 0; i < list.size(); i++) {
                    FindFileListParams.ListBean listBean = list.get(i);
                    if (listBean.isFlag()) {
                        String type = listBean.getType();
                        // type is compared as a string, so a null type throws here; "1", "3" and
                        // "2" each have their own path, and any other value falls to the content
                        // branch.
                        if (type.equals("1")) {
                            // getImages().getB() is passed as the path, while the row's name, id
                            // and size go into the reports and the saved file.
                            loadImag(this, list.get(i).getImages().getB(), list.get(i).getName(), list.get(i).getId(), list.get(i).getSize());
                        } else if (type.equals("3")) {
                            // The fields are joined with the separator "VideoInfo": id "12", name
                            // "a.pdf" and size "3MB" give
                            // "12VideoInfo3VideoInfoa.pdfVideoInfo3MB". Each type-3 row overwrites
                            // the same key, so after the loop only the last such row is stored.
                            String VideoInfo = list.get(i).getId() + "VideoInfo" + "3" + "VideoInfo" +
                                    list.get(i).getName() + "VideoInfo" + list.get(i).getSize();
                            Remember.putString("VideoInfo", VideoInfo);
                            // info carries the name and doc URL into the callbacks; the task is
                            // added under that URL and later removed by it.
                            final DownloadInfo info = new DownloadInfo();
                            info.setFileName(list.get(i).getName());
                            info.setUrl(list.get(i).getDoc());
                            // The callbacks run later and read list.get(position), which depends on
                            // list never being reordered.
                            final int position = i;
                            // Reports status "0" with the doc URL; the DownloadManager task is
                            // added only after that report succeeds, and a failed report only
                            // shows its message.
                            DownLoadFileUtils.requestDownLoad(this, list.get(i).getId(), "0", "3", list.get(i).getName(), list.get(i).getSize(), list.get(i).getDoc(), new DownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess() {
                                    final FileInfoBean fileInfoBean = new FileInfoBean(list.get(position).getName(),
                                            list.get(position).getSize(), list.get(position).getId(), "3");
                                    // Reset right before adding the task so the file is written to
                                    // the folder Config gives now.
                                    manager.setTargetFolder(FileUtil.getDirAbsolutPath(Config.getmFile()));
                                    manager.addTask(info.getUrl(), fileInfoBean, DownLoadFileUtils.newRequest(info.getUrl()), new DownloadListener() {
                                        @Override
                                        public void onProgress(DownloadInfo downloadInfo) {

                                        }

                                        @Override
                                        public void onFinish(DownloadInfo downloadInfo) {
                                            // Finish reports "3" and error reports "4"; both then
                                            // call removeTask with the same URL the task was added
                                            // under.
                                            DownLoadFileUtils.requestDownLoad(HomeSelectActivity.this, list.get(position).getId(), "3", "3", list.get(position).getName(), list.get(position).getSize(), list.get(position).getDoc());
                                            // This local manager shadows the field and is fetched
                                            // fresh from DownLoadFileUtils.
                                            DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                                            manager.removeTask(info.getUrl());
                                        }

                                        @Override
                                        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                            DownLoadFileUtils.requestDownLoad(HomeSelectActivity.this, list.get(position).getId(), "4", "3", list.get(position).getName(), list.get(position).getSize(), list.get(position).getDoc());
                                            DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                                            manager.removeTask(info.getUrl());
                                        }
                                    });
                                }

                                @Override
                                public void onDownLoadFailed(String failedMessage) {
                                    showToast(failedMessage);
                                }
                            });
                        } else if (type.equals("2")) {
                            String url = "http://v.polyv.net/uc/services/rest?method=getById";
                            VideoParams params = new VideoParams();
                            // Only the row's vid is sent; the MP4 address comes from the reply.
                            params.setVid(list.get(i).getVid());
                            final int position = i;
                            RookieHttpUtils.Post(this, url, params, new IHttpDoneListener() {
                                @Override
                                public <W> void requestSuccess(W response, String body) {
                                    // The reply is parsed from the raw body. Only the
                                    // first entry's MP4 address is used; an empty data list does
                                    // nothing, a null one shows a toast, and a request failure
                                    // shows its message.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    VideoParams videoParams = gson.fromJson(body, VideoParams.class);
                                    if (videoParams.getData() != null) {
                                        if (videoParams.getData().size() != 0) {
                                            String path = videoParams.getData().get(0).getMp4();
                                            // downLoadMP4 appends ".mp4" to the row's name and
                                            // reports type "2".
                                            downLoadMP4(HomeSelectActivity.this, path, list.get(position).getName(), list.get(position).getId(), list.get(position).getSize());
                                        }
                                    } else {
                                        showToast("视频错误");
                                    }
                                }

                                @Override
                                public void requestFailed(int errorCode, String failedMessage, String body) {
                                    showToast(failedMessage + "(" + errorCode + ")");
                                }
                            });
                        } else {
                            final int position = i;
                            // Reports status "0" with type "4" and no URL; only after that report
                            // succeeds is the row's content written out as a file under its name.
                            DownLoadFileUtils.requestDownLoad(this, list.get(i).getId(), "0", "4", list.get(i).getName(), list.get(i).getSize(), null, new DownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess() {
                                    // String.getBytes() encodes content with the platform default
                                    // charset.
                                    DownLoadFileUtils.DownLoadZDYFile(list.get(position).getContent().getBytes(), list.get(position).getName(), new ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess() {
                                            // Success reports "3" and failure reports "4"; no
                                            // DownloadManager task exists on this path, so none is
                                            // removed.
                                            DownLoadFileUtils.requestDownLoad(HomeSelectActivity.this, list.get(position).getId(), "3", "4", list.get(position).getName(), list.get(position).getSize(), null);
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            DownLoadFileUtils.requestDownLoad(HomeSelectActivity.this, list.get(position).getId(), "4", "4", list.get(position).getName(), list.get(position).getSize(), null);
                                        }
                                    });
                                }

                                @Override
                                public void onDownLoadFailed(String failedMessage) {
                                    showToast(failedMessage);
                                }
                            });
                        }
                    }
                }
            } else if (num == 0) {
                showToast("请选择文件");
            }
        }
    }

    /**
     * Reports "0" and waits for that request to succeed before fetching the image; on success or
     * failure only this path's task is removed.
     */
    private void loadImag(Context context, final String path, final String name, final String fileid, final String size) {
        // The first report uses this, while the later reports use the context argument; in both
        // image callbacks removeTask runs before the "3" or "4" report.
        DownLoadFileUtils.requestDownLoad(this, fileid, "0", "1", name, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.downLoadImg(path, name, new FileInfoBean(name,
                        size, fileid, "1"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(path);
                        DownLoadFileUtils.requestDownLoad(context, fileid, "3", "1", name, size, null);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(path);
                        DownLoadFileUtils.requestDownLoad(context, fileid, "4", "1", name, size, null);
                    }
                });
            }

            @Override
            public void onDownLoadFailed(String failedMessage) {
                showToast(failedMessage);
            }
        });
    }

    private void downLoadMP4(Context context, final String path, final String name, final String fileid, final String size) {
        // For example, name "lesson" becomes "lesson.mp4", which is used in every report and as
        // the saved file and FileInfoBean name.
        final String newname = name + ".mp4";
        // Same report-then-fetch order as loadImag but with type "2"; here the final report is
        // sent before the task is removed.
        DownLoadFileUtils.requestDownLoad(this, fileid, "0", "2", newname, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.DownLoadVideo(path, newname, new FileInfoBean(newname,
                        size, fileid, "2"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        DownLoadFileUtils.requestDownLoad(context, fileid, "3", "2", newname, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(path);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownLoadFileUtils.requestDownLoad(context, fileid, "4", "2", newname, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(path);
                    }
                });

            }

            @Override
            public void onDownLoadFailed(String failedMessage) {
                showToast(failedMessage);
            }
        });
    }
}
