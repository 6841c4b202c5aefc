/*
 * Shows an image file whose URL, name and size come in as launch extras, and lets the user
 * download or delete it. initViews binds the views, then judgeSendType and initJurisdiction hide
 * tvBtn and ll_layout and load the image into ivImage with Glide. Tapping the image opens
 * PhotosGalleryActivity with all the launch extras copied over. A download passes a network check,
 * a first request, downLoadImg and a final report. Deletion PUTs the id and posts TransfePhotoMsg
 * before closing.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadManager;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.eventbus.TransfePhotoMsg;
import com.obveren.yunfile.entity.params.DeleteFileParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.NetworkHelper;

public class MyFilePhotoActivity extends CustomBaseActivity {

    @BindView(R.id.tv_filename)
    TextView tvFilename;
    @BindView(R.id.tv_filesize)
    TextView tvFilesize;
    /**
     * Kept so that the image tap can forward every launch extra to the gallery screen.
     */
    private Intent intent;
    private String sendtype;
    /**
     * Image URL, used as Glide's source, as the download source and as the task key removed after
     * downloading.
     */
    private String images;
    private String name;
    private String fileid;
    private String size;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    private String sale_type;
    private String my_vip;
    private String is_buy;
    private String coin;
    /**
     * True while llPop is hidden. The menu button and the pop-up's own tap listener update it
     * together with llPop's visibility.
     */
    private boolean popHidden = true;
    @BindView(R.id.my_ll)
    LinearLayout myLl;
    private DownloadManager manager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_lookphoto;
    }

    @Override
    public void initVariables() {
        intent = getIntent();
        sendtype = intent.getStringExtra("sendtype");
        sale_type = intent.getStringExtra("sale_type");
        images = intent.getStringExtra("images");
        name = intent.getStringExtra("name");
        fileid = intent.getStringExtra("fileid");
        size = intent.getStringExtra("size");
        my_vip = intent.getStringExtra("my_vip");
        sale_type = intent.getStringExtra("sale_type");
        my_vip = intent.getStringExtra("my_vip");
        is_buy = intent.getStringExtra("is_buy");
        coin = intent.getStringExtra("coin");
    }

    @Override
    public void initViews() {
        // Must come before the bound fields are used below. Until then they are null.
        ButterKnife.bind(this);
        setToolbarTitle(name);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFilename.setText(name);
        tvFilesize.setText(size);
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                popHidden = true;
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // image_urls and image_index come from the list and are handed on
                startActivity(new Intent(MyFilePhotoActivity.this, PhotosGalleryActivity.class).putExtras(intent));
            }
        });
        judgeSendType();
    }

    /**
     * Makes no type choice, unlike the document screen. It hides tvBtn, shows myLl and moves on to
     * initJurisdiction.
     */
    private void judgeSendType() {
        tvBtn.setVisibility(View.GONE);
        myLl.setVisibility(View.VISIBLE);
        initJurisdiction();
    }

    /**
     * Sets tvBtn's label, hides ll_layout and then starts the image load.
     */
    private void initJurisdiction() {
        tvBtn.setText("下载");
        ll_layout.setVisibility(View.GONE);
        downImage();
    }

    /**
     * Bound by ButterKnife like the fields above. Its position among the methods does not affect
     * binding.
     */
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;

    private void downImage() {
        // runOnUiThread runs the block at once when called on the main thread, as it is from
        // initViews.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // photo3x is both placeholder and error image, so it stays shown if images fails
                // to load.
                Glide.with(MyFilePhotoActivity.this).load(images).error(R.mipmap.photo3x).placeholder(R.mipmap.photo3x).into(ivImage);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.tv_btn)
    public void onClick() {
        // Both download paths check the network and ask before using mobile data.
        downstart();
    }

    /**
     * Downloads at once on Wi-Fi and asks before using mobile data. With no connection it only
     * shows a toast.
     */
    private void downstart() {
        if (NetworkHelper.isNetworkConnected(this)) {
            if (NetworkHelper.isWIFIEnabled(this)) {
                downLoadFile();
            } else {
                DiaLogUtils.showDialog(this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        downLoadFile();
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }
        } else {
            showToast("暂无网络连接");
        }
    }

    /**
     * Same three stages as the document screen, with "1" in place of "3" and images as the source.
     * Both final reports pass null instead of the URL.
     */
    private void downLoadFile() {
        DownLoadFileUtils.requestDownLoad(MyFilePhotoActivity.this, fileid, "0", "1", name, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.downLoadImg(images,name, new FileInfoBean(name, size, fileid, "1"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        DownLoadFileUtils.requestDownLoad(MyFilePhotoActivity.this, fileid, "3", "1", name, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(images);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownLoadFileUtils.requestDownLoad(MyFilePhotoActivity.this, fileid, "4", "1", name, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(images);
                    }
                });
            }

            @Override
            public void onDownLoadFailed(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        DialogManager.showLoading(this);
        DeleteFileParams params = new DeleteFileParams();
        params.set_t(getToken());
        ArrayList<String> list = new ArrayList<>();
        list.add(fileid);
        params.setId(list);
        RookieHttpUtils.executePut(this, "mydoc/delete", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                DialogManager.dimissDialog();
                showToast("删除成功！");
                EventBus.getDefault().post(new TransfePhotoMsg("", ""));
                finish();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                DialogManager.dimissDialog();
                showToast(failedMessage + "(" + statusCode + ")");
            }
        });
    }

    /**
     * tv_btn is handled by the no-argument onClick above, so it is absent here. back has no case,
     * so the listener from initViews closes the screen.
     */
    @OnClick({R.id.tv_download, R.id.tv_delete, R.id.toolbar_menu_right, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                downstart();
                break;
            case R.id.tv_delete:
                deleteFile();
                break;
            case R.id.toolbar_menu_right:
                if (popHidden) {
                    llPop.setVisibility(View.VISIBLE);
                    popHidden = false;
                } else {
                    popHidden = true;
                    llPop.setVisibility(View.GONE);
                }
                break;
        }
    }
}
