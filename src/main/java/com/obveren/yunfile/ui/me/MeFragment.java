/*
 * Shows the signed-in user's profile page: name, member status, avatar, links to other screens,
 * and logout. Each time the view is created it fetches the profile from passport/center with the
 * stored token, caches the reply as JSON under userinfo and fills the views. A UpDataUserNameMsg
 * event clears that cache and fetches again. Logout reads the cached profile to call
 * YunBaUtils.unSubscribeAllTopic for the user, then clears the stored token, login status and
 * profile and opens the login screen.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.entity.eventbus.UpDataUserNameMsg;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.ui.user.LoginOrRegistActivity;
import com.obveren.yunfile.ui.user.ModifyPasswordActivity;
import com.obveren.yunfile.utils.DiaLogUtils;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.YunBaUtils;
import com.obveren.yunfile.widght.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class MeFragment extends CustomBaseFragment {

    /**
     * The bound views are valid only between onCreateView and onDestroyView.
     */
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_open_member)
    TextView tv_open_member;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so a recreated view registers again;
        // onEvent refetches the profile.
        EventBus.getDefault().register(this);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
    @Subscribe
    public void onEvent(UpDataUserNameMsg msg) {
         // The cache is cleared first, so a logout before the new reply finds no profile and skips
         // the unsubscribe step.
         Remember.putString("userinfo","");
        initData();
    }
    private void initData() {
        MeParams params=new MeParams();
        // The token from the base class is sent as _t in a PUT request.
        params.set_t(getToken());
        RookieHttpUtils.executePut(getActivity(), "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W result, String body) {
                MeParams meParams= (MeParams) result;
                // serializeNulls keeps null fields in the cached JSON, so the logout parse sees
                // the same fields.
                Gson gson = new GsonBuilder().serializeNulls().create();
                String meJson = gson.toJson(meParams);
                Remember.putString("userinfo",meJson);
                        tvUsername.setText(meParams.getPass().getUsername());
                        // A vip value of "0" shows the open-member text and the vip_n2x icon. Any
                        // other value, including an empty string, shows the renew text and
                        // vip_y2x. A null vip throws here.
                        if(meParams.getPass().getVip().equals("0")){
                            tv_open_member.setText("开通会员");
                            iv_vip.setVisibility(View.VISIBLE);
                            iv_vip.setImageResource(R.mipmap.vip_n2x);
                        }else {
                            tv_open_member.setText("续费会员");
                            iv_vip.setVisibility(View.VISIBLE);
                            iv_vip.setImageResource(R.mipmap.vip_y2x);
                        }
              // Left the screen before the reply: the cache and texts are set, the avatar is skipped.
              if (getActivity() == null) {
                  return;
              }
              // Glide's into must be called on the main thread, and runOnUiThread ensures that
              // whichever thread the reply arrives on.
              getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      // A SimpleTarget receives the decoded bitmap, which is wrapped in a drawable
                      // for the circular image view.
                      Glide.with(getContext()).load(meParams.getPass().getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                              BitmapDrawable bd = new BitmapDrawable(resource);
                              ivPortrait.setImageDrawable(bd);
                          }
                      });
                  }
              });
            }

            @Override
            public void requestFailed(int statusCode, String failedMsg, String body) {
            }
        });
    }
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @OnClick({R.id.me_personal_data, R.id.me_Member, R.id.me_wallet, R.id.me_Order, R.id.me_download,R.id.tv_open_member, R.id.me_complaint,R.id.me_Modify_password, R.id.me_About_us, R.id.me_logoff})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_member:
                startActivity(new Intent(getActivity(), OpenMemberActivity.class));
                break;
            case R.id.me_personal_data:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            case R.id.me_Member:
                startActivity(new Intent(getActivity(), MyMemberActivity.class));
                break;
            case R.id.me_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.me_Order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.me_download:
               startActivity(new Intent(getActivity(), MyDownloadActivity.class));
                break;
            case R.id.me_Modify_password://修改登录密码
                startActivity(new Intent(getActivity(),ModifyPasswordActivity.class));
                break;
            case R.id.me_complaint:
                startActivity(new Intent(getActivity(), ComplaintActivity.class));
                break;
            case R.id.me_About_us:
                 startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.me_logoff:
                DiaLogUtils.showDialog(getActivity(), "提示", "确定", "是否退出登录", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        // The cache is empty before the first reply and right after an event. In
                        // that case the unsubscribe is skipped, but logout still goes ahead.
                        String userinfo = Remember.getString("userinfo", "");
                        if(!userinfo.equals("")){
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            MeParams meParams = gson.fromJson(userinfo, MeParams.class);
                            String userId = meParams.getPass().getId();
                            YunBaUtils.unSubscribeAllTopic(getActivity().getApplicationContext(),"pass_" + userId);
                        }
                        // Token, status and profile are all reset to the empty string, the value
                        // this class treats as no profile.
                        Remember.putString("token_value","");
                        Remember.putString("login_status","");
                        Remember.putString("userinfo","");
                        startActivity(new Intent(getActivity(), LoginOrRegistActivity.class));
                        // Closes the host activity once the login screen has been started.
                        getActivity().finish();
                    }
                    @Override
                    public void dismiss() {
                    }
                });
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view creation registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }
}
