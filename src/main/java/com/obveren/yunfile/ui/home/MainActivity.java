/*
 * Hosts the three-tab home screen: a bottom tab bar switches between fragments that are created on
 * first use and then hidden rather than replaced, and the toolbar title and llLayout follow the
 * selected tab. On startup it compares two stored codes to decide whether to start an update
 * check. It also fetches the user profile and caches it as JSON under "userinfo". An upload popup
 * opens either a system file chooser or a photo picker, and onActivityResult passes the chosen
 * paths to upData. upData uploads one file, or chains image uploads one after another, through the
 * shared dialog, photos, photoNames and cur fields. The back key is handled as a
 * press-twice-to-exit gesture.
 */
package com.obveren.yunfile.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.configuration.ConstantValues;
import com.obveren.yunfile.entity.eventbus.SelectFileMsg;
import com.obveren.yunfile.entity.eventbus.SelectPhotoMsg;
import com.obveren.yunfile.entity.eventbus.TransfeFileMsg;
import com.obveren.yunfile.entity.eventbus.TransfePhotoMsg;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.UploadParams;
import com.obveren.yunfile.ui.me.MeFragment;
import com.obveren.yunfile.ui.mefile.MeFileFragment;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.UpdateManager;
import com.obveren.yunfile.utils.UriUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.utils.FileUtil;

public class MainActivity extends CustomBaseActivity {
    /**
     * Request code for the file chooser. It must differ from PICK_PHOTO (1) so onActivityResult
     * can tell the two results apart.
     */
    private int FILE_SELECT_CODE = 0;
    /**
     * These indices are shared positions into tab, both icon arrays, fragments and the tab bar, so
     * their order must match all of them.
     */
    public static final int TAB_MAININDEX = 0;
    public static final int TAB_AREA = 1;
    public static final int TAB_ME = 2;
    /**
     * Its length sets the size of the fragments array, and initData reads it at each index of
     * mIconUnselectIds, so it must be at least as long as that array.
     */
    public static final String[] tab = {"发现文档", "我的文档", "个人中心"};
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    CommonTabLayout tabs;
    /**
     * One slot per tab. A null slot means that tab's fragment has not been created and added yet.
     */
    private Fragment[] fragments;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.iv_xuanze)
    ImageView ivXuanze;
    private static final int PICK_PHOTO = 1;
    /**
     * Image paths of the current upload batch, read by the upload chain at index cur - 1.
     */
    private ArrayList<String> photos;
    private ProgressDialog dialog;

    private ArrayList<String> photoNames;
    @BindView(R.id.rl_tablayout_layout)
    RelativeLayout rlTablayoutLayout;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void hideNotice() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("查霸");
        // A code of 0 means that value was never stored.
        int serviceCode = Remember.getInt(ConstantValues.SERVICE_CODE, 0);
        int packageCode = Remember.getInt(ConstantValues.PACKAGE_CODE, 0);
        String location = Remember.getString(ConstantValues.APP_DOWNLOAD_URL, "");
        // The update check runs only when both codes are stored, a download URL exists and the
        // codes differ. For example, 5 and 4 start it, while an unset 0 or two equal codes skip
        // it.
        if (serviceCode != 0 && packageCode != 0 && !location.equals("") && serviceCode != packageCode) {
            showUpDataDialog(location);
        }
        // Order matters: initData fills list before initBottomTabBar hands it to setTabData, and
        // initFragment adds tab 0 before any tab switch tries to hide it.
        initData();
        initFragment();
        initBottomTabBar();
        // Giving the popup a click listener makes it clickable, so taps on its background are
        // consumed by it instead of reaching the views behind.
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    private void showUpDataDialog(String location) {
        UpdateManager manager = new UpdateManager(this, location);
        // 检测软件更新
        manager.checkUpdateInfo();
    }

    /**
     * Tab entities for the bottom bar, filled once by initData.
     */
    ArrayList<CustomTabEntity> list = new ArrayList<>();

    private void initData() {
        // The loop is bounded by the unselected-icon array, so tab and mIconSelectIds are read at
        // the same indices.
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            list.add(new TabEntity(tab[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                MeParams params = (MeParams) response;
                GsonBuilder builder = new GsonBuilder();
                // serializeNulls keeps null profile fields as keys in the stored JSON instead of
                // dropping them.
                builder.serializeNulls();
                Gson gson = builder.create();
                String userinfStr = gson.toJson(params);
                Remember.putString("userinfo", userinfStr);
            }

            @Override
            public void requestFailed(int errorCode, String errorMessage, String body) {

            }
        });
    }

    /**
     * Icons are ordered like the TAB_ constants: discover, my documents, personal center.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.find_n2x, R.mipmap.myfile_n2x,
            R.mipmap.me_n2x};
    private int[] mIconSelectIds = {
            R.mipmap.find_y2x, R.mipmap.myfile_y2x,
            R.mipmap.me_y2x};

    /**
     * Any index outside the three constants falls back to a new MainFragment.
     */
    private Fragment newFragmentInstance(int fragmentSelected) {
        CustomBaseFragment fragment;
        switch (fragmentSelected) {
            case TAB_MAININDEX:
                fragment = MainFragment.newInstance();
                break;
            case TAB_AREA:
                fragment = MeFileFragment.newInstance();
                break;
            case TAB_ME:
                fragment = MeFragment.newInstance();
                break;
            default:
                fragment = MainFragment.newInstance();
        }
        return fragment;
    }


    /**
     * Only the first tab's fragment is created up front, and the other slots stay null until
     * showTargetFragment fills them. currentFragment must name the visible fragment because the
     * next switch hides it.
     */
    private void initFragment() {
        fragments = new Fragment[tab.length];
        fragments[TAB_MAININDEX] = MainFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragments[TAB_MAININDEX]).show(fragments[TAB_MAININDEX]).commit();
        currentFragment = TAB_MAININDEX;
    }

    /**
     * Index of the fragment currently shown. showTargetFragment hides this one and then replaces
     * it with the target.
     */
    private int currentFragment = TAB_MAININDEX;//记录当前的 Fragment

    private void initBottomTabBar() {
        tabs.setTabData(list);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The old index is passed along so the transaction can hide the fragment being
                // left.
                showTargetFragment(currentFragment, position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Both branches hide current and show target in one committed transaction, and the first
     * branch also adds a newly built fragment. For example, the first switch from tab 0 to tab 2
     * creates MeFragment into fragments[2], adds it, hides fragments[0] and sets currentFragment
     * to 2.
     */
    private void showTargetFragment(int current, int target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[target] == null) {
            fragments[target] = newFragmentInstance(target);
            transaction.add(R.id.content_main, fragments[target]);
            //如果切换了新的 fragment，即隐藏之前的 fragment（current）, 显示新的 fragment （target）
            transaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        } else {
            transaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        }
        // llLayout is visible only on the "my documents" tab, and the toolbar title follows the
        // tab.
        switch (target) {
            case TAB_MAININDEX:
                setToolbarTitle("查霸");
                llLayout.setVisibility(View.GONE);
                break;
            case TAB_AREA:
                setToolbarTitle("我的文档");
                llLayout.setVisibility(View.VISIBLE);
                break;
            case TAB_ME:
                setToolbarTitle("个人中心");
                llLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a title and its two icon resources in the entity interface the tab bar reads.
     */
    private class TabEntity implements CustomTabEntity {
        private String name;
        private int selectedIcon;
        private int unselectedIcon;

        public TabEntity(String name, int selectedIcon, int unselectedIcon) {
            this.name = name;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @OnClick({R.id.iv_uploadTP, R.id.iv_uploadWD, R.id.iv_close, R.id.iv_xuanze, R.id.iv_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_uploadWD://上传文件
                UriUtils.showFileChooser(this, FILE_SELECT_CODE);
                llPop.setVisibility(View.GONE);
                break;
            case R.id.iv_upload://弹出上传界面
                llPop.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_xuanze://文件切换
                // A stored "selectfile" value of "0", or no value at all, posts SelectPhotoMsg.
                // Any other value posts SelectFileMsg.
                if (Remember.getString("selectfile", "0").equals("0")) {
                    EventBus.getDefault().post(new SelectPhotoMsg());
                } else {
                    EventBus.getDefault().post(new SelectFileMsg());
                }
                break;
            case R.id.iv_close:
                llPop.setVisibility(View.GONE);
                break;
            case R.id.iv_uploadTP://上传图片
                showToast("上传图片");
                llPop.setVisibility(View.GONE);
                // Allows up to 8 photos, with camera and no GIFs or preview. The selection returns
                // to onActivityResult under PICK_PHOTO.
                PhotoPicker.builder()
                        .setPhotoCount(8)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(false)
                        .start(MainActivity.this, PICK_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. The photo branch checks only that data is present,
        // not resultCode.
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                String path = UriUtils.getPath(this, uri);
                // The file name is the text after the last slash, so "/storage/docs/a.pdf" gives
                // "a.pdf".
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                // A new dialog is made for each batch, since upData and its callbacks all use this
                // field.
                dialog = new ProgressDialog(this);
                upData(path,fileName,"mydoc/uploadfile", "file", 0, 0);
            }
        } else if (requestCode == PICK_PHOTO && data != null) {
            photoNames = new ArrayList<>();
            photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // cur restarts at 1 for each new batch. photoNames is parallel to photos:
            // "/sdcard/DCIM/a.jpg" gives "a.jpg" at the same index.
            cur = 1;
            for (int i = 0; i < photos.size(); i++) {
                String[] split = photos.get(i).split("/");
                photoNames.add(split[split.length - 1]);
            }
            dialog = new ProgressDialog(this);
            // The first image goes up as 1 of photos.size(). Each success callback starts the next
            // image.
            upData(photos.get(0), photoNames.get(0),"mydoc/uploadimg", "img", 1, photos.size());
        }
    }

    /**
     * 1-based position of the image being uploaded within photos. It is reset to 1 at the start of
     * every batch.
     */
    private int cur = 1;

    /**
     * type is "file" or "img". index and all appear only in the image message. The whole file is
     * read into memory before the request. Images go up one at a time: each success starts the
     * next, reusing the same dialog.
     */
    private void upData(String path, String name, String url, final String type, final int index, final int all) {
        if (type.equals("file")) {
            dialog.setMessage("文件正在上传请稍等～～～");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setMessage("图片已上传（" + index + "/" + all + "）请稍等～～～");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
        // The field that receives the bytes depends on type: setImage for "img" and setFile for
        // "file".
        byte[] bytes = FileUtil.getByteArrayFromFile(path);
        UploadParams params = new UploadParams();
        params.set_t(getToken());
        if (type.equals("img")) {
            params.setImage(bytes);
        } else if (type.equals("file")) {
            params.setFile(bytes);
        }
        params.setName(name);
        RookieHttpUtils.executePut(this,url, params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W response, String body) {
                if (type.equals("file")) {
                    dialog.dismiss();
                    dialog.cancel();
                    showToast("上传成功!");
                    EventBus.getDefault().post(new TransfeFileMsg("",""));//传值显示文件
                } else {
                    // cur equal to all means the last image has finished. Otherwise cur advances
                    // and photos[cur - 1] goes next. With 3 photos: 1/3, then 2/3, then 3/3, then
                    // the success branch.
                    if (cur != all) {
                        cur++;
                        upData(photos.get(cur - 1), photoNames.get(cur - 1), "mydoc/uploadimg", "img", cur, photos.size());
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                        showToast("上传成功!");
                        EventBus.getDefault().post(new TransfePhotoMsg("",""));//传值显示图片
                    }
                }
            }

            @Override
            public void requestFailed(int errorCode, String errorMessage, String body) {
                // A failure closes the dialog and ends the chain, so any images after the failed
                // one are not sent.
                dialog.dismiss();
                dialog.cancel();
                showToast(errorMessage + "(" + errorCode + ")");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        Timer tExit = null;
        // A first press sets the flag, shows the hint and schedules the reset. A second press
        // while the flag is still true finishes all activities and ends the process.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出查霸", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 3000); // 如果3秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finishAllActivity();
            System.exit(0);
        }
    }
}
