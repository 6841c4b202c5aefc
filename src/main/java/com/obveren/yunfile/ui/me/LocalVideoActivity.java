/*
 * Plays a local video file full screen with the platform's media controls. The path comes from the
 * intent extra "path", which initVariables reads and initViews uses; loadData does nothing.
 */
package com.obveren.yunfile.ui.me;

import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;

import java.io.File;

public class LocalVideoActivity extends CustomBaseActivity {
    @BindView(R.id.video1)
    VideoView video1;
    MediaController mediaco;
    private String path;
    @Override
    protected int setLayoutId() {//全屏无标题栏
        Window window=this.getWindow();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.videoview_layout;
    }

    @Override
    public void initVariables() {
        path = getIntent().getStringExtra("path");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mediaco=new MediaController(this);
        // A missing "path" extra leaves path null, and new File(null) throws.
        File f=new File(path);
        video1.setVideoPath(f.getAbsolutePath());
        video1.setMediaController(mediaco);
        mediaco.setMediaPlayer(video1);
        video1.requestFocus();

        // The minimum size is set to the display's pixel width and height so the view asks to fill
        // the screen; start then begins playback at once.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        video1.setMinimumWidth(dm.widthPixels);
        video1.setMinimumHeight(dm.heightPixels);
        video1.start();
    }

    @Override
    public void loadData() {
    }
}
