/*
 * Lets a logged-in user change their nickname. initViews fills the edit field from the "userinfo"
 * JSON cached in Remember, parsed as MeParams. Tapping save sends the new name with the token from
 * getToken by PUT to passport/updatename. On success it posts two EventBus events, the second
 * carrying the new name, and closes the screen. On failure it shows the server message and stays
 * open.
 */
package com.obveren.yunfile.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.eventbus.SetUserNameMsg;
import com.obveren.yunfile.entity.eventbus.UpDataUserNameMsg;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.UpdataUserNameParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import de.greenrobot.event.EventBus;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

public class UpDataNameActivity extends CustomBaseActivity {


    @BindView(R.id.ed_username)
    EditText edUsername;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ypdataname;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no cached "userinfo" the default "" is returned, parsing is skipped and the field
        // starts empty.
        String userinfo = Remember.getString("userinfo", "");
        if (!userinfo.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            MeParams meParams = gson.fromJson(userinfo, MeParams.class);
            // The current name is read from the username nested under getPass() in the cached
            // profile.
            edUsername.setText(meParams.getPass().getUsername());
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.save)
    public void onClick() {
        updataUserName();
    }

    private void updataUserName() {
        // Only an exactly empty field is rejected, with no trim; a name of spaces is sent as it
        // stands.
        if (edUsername.getText().toString().equals("")){
            showToast("昵称不能为空");
        }else {
            DialogManager.showLoading(this);
            UpdataUserNameParams params = new UpdataUserNameParams();
            params.set_t(getToken());
            params.setUsername(edUsername.getText().toString());
            RookieHttpUtils.executePut(this, "passport/updatename", params, new IHttpDoneListener() {
                @Override
                public <W> void requestSuccess(W w, String body) {
                    DialogManager.dimissDialog();
                    showToast("修改成功！");
                    // UpDataUserNameMsg carries no data. SetUserNameMsg carries the field's text
                    // as it reads when the success callback runs.
                    EventBus.getDefault().post(new UpDataUserNameMsg());
                    EventBus.getDefault().post(new SetUserNameMsg(edUsername.getText().toString()));
                    // The screen closes only after both events are posted.
                    finish();
                }

                @Override
                public void requestFailed(int statusCode, String failedMessage, String body) {
                    // Shows the server message with its status, e.g. "msg(500)". The entered name
                    // stays so the user can retry.
                    showToast(failedMessage+"("+statusCode+")");
                    DialogManager.dimissDialog();
                }
            });
        }
    }
}
