/*
 * Plays one file's video and gates it by the user's membership and the file's sale type, both
 * loaded by a "fdoc/info" request that initData sends once the views are bound. The response fills
 * the string fields my_vip, sale_type, is_buy, coin, name and size. initJurisdiction uses them to
 * label the action button and set up the player, and a one-second timer started in onStart stops
 * or pauses non-entitled playback at five minutes. The action button then downloads the mp4,
 * offers membership, or runs a coin purchase through "pay/create". Gesture callbacks on the video
 * view change brightness and volume, and the control bar switches between a portrait box and full
 * landscape. EventBus messages re-run the file-info request, which sets the player up again.
 */
package com.obveren.yunfile.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadManager;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.FileXQMsgBean;
import com.obveren.yunfile.entity.eventbus.ShopRefishListMsg;
import com.obveren.yunfile.entity.eventbus.VideoMsg;
import com.obveren.yunfile.entity.params.FileDetailsParams;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.VideoParams;
import com.obveren.yunfile.oninterface.DownLoadCallBack;
import com.obveren.yunfile.oninterface.ImageDownLoadCallBack;
import com.obveren.yunfile.ui.me.MyWalletActivity;
import com.obveren.yunfile.ui.me.OpenMemberActivity;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.MoneyUtils;
import com.obveren.yunfile.utils.DownLoadFileUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.LoggerUtils;
import me.pingwei.rookielib.utils.NetworkHelper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Most decisions here compare server strings: my_vip is "0" or "1", sale_type is "1", "2" or "3",
 * and is_buy is "0" or "1". These fields are null until the file-info response arrives.
 */
public class VideoActivity extends CustomBaseActivity {
    private static final String TAG = "VideoActivity";

    /**
     * Selects how setVedioStyle hands the source to the player: vid passes an identifier together
     * with the play mode code, while url passes a path and hides the loading bar.
     */
    public enum PlayType {
        vid(1), url(2);

        private final int code;

        PlayType(int code) {
            this.code = code;
        }

        public int getCode() {

            return code;
        }
    }

    /**
     * Carries the mode code that setVedioStyle passes to videoView.setVid; landScape is its only
     * constant, with code 3.
     */
    public enum PlayMode {
        landScape(3);

        private final int code;

        PlayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Maps a numeric code back to a mode: 3 gives landScape, and any other value, such as 1,
         * gives null, so a caller must check the result.
         */
        public static PlayMode getPlayMode(int nCode) {
            switch (nCode) {
                case 3:
                    return landScape;
                default:
                    return null;
            }
        }
    }

    /**
     * The question, audition and ad overlays are created on their first callback in initEvent,
     * reused afterwards, and shown over rl. They stay null until then, which is why the lifecycle
     * methods check them before hiding.
     */
    private PolyvQuestionView questionView = null;
    private PolyvAuditionView auditionView = null;
    private PolyvPlayerAdvertisementView adView = null;
    /**
     * Only ever read behind null checks: when set, onPrepared shows it if auto start is off, and
     * processAutoPlay, rotation, back and destroy hide it.
     */
    private PolyvPlayerFirstStartView playerFirstStartView = null;

    /**
     * Created in initVideoLayout, so it stays null until file info has arrived and initVideoView
     * has run; onKeyDown and onBackPressed guard against that.
     */
    private MediaController mediaController = null;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.dialog_seekbar)
    SeekBar dialogSeekbar;
    @BindView(R.id.loadingprogress)
    ProgressBar progressBar;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.srt)
    TextView srt;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.videoview)
    IjkVideoView videoView;
    @BindView(R.id.ll_play_teacher_info)
    LinearLayout llPlayTeacherInfo;
    @BindView(R.id.checkbox_locked)
    CheckBox checkboxLocked;
    @BindView(R.id.iv_pause_btn)
    ImageView ivPauseBtn;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_video_light_volume)
    ImageView ivVideoLightVolume;
    @BindView(R.id.ll_iv_layouot)
    LinearLayout ll_iv_layouot;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.layout_swipe)
    LinearLayout layoutSwipe;


    /**
     * Display size in pixels, read once in initViews. adjusted_h is the portrait height of the
     * player box, the width divided by 1.25 and rounded up.
     */
    int screenWidth = 0, screenHeight = 0, adjusted_h = 0;
    /**
     * Both are written only by NetworkReceiver when a connectivity broadcast arrives.
     */
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    /**
     * Each JudgePlaybackStatus call stores a new Timer here, and onStop cancels the one currently
     * held.
     */
    private Timer timer;
    /**
     * Playback position in milliseconds, saved when an ad starts and on each rotation. onPrepared
     * seeks back to it when it is above zero.
     */
    private int stopPosition = 0;
    /**
     * Decides in onPrepared whether the video keeps playing (true) or is paused (false). The
     * network check in initVideoView sets it, the mobile-data dialog changes it, and the control
     * bar updates it on play state.
     */
    private boolean startNow = false;
    /**
     * Starts true, and nothing in this class sets it false, so initVideoView always goes through
     * the network check.
     */
    private boolean canPlay = true;
    /**
     * Video identifier from the intent, used both to play and to look up the downloadable mp4.
     */
    private String vid;
    /**
     * Taken from the intent and passed unchanged to shopFile as the "type" entry of the purchase
     * info map.
     */
    private String type;
    /**
     * Id of the file, used for the info request, the purchase and the download reports.
     */
    private String fileid;
    private String my_vip;
    private String sale_type;
    /**
     * User data from the file-info response; purchaseFile reads its coin balance.
     */
    private FileDetailsParams.PassBean pass;
    /**
     * File price as a string from the server; purchaseFile parses it, so it must hold digits.
     */
    private String coin;
    /**
     * "0" means a paid file is not yet bought. shopFile sets it to "1" after a successful purchase
     * so the button switches to download.
     */
    private String is_buy;
    /**
     * File name and size from the server. The download is saved as name plus ".mp4", so a null
     * name gives "null.mp4".
     */
    private String name;
    private String size;

    /**
     * Configures the window as full screen with no title bar and returns the layout to inflate.
     * requestWindowFeature must run before any content view is set, or Android throws.
     */
    @Override
    protected int setLayoutId() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.video_small2;
    }

    /**
     * Reads the three string extras. A missing extra leaves its field null, and that null is later
     * sent in the requests.
     */
    @Override
    public void initVariables() {
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        type = intent.getStringExtra("type");
        fileid = intent.getStringExtra("fileid");
    }

    /**
     * Binds the views, sizes the portrait player box, turns on the player's teaser, ad, question,
     * subtitle and gesture features, and then starts loading file info. The player gets its source
     * only when that response arrives.
     */
    @Override
    public void initViews() {
        ButterKnife.bind(this);
        Point size = new Point();
        // Registered here and unregistered in onDestroy. The @Subscribe methods below need this
        // registration to receive FileXQMsgBean and VideoMsg.
        EventBus.getDefault().register(this);
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        float aspect_ratio = 1.25f;
        // The division is in float because aspect_ratio is a float. Width 1080 gives 864.0, which
        // stays 864, while width 1081 gives 864.8, which Math.ceil turns into 865.
        adjusted_h = (int) Math.ceil(screenWidth / aspect_ratio);
        // Rebinds rl by id after ButterKnife has bound it, and then gives the box its portrait
        // size.
        rl = findViewById(R.id.rl);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, adjusted_h));

        videoView.setMediaBufferingIndicator(progressBar);

        videoView.setOpenTeaser(true);
        videoView.setOpenAd(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(1);

        // Sends the file-info request. The button label, the player source and the listeners are
        // all set in its success callback.
        initData();
    }

    /**
     * Starts a Timer that fires at once and then every 1000 ms on its own thread. Each tick posts
     * to the UI thread, because the video view may only be touched there.
     */
    private void JudgePlaybackStatus() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentPosition = videoView.getCurrentPosition();
                        // The position is in milliseconds and the division is integer, so 299999
                        // ms gives 299 and passes, while 300000 ms gives 300 and triggers the
                        // five-minute trial check.
                        if (currentPosition / 1000 >= 300) {
                            // Pausing happens first for every case. Entitled cases call start
                            // again right after, so each tick past five minutes pauses and resumes
                            // them.
                            videoView.pause();
                            // A non-member on a trial ("2") or paid ("3") file gets playback
                            // stopped, the control bar detached and the spinner hidden, plus a
                            // toast that the trial is over and they should buy or become a member.
                            // The timer is cancelled first so this runs only once.
                            if (my_vip.equals("0")) {
                                if (sale_type.equals("2")) {
                                    timer.cancel();
                                    videoView.stopPlayback();
                                    videoView.setMediaController(null);
                                    progressBar.setVisibility(View.GONE);
                                    showToast("试看结束，请购买或充值会员");
                                } else if (sale_type.equals("3")) {
                                    timer.cancel();
                                    videoView.stopPlayback();
                                    videoView.setMediaController(null);
                                    progressBar.setVisibility(View.GONE);
                                    showToast("试看结束，请购买或充值会员");
                                } else {
                                    videoView.start();
                                }
                            } else if (my_vip.equals("1")) {
                                if (sale_type.equals("3")) {
                                    if (is_buy.equals("0")) {
                                        timer.cancel();
                                        videoView.stopPlayback();
                                        videoView.setMediaController(null);
                                        progressBar.setVisibility(View.GONE);
                                        purchaseFile();
                                    } else {
                                        videoView.start();
                                    }
                                } else {
                                    videoView.start();
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * The trial timer restarts each time the activity becomes visible, for example on return from
     * the membership or wallet screen. It checks the current position on its first tick.
     */
    @Override
    protected void onStart() {
        super.onStart();

        JudgePlaybackStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel(); // 试看计时随页面停止
    }

    /**
     * Sends a PUT to "fdoc/info" with the token and file id and copies the answer into the fields.
     * A failure only shows the server message, so the player is not set up.
     */
    private void initData() {
        FileDetailsParams fileDetailsParams = new FileDetailsParams();
        fileDetailsParams.set_t(getToken());
        fileDetailsParams.setId(fileid);
        RookieHttpUtils.executePut(this, "fdoc/info", fileDetailsParams, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                FileDetailsParams form = (FileDetailsParams) response;
                pass = form.getPass();
                FileDetailsParams.InfoBean info = form.getInfo();
                sale_type = info.getSale_type();
                my_vip = pass.getVip();
                is_buy = info.getIs_buy();
                coin = info.getSale();
                name = info.getName();
                size = info.getSize();
                // initJurisdiction reads the is_buy field directly, so the assignments above must
                // come before this call.
                initJurisdiction(pass.getVip(), info.getSale_type());
            }

            @Override
            public void requestFailed(int responseStatusCode, String failedMessage, String body) {
                showToast(failedMessage);
            }
        });
    }

    /**
     * Resets the loading bar and reloads file info. The response runs initJurisdiction again,
     * which builds the player anew.
     */
    @Subscribe
    public void onReEvent(FileXQMsgBean msgBean) {
        progressBar.setProgress(0);
        startVideo(PlayType.vid);
        initData();
    }

    /**
     * Reloads file info, then fetches the user profile and stores it as JSON under "userinfo".
     * serializeNulls keeps absent fields as explicit nulls. A failed profile request is ignored.
     */
    @Subscribe
    public void onEvent(VideoMsg msg) {
        initData();
        MeParams meParams = new MeParams();
        meParams.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", meParams, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                MeParams form = (MeParams) response;
                Gson gson = new GsonBuilder().serializeNulls().create();
                final String js = gson.toJson(form);
                // This overwrites any previously stored profile.
                Remember.putString("userinfo", js);
            }

            @Override
            public void requestFailed(int responseStatusCode, String failedMessage, String body) {

            }
        });
    }

    /**
     * Sets the button label and prepares the player from membership and sale type. The parameter
     * named type shadows the intent field of the same name. Each of the six listed pairs calls
     * initVideoView; any other value leaves the label and player untouched. For example, vip "1"
     * with type "3" and is_buy "0" shows the five-minute trial toast and labels the button buy.
     */
    private void initJurisdiction(String vip, String type) {
        if (vip.equals("0")) {//不是会员
            if (type.equals("1")) {//免费
                tv_btn.setText("下载");
                initVideoView();
            } else if (type.equals("2")) {//试看
                showToast("您可试看5分钟");
                tv_btn.setText("开通会员");
                initVideoView();
            } else if (type.equals("3")) {//购买
                showToast("您可试看5分钟");
                tv_btn.setText("开通会员");
                initVideoView();
            }
        } else if (vip.equals("1")) {//是会员
            if (type.equals("1")) {//免费
                tv_btn.setText("下载");
                initVideoView();
            } else if (type.equals("2")) {//试看
                tv_btn.setText("下载");
                initVideoView();
            } else if (type.equals("3")) {//购买
                if (is_buy.equals("0")) {
                    showToast("您可试看5分钟");
                    tv_btn.setText("购买");
                    initVideoView();
                } else {
                    tv_btn.setText("下载");
                    initVideoView();
                }
            }
        }
    }

    /**
     * Mirrors the labels set by initJurisdiction: free files and entitled members download,
     * non-members on trial or paid files get the membership dialog, and members on unbought paid
     * files get the purchase dialog.
     */
    @OnClick(R.id.tv_btn)
    public void onClick() {
        if (my_vip == null) {//文件信息还未加载
            return;
        }
        if (my_vip.equals("0")) {//不是会员
            if (sale_type.equals("1")) {//免费
                downstart();
            } else if (sale_type.equals("2")) {//试看
                openVip();
            } else if (sale_type.equals("3")) {//购买
                openVip();
            }
        } else if (my_vip.equals("1")) {//是会员
            if (sale_type.equals("1")) {//免费
                downstart();
            } else if (sale_type.equals("2")) {//试看
                downstart();
            } else if (sale_type.equals("3")) {//购买
                if (is_buy.equals("0")) {
                    purchaseFile();
                } else {
                    downstart();
                }
            }
        }
    }

    /**
     * Downloads at once on Wi-Fi. On any other connection it first asks for confirmation to use
     * mobile data, and dismissing that dialog does nothing. With no connection it only shows a
     * toast.
     */
    private void downstart() {

        if (NetworkHelper.isNetworkConnected(this)) {
            if (NetworkHelper.isWIFIEnabled(VideoActivity.this)) {
                downLoadFile();
            } else {
                DiaLogUtils.showDialog(VideoActivity.this, "下载", "继续下载", "您正在使用手机流量是否继续下载", new DiaLogUtils.OnOKClickLisenter() {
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
     * POSTs the vid to the video service to find a downloadable mp4. A failed request shows
     * nothing.
     */
    private void downLoadFile() {
        String url = "http://v.polyv.net/uc/services/rest?method=getById";
        VideoParams videoParams = new VideoParams();
        videoParams.setVid(vid);
        RookieHttpUtils.Post(this, url, videoParams, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                // The JSON is parsed from the raw body, not from response. A null data list
                // shows an error toast. An empty list does nothing.
                VideoParams form = gson.fromJson(body, VideoParams.class);
                if (form.getData() != null) {
                    if (form.getData().size() != 0) {
                        // Only the first returned entry is used. Its mp4 address becomes both the
                        // download source and the task key.
                        String mp4 = form.getData().get(0).getMp4();
                        downLoadMP4(mp4);
                    }
                } else {
                    showToast("视频错误");
                }
            }

            @Override
            public void requestFailed(int responseStatusCode, String failedMessage, String body) {

            }
        });
    }

    /**
     * Reports the download to the server, fetches the file, and reports the result. The same "2"
     * is passed as the file type in every report and in the FileInfoBean.
     */
    private void downLoadMP4(final String path) {
        String newname = name + ".mp4";
        // The download is first reported with status "0". The file is fetched only after that call
        // succeeds. The outcome is then reported as "3" on success or "4" on failure, and its
        // task is removed either way.
        DownLoadFileUtils.requestDownLoad(this, fileid, "0", "2", newname, size, null, new DownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                DownLoadFileUtils.DownLoadVideo(path, newname, new FileInfoBean(newname, size, fileid, "2"), new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess() {
                        DownLoadFileUtils.requestDownLoad(VideoActivity.this, fileid, "3", "2", newname, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        // The task is removed by the same address it was downloaded from, so the
                        // key must match path.
                        manager.removeTask(path);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        DownLoadFileUtils.requestDownLoad(VideoActivity.this, fileid, "4", "2", newname, size, null);
                        DownloadManager manager = DownLoadFileUtils.getDownloadManager();
                        manager.removeTask(path);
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
     * Confirming opens the membership screen. Dismissing it leaves the screen as it is, with
     * playback still stopped if the trial timer ended it.
     */
    private void openVip() {
        DiaLogUtils.showDialog(this, "试看结束", "开通", "您还不是会员，是否开通会员", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                startActivity(new Intent(VideoActivity.this, OpenMemberActivity.class));
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Shows a purchase confirmation or a top-up prompt. The dialog text adds that ten coins equal
     * one yuan.
     */
    private void purchaseFile() {

        // Both amounts come from the server as strings in hundredths and are shown with their
        // fraction: "1250" becomes 12.5. Integer.parseInt throws on null or non-numeric text.
        String i = MoneyUtils.format(Integer.parseInt(coin));
        String j = MoneyUtils.format(Integer.parseInt(pass.getCoin()));
        // The purchase dialog appears when the price is at most the balance. A higher price leads
        // to the top-up dialog.
        if (Integer.parseInt(coin) <= Integer.parseInt(pass.getCoin())) {
            // On confirm, the same coin string is passed as the coin amount, the money and the
            // price.
            DiaLogUtils.showDialog(this, "确认购买", "确认购买", "购买需要" + i + "金币,当前余额:" + j + "金币" + "。10金币=1元", new DiaLogUtils.OnOKClickLisenter() {
                @Override
                public void OnClick() {
                    shopFile(coin, type, fileid, coin, coin);
                }

                @Override
                public void dismiss() {
                    // Dismissing rewinds to zero before restarting the timer, so its first tick
                    // sees a position under 300 s instead of stopping again. initJurisdiction then
                    // sets the player up afresh, which the earlier stopPlayback made necessary.
                    videoView.seekTo(0L);
                    JudgePlaybackStatus();
                    initJurisdiction(my_vip, sale_type);
                }
            });
        } else {
            // Confirming opens the wallet screen. Nothing resumes on return except what onStart
            // restarts.
            DiaLogUtils.showDialog(this, "金币不足请充值", "去充值", "购买需要" + i + "金币,当前余额:" + j + "金币" + "。10金币=1元", new DiaLogUtils.OnOKClickLisenter() {
                @Override
                public void OnClick() {
                    startActivity(new Intent(VideoActivity.this, MyWalletActivity.class));
                }

                @Override
                public void dismiss() {

                }
            });
        }
    }

    /**
     * Builds a pay request with an info map of coin, type and id, the fixed pay type "3" and pay
     * flag "0", and PUTs it to "pay/create". The loading dialog opened here is closed on both
     * outcomes.
     */
    private void shopFile(String coin, String type, String id, String money, String price) {
        DialogManager.showLoading(this);
        IntentPayBean intentPayBean = new IntentPayBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("coin", coin);
        map.put("type", type);
        map.put("id", id);
        intentPayBean.setInfo(map);
        intentPayBean.set_t(getToken());
        intentPayBean.setMoney(money);
        intentPayBean.setPrice(price);
        intentPayBean.setType("3");
        intentPayBean.setPay("0");
        RookieHttpUtils.executePut(this, "pay/create", intentPayBean, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                DialogManager.dimissDialog();
                showToast("购买成功");
                // Marking the file bought and relabelling the button means the next tap goes to
                // downstart. The posted ShopRefishListMsg lets other registered screens refresh.
                is_buy = "1";
                tv_btn.setText("下载");
                EventBus.getDefault().post(new ShopRefishListMsg());
            }

            @Override
            public void requestFailed(int responseStatusCode, String failedMessage, String body) {
                DialogManager.dimissDialog();
                // The status code is appended to the message, for example a 400 reply shows the
                // message followed by "(400)".
                showToast(failedMessage + "(" + responseStatusCode + ")");
            }
        });
    }

    /**
     * Decides whether playback may start, then builds the control bar, installs the prepared
     * listener and the other listeners, and sets the source. initVideoLayout must run before
     * initEvent because initEvent registers listeners on the new mediaController. The prepared
     * listener is in place before setVedioStyle sets the source.
     */
    private void initVideoView() {
        if (canPlay) {
            // Without a connection startNow is false, so onPrepared pauses. On Wi-Fi it is true.
            // On mobile data the dialog returns at once and setup continues, with startNow keeping
            // its previous value until the user answers.
            if (!NetworkHelper.isNetworkConnected(VideoActivity.this)) {
                startNow = false;
                showToast("暂无网络服务");
            } else if (NetworkHelper.isWIFIEnabled(VideoActivity.this)) {
                startNow = true;
            } else if (NetworkHelper.isMobileNetwork(VideoActivity.this)) {
                DialogManager.showConfirmDialog(VideoActivity.this, "提示", "当前为移动数据流量,是否继续播放", "继续播放", "取消",
                        new DialogManager.OnConfirmListener() {
                            @Override
                            public void Ok() {
                                startNow = true;
                                processAutoPlay();
                            }

                            @Override
                            public void cancel() {
                                startNow = false;
                            }
                        });
            }
        } else {
            startNow = false;
        }
        // 初始化播放器及控制条
        initVideoLayout(name);
        // 视频播放前的监听
        startVideoPrepared(PlayType.vid, vid);
        // 视频播放事件监听
        initEvent();

        LoggerUtils.e("视频的vid: " + vid);
        // Passes mode code 3 with the vid. This is the step that gives the player its source.
        setVedioStyle(PlayMode.landScape, PlayType.vid, vid, progressBar);
        startVideo(PlayType.vid);
    }

    /**
     * Wires the player and control-bar callbacks. It is called on every initVideoView run, so each
     * run replaces these listeners.
     */
    private void initEvent() {
        // 播放状态回调
        videoView.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
            }
        });
        // 播放错误回调
        videoView.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                return false;
            }
        });

        videoView.setOnQuestionOutListener(new IjkVideoView.OnQuestionOutListener() {

            @Override
            public void onOut(final QuestionVO questionVO) {
                // The question callback is handed to the UI thread before any view is created or
                // shown.
                VideoActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Type 0 opens the in-video question view and type 1 the audition view.
                        // Other types are ignored. Each view is built once and bound to videoView
                        // before its first show.
                        switch (questionVO.getType()) {
                            case 0:
                                // 视频内嵌问答
                                if (questionView == null) {
                                    questionView = new PolyvQuestionView(VideoActivity.this);
                                    questionView.setIjkVideoView(videoView);
                                }
                                questionView.show(rl, questionVO);
                                break;
                            case 1:
                                if (auditionView == null) {
                                    auditionView = new PolyvAuditionView(VideoActivity.this);
                                    auditionView.setIjkVideoView(videoView);
                                }
                                auditionView.show(rl, questionVO);
                                break;
                        }
                    }
                });
            }
        });

        videoView.setOnQuestionAnswerTipsListener(new IjkVideoView.OnQuestionAnswerTipsListener() {
            @Override
            public void onTips(String msg) {
                questionView.showAnswerTips(msg);
            }
        });

        videoView.setOnAdvertisementOutListener(new IjkVideoView.OnAdvertisementOutListener() {
            @Override
            public void onOut(Video.ADMatter adMatter) {
                // Saving the position when an ad starts lets onPrepared seek back to it.
                stopPosition = videoView.getCurrentPosition();
                if (adView == null) {
                    adView = new PolyvPlayerAdvertisementView(VideoActivity.this);
                    adView.setIjkVideoView(videoView);
                }
                adView.show(rl, adMatter);
            }
        });

        videoView.setOnAdvertisementCountDownListener(new IjkVideoView.OnAdvertisementCountDownListener() {
            @Override
            public void onEnd() {
                countDown.setVisibility(View.GONE);
            }

            @Override
            public void onCountDown(int lastsecond) {
                // Shows the seconds left, for example 5 becomes a label ending in "5秒". onEnd
                // hides it.
                countDown.setText(String.format("广告也精彩：%d秒", lastsecond));
                countDown.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCompletion() {
                // When the video ends, the control bar's progress is set to its maximum.
                mediaController.setProgressMax();
            }
        });

        videoView.setOnVideoSRTListener(new IjkVideoView.OnVideoSRTListener() {
            @Override
            public void onVideoSRT(PolyvSRTItemVO polyvSRTItemVO) {
                if (polyvSRTItemVO == null) { // 字幕文件没有当前时间字幕内容
                    srt.setText("");
                } else {
                    srt.setText(polyvSRTItemVO.getSubTitle()); // 设置字幕文本内容
                }
                // The subtitle view stays visible even when the text was just cleared.
                srt.setVisibility(View.VISIBLE);
            }
        });

        // isLocked follows the checkbox. While it is set, taps do not toggle the control bar.
        checkboxLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isLocked = true;
                } else {
                    isLocked = false;
                }
            }
        });
        // A tap in landscape shows the lock checkbox and, if no hide is pending, posts message 1
        // to hide it after 3000 ms. isMessageSended stays false until the handler runs, so
        // repeated taps do not stack messages.
        videoView.setClick(new IjkVideoView.Click() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                if (isLandscape) {
                    checkboxLocked.setVisibility(View.VISIBLE);
                    if (isMessageSended) {
                        isMessageSended = false;
                        mHander.sendEmptyMessageDelayed(1, 3000);
                    }

                } else {

                    checkboxLocked.setVisibility(View.GONE);
                }

                // The lock is checked after the checkbox is shown, so a locked screen still
                // reveals the checkbox to unlock it.
                if (isLocked) {
                    return;
                }


                mediaController.toggleVisiblity();

            }
        });

        videoView.setLeftUp(new IjkVideoView.LeftUp() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                layoutSwipe.setVisibility(View.GONE);
                // Raises brightness by 5 and caps it at 100, so 97 becomes 102 and then 100. A
                // double tap in landscape shows the brightness icon, which CloseBG hides a second
                // later. A single tap hides it at once.
                int value = videoView.getBrightness() + 5;
                if (value > 100) {
                    value = 100;
                }
                videoView.setBrightness(value);

                if (isLandscape && doubleClick) {
                    ll_iv_layouot.setVisibility(View.VISIBLE);
                    ivVideoLightVolume.setImageResource(R.mipmap.video_brightness);
                    ivVideoLightVolume.setVisibility(View.VISIBLE);
                    CloseBG();
                } else if (singleClick) {
                    ivVideoLightVolume.setVisibility(View.GONE);
                    ll_iv_layouot.setVisibility(View.GONE);
                }


            }
        });

        videoView.setLeftDown(new IjkVideoView.LeftDown() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                layoutSwipe.setVisibility(View.GONE);
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", doubleClick, singleClick, videoView.getBrightness()));
                // Lowers brightness by 5 and floors it at 0, so 3 becomes -2 and then 0.
                int value = videoView.getBrightness() - 5;
                if (value < 0) {
                    value = 0;
                }
                videoView.setBrightness(value);
                if (isLandscape && doubleClick) {
                    ll_iv_layouot.setVisibility(View.VISIBLE);
                    ivVideoLightVolume.setImageResource(R.mipmap.video_brightness);
                    ivVideoLightVolume.setVisibility(View.VISIBLE);
                    CloseBG();
                } else if (singleClick) {
                    ivVideoLightVolume.setVisibility(View.GONE);
                    ll_iv_layouot.setVisibility(View.GONE);
                }
            }
        });

        videoView.setRightUp(new IjkVideoView.RightUp() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", doubleClick, singleClick, videoView.getVolume()));
                layoutSwipe.setVisibility(View.GONE);
                // Raises volume by 10 and caps it at 100, so 95 becomes 105 and then 100. The
                // volume icon follows the same show and hide rules as brightness.
                int value = videoView.getVolume() + 10;
                if (value > 100) {
                    value = 100;
                }
                videoView.setVolume(value);
                if (isLandscape && doubleClick) {
                    ivVideoLightVolume.setImageResource(R.mipmap.video_volume);
                    ivVideoLightVolume.setVisibility(View.VISIBLE);
                    ll_iv_layouot.setVisibility(View.VISIBLE);
                    CloseBG();
                } else if (singleClick) {
                    ivVideoLightVolume.setVisibility(View.GONE);
                    ll_iv_layouot.setVisibility(View.GONE);
                }
            }
        });

        videoView.setRightDown(new IjkVideoView.RightDown() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", doubleClick, singleClick, videoView.getVolume()));
                layoutSwipe.setVisibility(View.GONE);
                // Lowers volume by 10 and floors it at 0, so 4 becomes -6 and then 0.
                int value = videoView.getVolume() - 10;
                if (value < 0) {
                    value = 0;
                }
                videoView.setVolume(value);
                if (isLandscape && doubleClick) {
                    ivVideoLightVolume.setImageResource(R.mipmap.video_volume);
                    ivVideoLightVolume.setVisibility(View.VISIBLE);
                    ll_iv_layouot.setVisibility(View.VISIBLE);
                    CloseBG();
                } else if (singleClick) {
                    ivVideoLightVolume.setVisibility(View.GONE);
                    ll_iv_layouot.setVisibility(View.GONE);
                }
            }
        });

        // Horizontal swipes are only logged.
        videoView.setSwipeLeft(new IjkVideoView.SwipeLeft() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                Log.d(TAG, String.format("SwipeLeft %b %b", doubleClick, singleClick));
            }
        });

        videoView.setSwipeRight(new IjkVideoView.SwipeRight() {
            @Override
            public void callback(boolean doubleClick, boolean singleClick) {
                Log.d(TAG, String.format("SwipeRight %b %b", doubleClick, singleClick));
            }
        });

        // The callback names are the reverse of the switch made: onPortrait moves to landscape,
        // and onLandscape returns to portrait and clears the lock.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPortrait() {
                isLandscape = true;
                changeToLandscape();
            }

            @Override
            public void onLandscape() {
                isLandscape = false;
                isLocked = false;
                changeToPortrait();
            }
        });

        mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
            @Override
            public void onVideoChange(final int layout) {
                VideoActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The chosen layout is applied first. Codes 0 to 3 also show a toast with
                        // the layout name, and any other code is applied silently.
                        videoView.setVideoLayout(layout);
                        switch (layout) {
                            case 0:
                                Toast.makeText(VideoActivity.this, "VIDEO_LAYOUT_ORIGIN", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(VideoActivity.this, "VIDEO_LAYOUT_SCALE", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(VideoActivity.this, "VIDEO_LAYOUT_STRETCH", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                Toast.makeText(VideoActivity.this, "VIDEO_LAYOUT_ZOOM", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
        });

        mediaController.setOnResetViewListener(new MediaController.OnResetViewListener() {
            @Override
            public void onReset() {
            }
        });

        mediaController.setOnUpdateStartNow(new MediaController.OnUpdateStartNow() {
            @Override
            public void onUpdate(boolean playing) {
                // Keeps startNow in step with what the control bar reports, so the next prepare
                // keeps the same play or pause state.
                startNow = playing;
            }
        });

        mediaController.setOnBackListener(new MediaController.OnBackListener() {
            @Override
            public void onBack() {
                // Back in landscape returns to portrait and restores the full-screen icon. Back in
                // portrait closes the activity.
                if (isLandscape) {
                    isLandscape = false;
                    isLocked = false;
                    mediaController.btn_boardChange.setImageResource(R.drawable.video_fullscreen_status);
                    changeToPortrait();
                } else {
                    finishCurrentActivity();
                }
            }
        });
    }


    private boolean isLocked = false;
    /**
     * Created on the main thread with no Looper argument, so its messages run on the UI thread.
     * Message 1 hides the lock checkbox and allows the next tap to schedule another hide.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkboxLocked.setVisibility(View.GONE);
                    isMessageSended = true;
                    break;
            }
        }
    };

    /**
     * True while no hide message is pending. The tap callback clears it when it posts message 1,
     * and the handler sets it again.
     */
    private boolean isMessageSended = true;
    /**
     * Tracks the full-screen state for the tap and gesture callbacks and for back handling.
     */
    private boolean isLandscape = false;

    /**
     * Each call starts its own one-shot Timer that hides the icon overlay after 1000 ms and then
     * cancels itself to end its thread. Quick repeated double taps start several such timers.
     */
    private void CloseBG() {
        final Timer hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                VideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ll_iv_layouot.setVisibility(View.GONE);
                        ivVideoLightVolume.setVisibility(View.GONE);
                        hideTimer.cancel();
                    }
                });
            }
        }, 1000);
    }

    public void changeToLandscape() {
        llPlayTeacherInfo.setVisibility(View.GONE);
        // screenWidth and screenHeight were read from the display in initViews. Swapping them sizes
        // the container to the rotated screen.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        rl.setLayoutParams(p);
        // Saving the position lets onPrepared seek back to it if the player prepares again after
        // the rotation.
        stopPosition = videoView.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    /**
     * Restores the portrait box of screenWidth by adjusted_h and clears the lock state, so the
     * screen is unlocked again after leaving full screen.
     */
    public void changeToPortrait() {
        llPlayTeacherInfo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(screenWidth, adjusted_h);
        rl.setLayoutParams(p);
        checkboxLocked.setVisibility(View.GONE);
        checkboxLocked.setChecked(false);
        isLocked = false;
        stopPosition = videoView.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void loadData() {

    }

    // 视频播放前准备
    private void startVideoPrepared(final PlayType playType, final String vidValue) {
        // On prepare, restores layout 1 and seeks to the saved position when there is one, for
        // example 42000 resumes at 42 s. If startNow is false, it pauses and shows the first-start
        // view for vid sources.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                videoView.setVideoLayout(1);
                if (stopPosition > 0) {
                    Log.d(TAG, "seek to stopPosition:" + stopPosition);
                    videoView.seekTo(stopPosition);
                }
                if (!startNow) {
                    videoView.pause(true);
                    if (playType == PlayType.vid) {
                        if (playerFirstStartView != null) {
                            playerFirstStartView.show(rl, vidValue, null);
                        }
                    }
                }

                String onlineStatus = String.format("是否在线播放 %b", !videoView.isLocalPlay());
                Log.d(TAG, onlineStatus);
                Toast.makeText(VideoActivity.this, onlineStatus, Toast.LENGTH_SHORT);
                // Puts the file name loaded from the server in the control bar title.
                mediaController.setVideoName(name);
            }
        });
    }

    private void startVideo(PlayType playType) {
    }


    /**
     * 设置播放方式（vid/url）
     *
     * @param playMode    播放样式
     * @param playType    vid播放还是Url播放
     * @param value       vid或url路径
     * @param progressBar 加载进度条
     */
    private void setVedioStyle(PlayMode playMode, PlayType playType, String value, ProgressBar progressBar) {
        // Only the vid branch uses the mode code. A url source ignores it and hides the loading
        // bar instead.
        int mode = playMode.getCode();

        switch (playType) {

            case vid:
                videoView.setVid(value, mode);
                break;
            case url:
                progressBar.setVisibility(View.GONE);
                videoView.setVideoPath(value);
                break;
            default:
                break;
        }
    }

    // 开始播放视频并隐藏首次播放视图
    private void processAutoPlay() {
        // Called when the user accepts mobile-data playback, which starts the paused video and
        // removes the first-start view.
        videoView.start();
        if (playerFirstStartView != null)
            playerFirstStartView.hide();
    }

    // 初始化播放器及控制条
    private void initVideoLayout(String name) {

        // Repeats the player feature settings from initViews and attaches a new MediaController on
        // each call. Every time initJurisdiction runs, the control bar is therefore replaced.
        videoView.setMediaBufferingIndicator(progressBar);

        videoView.setOpenTeaser(true);
        videoView.setOpenAd(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(1);
        mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView); // 设置控制条的锚点
        videoView.setMediaController(mediaController);

    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first. Then the full-screen icon is reset, the player is
        // released and any open overlays are hidden.
        super.onBackPressed();
        if (mediaController != null)
            mediaController.btn_boardChange.setImageResource(R.drawable.video_fullscreen_status);
        if (videoView != null) {
            // 释放资源
            videoView.release(true);
        }
        if (playerFirstStartView != null)
            playerFirstStartView.hide();

        if (adView != null)
            adView.hide();
    }

    /**
     * Reacts to connectivity broadcasts. Wi-Fi and wired links change nothing. A switch to mobile
     * data while playing pauses the video and asks whether to continue, and confirming starts it
     * again.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Stores the service and the active network in the activity fields. A null or
                // unavailable network ends the handling.
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) { // 网络已经连接
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) { // WiFi网络
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) { // 有线网络
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 移动网络
                        if (videoView.isPlaying()) {
                            videoView.pause(true);
                            DialogManager.showConfirmDialog(
                                    VideoActivity.this,
                                    "提示",
                                    "您正在WiFi网络播放/您正在使用2G/3G/4G网络播放",
                                    "继续播放",
                                    "取消",
                                    new DialogManager.OnConfirmListener() {
                                        @Override
                                        public void Ok() {
                                            videoView.start();
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * After a configuration change, restores layout 1, hides the control bar, and hides then
     * refreshes any overlay that is showing. Because of the else-if, only one of the question and
     * audition views is handled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoView.setVideoLayout(1);
        mediaController.hide();

        if (questionView != null && questionView.isShowing()) {
            questionView.hide();
            questionView.refresh();
        } else if (auditionView != null && auditionView.isShowing()) {
            auditionView.hide();
            auditionView.refresh();
        }

        if (playerFirstStartView != null && playerFirstStartView.isShowing()) {
            playerFirstStartView.hide();
            playerFirstStartView.refresh(null);
        }

        if (adView != null && adView.isShowing()) {
            adView.hide();
            adView.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration in initViews, then releases the
        // player and hides every overlay that exists.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release(true); // 释放资源
        }

        if (questionView != null)
            questionView.hide();

        if (auditionView != null)
            auditionView.hide();

        if (playerFirstStartView != null)
            playerFirstStartView.hide();

        if (adView != null)
            adView.hide();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The control bar, once file info has set it up, gets the key event first. Only keys it
        // does not consume reach the default handling, such as Back.
        if (mediaController != null && mediaController.dispatchKeyEvent(event))
            return true;

        return super.onKeyDown(keyCode, event);
    }
}
