/*
 * Second registration step: the user enters a nickname and password, and these go by PUT to
 * passport/registera along with the token passed in the launching intent as "_t". On success the
 * earlier registration screens are closed and LoginOrRegistActivity is opened again. Tapping the
 * avatar opens a chooser for camera or album. Each result comes back through onActivityResult,
 * goes through a 200x200 square crop, and the cropped bitmap is shown, saved as PNG and uploaded
 * with the same token. The camera output, the saved crop and the upload all use one file named by
 * tempName.
 */
package com.obveren.yunfile.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.AvatarParams;
import com.obveren.yunfile.entity.params.RegistTwoParams;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.widght.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;
import me.pingwei.rookielib.utils.FileUtil;
import me.pingwei.rookielib.utils.LoggerUtils;

/**
 * 完成注册
 */

public class RegisterTwoActivity extends CustomBaseActivity {
    @BindView(R.id.iv_touxiang)
    CircleImageView ivTouxiang;
    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.ll_input_verify_code)
    LinearLayout llInputVerifyCode;
    /**
     * Holds the avatar value from a successful upload response. It stays null until an upload
     * succeeds.
     */
    private String avatar;

    /**
     * Request codes tell the three picker steps apart in onActivityResult. Camera and album
     * results both lead on to REQUEST_CUTTING.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_SELECT_ALBUM = 1;
    private static final int REQUEST_CUTTING = 2;

    /**
     * Fixed once per activity instance from the current millisecond time, so a time of 1234 ms
     * gives "1234.png". The camera, saveAvatar2File and uploadAvatar all resolve this same name
     * through FileUtil.getFile.
     */
    private String tempName = System.currentTimeMillis() + ".png";

    /**
     * Filled from the "_t" extra in initVariables and sent with both the registration and avatar
     * requests. It is null when the extra is absent.
     */
    private String registerToken;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_regist_two;
    }

    @Override
    public void initVariables() {
        registerToken = getIntent().getStringExtra("_t");
    }

    @Override
    public void initViews() {

        // Binding has to come before any use of the @BindView fields or the @OnClick handler.
        ButterKnife.bind(this);
        setToolbarTitle("完成注册");
        // The toolbar's back area closes only this screen and leaves the earlier registration
        // screens open.
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * put请求
     * 提交昵称和密码完成注册
     */
    private void registtwo() {
        // verifyInput returns true when a field is empty, so the request runs only when both
        // fields hold non-blank text.
        if (!verifyInput()) {

            // The loading dialog is dismissed in both callbacks below, so every outcome clears it.
            DialogManager.showLoading(this);
            RegistTwoParams params = new RegistTwoParams();
            params.set_t(registerToken);
            // The field bound as inputPhonenumber carries the nickname; verifyInput's prompt for
            // it asks for a nickname.
            params.setUsername(inputPhonenumber.getText().toString());
            params.setPassword(inputVerificationcode.getText().toString());
            RookieHttpUtils.executePut(this, "passport/registera", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W w, String body) {
                    showToast("注册成功！");
                    DialogManager.dimissDialog();
                    // Closes RegisterActivity and LoginOrRegistActivity by class, then starts a
                    // new LoginOrRegistActivity and closes this screen, so the user lands on that
                    // entry screen.
                    finishActivity(RegisterActivity.class);
                    finishActivity(LoginOrRegistActivity.class);
                    startActivity(new Intent(RegisterTwoActivity.this, LoginOrRegistActivity.class));
                    finishCurrentActivity();
                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    // Shows the server message with the status in brackets, e.g. "msg(400)". The
                    // inputs are kept so the user can retry.
                    showToast(failedMessage+"("+statusCode+")");
                    DialogManager.dimissDialog();
                }
            });
        }
    }

    @OnClick({R.id.layout_touxiang, R.id.register_PT})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_touxiang:
                changeStorePicture();
                break;
            case R.id.register_PT:
                registtwo();
                break;
        }
    }


    /**
     * Returns true when input is missing. The nickname is checked first, so only one toast appears
     * at a time. Because of trim, a field of only spaces counts as empty.
     */
    private boolean verifyInput() {
        boolean inputMissing = true;
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入昵称");
        } else if (inputVerificationcode.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入密码");
        } else {
            inputMissing = false;
        }
        return inputMissing;
    }


    /**
     * 选择上传照片
     */
    public void changeStorePicture() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        View view_Alert = LayoutInflater.from(this).inflate(
                R.layout.store_picture_choose_alert, null);
        builder.setView(view_Alert);
        final Dialog dialog = builder.create();
        dialog.show();
        // Outside taps don't close the chooser; only its three buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCamera = view_Alert.findViewById(R.id.tv_camera);
        TextView tvAlbum = view_Alert.findViewById(R.id.tv_album);
        TextView tvCancel = view_Alert.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePicture();
                dialog.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectFromAlbum();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 相册选取图片
     */
    private void selectFromAlbum() {
        // The picked image's content URI comes back as the result intent's data, which
        // onActivityResult passes to the crop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    /**
     * 拍照修改
     */
    private void takePicture() {
        // EXTRA_OUTPUT makes the camera write the full image into the tempName file. The camera
        // result is read from that file, not from the returned intent.
        File file = FileUtil.getFile(tempName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * 处理返回图片
     *
     * @param picdata
     */
    private void setPic2View(Intent picdata) {
        // Expects the crop result: a bitmap under the "data" extra, which startPhotoZoom asks for
        // with return-data; a crop app that leaves it out changes nothing.
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
            if (extras != null && extras.getParcelable("data") != null) {
                Bitmap photo = extras.getParcelable("data");
                ivTouxiang.setImageBitmap(photo);
                // Order matters. uploadAvatar reads the file just written, so the save has to come
                // first, and a failed save uploads nothing.
                if (saveAvatar2File(photo)) {
                    uploadAvatar();
                }
            }
        }
    }

    /**
     * 将修改后的头像存储到文件
     *
     * @param bitmap
     * @return 是否写入成功
     */
    private boolean saveAvatar2File(Bitmap bitmap) {
        File imageFile = FileUtil.getFile(tempName);
        try {
            FileOutputStream fOut = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect. A false result from
            // compress is returned after the stream is still flushed and closed.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        File imageFile = FileUtil.getFile(tempName);
        // Reads back the bytes just written by saveAvatar2File, so this must run after a
        // successful save.
        byte[] photo = FileUtil.getByteArrayFromFile(imageFile.getAbsolutePath());
        LoggerUtils.e(imageFile.getAbsolutePath());
        AvatarParams params = new AvatarParams();
        params.setImage(photo);
        params.set_t(registerToken);
        Log.e("----", "注册选择图片：" + photo.toString());
        RookieHttpUtils.executePut(this, "passport/uploadavatar", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {

                // The listener hands back the response as an AvatarParams object, which is cast so
                // the returned avatar can be stored. A failed upload leaves the previous value in
                // place.
                AvatarParams avatarParams = (AvatarParams) w;
                avatar = avatarParams.getAvatar();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
            }
        });

    }

    /**
     * 处理拍照、相册选取和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // The super call runs first, before any request code is handled.
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled camera, album or crop step does nothing.
        if (resultCode == RESULT_CANCELED) {
        } else {
            switch (requestCode) {
                case REQUEST_TAKE_PICTURE:
                    // Uses the file the camera wrote through EXTRA_OUTPUT, because the camera's
                    // result intent may carry no data.
                    File temp = FileUtil.getFile(tempName);
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case REQUEST_SELECT_ALBUM:
                    // A null intent from the album picker is skipped, with no crop started.
                    if (intent != null) {
                        startPhotoZoom(intent.getData());
                    }
                    break;
                case REQUEST_CUTTING:
                    if (intent != null) {
                        setPic2View(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将选取的图片或者拍照的图片作裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 200x200 pixels. "return-data" puts the bitmap into the
        // result's "data" extra, which setPic2View reads when REQUEST_CUTTING returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * Swaps each field's wrapping layout to the "inputing" background while the field has focus,
     * and back to the plain background when focus leaves.
     */
    private void setInputFocus() {
        inputPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        inputVerificationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
    }
}
