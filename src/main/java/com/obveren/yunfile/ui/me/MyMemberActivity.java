/*
 * Shows the signed-in user's membership status and the plans that can be bought. initViews
 * registers for EventBus, then loads the profile from "passport/center" and the plan list from
 * "pay/coins" with type "1"; each result fills its own views in its callback. Tapping a plan
 * stores that plan's valid time and price in the params field via setParams and starts
 * PaymentActivity with it. A UpDataUserNameMsg clears the saved "userinfo" value and reloads the
 * profile. The EventBus registration in initViews is undone in onDestroy.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.UpDataUserNameMsg;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.PayCoinsParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.ui.pay.PaymentActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.TimesUtils;
import com.obveren.yunfile.widght.CircleImageView;
import com.obveren.yunfile.widght.MyEasyRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class MyMemberActivity extends CustomBaseActivity {

    @BindView(R.id.mMyEasyRecyclerView)
    MyEasyRecyclerView mMyEasyRecyclerView;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    /**
     * The last plan picked; setParams replaces it on every tap, and it is handed to
     * PaymentActivity as a Serializable extra.
     */
    private IntentPayBean params;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_openmember;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Registering here lets onEvent receive updates while the activity lives; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setToolbarTitle("我的会员");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initUserInfo();
        initDatas();
    }
        private void initUserInfo() {
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                final MeParams result = (MeParams) w;
                tvUsername.setText(result.getPass().getUsername());
                // A vip of "0" marks an ordinary account. Any other value shows the member icon,
                // and the expiry line is written only when expir_time is not "0"; otherwise tvVip
                // keeps whatever text it had.
                if(result.getPass().getVip().equals("0")){
                    ivVip.setVisibility(View.VISIBLE);
                    tvVip.setText("普通用户");
                    ivVip.setImageResource(R.mipmap.vip_n2x);
                } else  {
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip_y2x);
                    if (!result.getPass().getExpir_time().equals("0")) {
                        tvVip.setText("会员 "+ TimesUtils.formatDate( result.getPass().getExpir_time())+ " 到期" );
                    }
                }
                // The avatar load starts on the UI thread. Glide hands the decoded bitmap to the
                // SimpleTarget, which wraps it in a BitmapDrawable for the round portrait view.
                MyMemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MyMemberActivity.this)
                                .load(result.getPass().getAvatar())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        BitmapDrawable bd = new BitmapDrawable(resource);
                                        ivPortrait.setImageDrawable(bd);
                                    }
                                });
                    }
                });
            }
            // A failed profile request leaves the screen as it was.
            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
            }
        });
    }
    @Subscribe
    public void onEvent(UpDataUserNameMsg msg) {
        // The saved "userinfo" string is emptied before the profile is fetched again.
        Remember.putString("userinfo","");
        initUserInfo();
    }

    private void initDatas() {
        PayCoinsParams params = new PayCoinsParams();
        params.set_t(getToken());
        params.setType("1");
        RookieHttpUtils.executePut(this, "pay/coins", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                PayCoinsParams result = (PayCoinsParams) w;
                final List<PayCoinsParams.ListBean> list = result.getList();
                // Each successful response sets a new adapter and layout manager, replacing any
                // earlier list.
                final OpenMemberAdapter adapter = new OpenMemberAdapter();
                mMyEasyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mMyEasyRecyclerView.setAdapter(adapter);
                adapter.addData(list);
                adapter.setOnClickLisenter(new OnClickLisenter() {
                    @Override
                    public void onClick(int position, List list) {
                        // This list is the adapter's list passed back by the click listener, so
                        // position indexes the plan that was tapped.
                        final List<PayCoinsParams.ListBean> data = list;
                        // The plan's price is passed as both the money and the price argument.
                        setParams(data.get(position).getValid_time(),data.get(position).getPrice(),data.get(position).getPrice());
                        Intent intent = new Intent(MyMemberActivity.this, PaymentActivity.class);
                        Bundle bundle = new Bundle();
                        // MyMemberActivity.this.params names the field filled by setParams, not
                        // the local PayCoinsParams declared in initDatas.
                        bundle.putSerializable("params",MyMemberActivity.this.params);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(int position, List list) {

                    }
                });
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {

            }
        });
    }

    @Override
    public void loadData() {

    }
    /**
     * info is stored in the map under the key "valid_time", and type "1" matches the type sent to
     * "pay/coins" in initDatas.
     */
    private void setParams(String info,String money,String price) {
        params = new IntentPayBean();
        HashMap<String,String> map = new HashMap<>();
        map.put("valid_time",info);
        params.setInfo(map);
        params.set_t(getToken());
        params.setMoney(money);
        params.setPrice(price);
        params.setType("1");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
