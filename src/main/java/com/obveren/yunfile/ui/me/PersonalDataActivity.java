/*
 * Shows the signed-in user's profile: the username and avatar, with taps that change either one.
 * loadData first shows the JSON cached under the Remember key "userinfo" and only asks the server
 * when that cache is empty; it writes the server's reply back to the same key before calling
 * showUser. A picked photo goes from onActivityResult to uploadAvatar, which shrinks the image,
 * encodes it as JPEG and PUTs it, then posts UpDataUserNameMsg so other screens reload. Name
 * changes arrive as SetUserNameMsg events, and the EventBus registration made in initViews is
 * undone in onDestroy, so the two calls must stay paired.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.configuration.ConstURL;
import com.obveren.yunfile.entity.eventbus.SetUserNameMsg;
import com.obveren.yunfile.entity.eventbus.UpDataUserNameMsg;
import com.obveren.yunfile.entity.params.AvatarParams;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.ui.user.UpDataNameActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.widght.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

/**
 * 个人资料：头像（可更换并上传）和昵称（进入修改昵称页面）
 */
public class PersonalDataActivity extends CustomBaseActivity {
    /**
     * Request code that onActivityResult checks, so only the picker's result leads to an upload.
     */
    private static final int PICK_AVATAR = 1;
    private CircleImageView ivTouxiang;
    private TextView tvUsername;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        setToolbarTitle("个人资料");
        // Registering here lets onEvent receive SetUserNameMsg while UpDataNameActivity is on top;
        // it needs the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        ivTouxiang = findViewById(R.id.iv_touxiang);
        tvUsername = findViewById(R.id.tv_username);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.layout_touxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows one still image, with no GIFs and no preview, and offers the camera; the
                // chosen path comes back through onActivityResult under PICK_AVATAR.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(false)
                        .start(PersonalDataActivity.this, PICK_AVATAR);
            }
        });
        findViewById(R.id.ll_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalDataActivity.this, UpDataNameActivity.class));
            }
        });
    }

    @Override
    public void loadData() {
        // 先显示缓存的用户信息，没有缓存时向服务器获取
        String userinfo = Remember.getString("userinfo", "");
        // The cached copy wins: once "userinfo" is stored, this screen does not fetch from the
        // server, so the data shown is only as fresh as whatever last wrote that key.
        if (!userinfo.equals("")) {
            // serializeNulls matches the writer in the success callback below, so the cache is
            // read and written with the same Gson settings.
            Gson gson = new GsonBuilder().serializeNulls().create();
            showUser(gson.fromJson(userinfo, MeParams.class));
            return;
        }
        MeParams params = new MeParams();
        params.set_t(getToken());
        // The success path casts the result to MeParams, so this request must yield that type; on
        // failure the toast shows failedMessage followed by the status code in parentheses.
        RookieHttpUtils.executePut(this, ConstURL.PASSPORT_CENTER, params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                MeParams meParams = (MeParams) result;
                Remember.putString("userinfo", new GsonBuilder().serializeNulls().create().toJson(meParams));
                showUser(meParams);
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                showToast(failedMessage + "(" + statusCode + ")");
            }
        });
    }

    private void showUser(MeParams meParams) {
        // Returns early when the cache or the reply has no pass object; the views then keep their
        // layout defaults.
        if (meParams == null || meParams.getPass() == null) {
            return;
        }
        tvUsername.setText(meParams.getPass().getUsername());
        // Glide loads through the application context into a SimpleTarget, and the decoded bitmap
        // is set on the CircleImageView by hand.
        Glide.with(getApplicationContext()).load(meParams.getPass().getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivTouxiang.setImageBitmap(resource);
            }
        });
    }

    /**
     * Runs when the name changes on another screen; it updates only the label and leaves the
     * "userinfo" cache as it was.
     */
    @Subscribe
    public void onEvent(SetUserNameMsg msg) {
        tvUsername.setText(msg.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null Intent is ignored, and only the first selected path is
        // uploaded.
        if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                uploadAvatar(photos.get(0));
            }
        }
    }

    /**
     * 缩小到 400 像素以内后上传头像，成功后显示并通知个人中心刷新
     */
    private void uploadAvatar(String path) {
        // The first pass decodes bounds only, which fills outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The power-of-two sample keeps doubling while both halved sides stay at least 400. For a
        // 3000x2000 photo: 1500x1000 gives 2, 750x500 gives 4, then 375x250 stops the loop, so the
        // image is decoded at 750x500.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 400 && options.outHeight / (sample * 2) >= 400) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // If the file can't be decoded, this returns null and the toast below handles it.
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            showToast("图片读取失败");
            return;
        }
        // The image is encoded as JPEG at quality 90 and held in memory as one byte array inside
        // AvatarParams.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        AvatarParams params = new AvatarParams();
        params.set_t(getToken());
        params.setImage(out.toByteArray());
        // Each callback dismisses this dialog, so both paths must keep their dimissDialog call.
        DialogManager.showLoading(this);
        RookieHttpUtils.executePut(this, ConstURL.UPLOAD_IMAGE, params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                DialogManager.dimissDialog();
                showToast("头像修改成功");
                // The locally decoded bitmap is shown at once, without reloading the avatar from
                // the server.
                ivTouxiang.setImageBitmap(bitmap);
                // 个人中心重新获取用户信息（含新头像）
                EventBus.getDefault().post(new UpDataUserNameMsg());
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                DialogManager.dimissDialog();
                showToast(failedMessage + "(" + statusCode + ")");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
