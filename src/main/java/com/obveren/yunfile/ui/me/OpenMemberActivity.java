/*
 * Shows the member screen: a profile header filled from the passport/center request and a list of
 * membership plans from pay/coins with type "1". initViews binds the views, registers with
 * EventBus and starts both requests. An UpDataUserNameMsg event reruns only the header request.
 * Tapping a plan's button fills the params field through setParams and passes it to
 * PaymentActivity as a Serializable extra under "params". The EventBus registration made in
 * initViews is removed in onDestroy.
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

public class OpenMemberActivity extends CustomBaseActivity {


    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.mMyEasyRecyclerView)
    MyEasyRecyclerView mMyEasyRecyclerView;
    /**
     * Payment bean for the last tapped plan. It is null until a plan is tapped and is replaced by
     * a new object on each tap.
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
        // This registration pairs with the unregister in onDestroy, and it is what lets onEvent
        // receive UpDataUserNameMsg while the screen is open.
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
        // The token from getToken is the only request field, and the success callback casts the
        // response to MeParams.
        RookieHttpUtils.executePut(this, "passport/center", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                final MeParams result = (MeParams) w;
                tvUsername.setText(result.getPass().getUsername());

                // A vip value of "0" shows the vip_n2x icon and the plain-user label. Any other
                // value shows the vip_y2x icon, and the label is then set only by the expiry
                // branch below.
                if (result.getPass().getVip().equals("0")) {
                    ivVip.setVisibility(View.VISIBLE);

                    tvVip.setText("普通用户");
                    ivVip.setImageResource(R.mipmap.vip_n2x);
                } else {
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip_y2x);

                    // When expir_time is "0", tvVip keeps whatever text it already had. Any other
                    // value is formatted by TimesUtils.formatDate into the expiry line.
                    if (!result.getPass().getExpir_time().equals("0")) {
                        tvVip.setText("会员 " + TimesUtils.formatDate(result.getPass().getExpir_time()) + " 到期");
                    }
                }
                // Glide decodes the avatar URL to a Bitmap and hands it to the SimpleTarget, which
                // wraps it in a BitmapDrawable before setting it on ivPortrait.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(OpenMemberActivity.this).load(result.getPass().getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                //将Bitmap 转换成drawable
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                ivPortrait.setImageDrawable(bd);
                            }
                        });
                    }
                });
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {

            }
        });
    }

    /**
     * Empties the value stored under "userinfo" in Remember, then reruns the header request so the
     * name, VIP state and avatar are fetched again.
     */
    @Subscribe
    public void onEvent(UpDataUserNameMsg msg) {
        Remember.putString("userinfo", "");
        initUserInfo();
    }

    /**
     * Requests the membership plans with type "1". Each successful response gets a new adapter and
     * layout manager, so the list shows only that response's plans.
     */
    private void initDatas() {
        PayCoinsParams params = new PayCoinsParams();
        params.set_t(getToken());
        params.setType("1");
        RookieHttpUtils.executePut(this, "pay/coins", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                final PayCoinsParams result = (PayCoinsParams) w;
                final List<PayCoinsParams.ListBean> list = result.getList();
                OpenMemberAdapter adapter = new OpenMemberAdapter();
                mMyEasyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mMyEasyRecyclerView.setAdapter(adapter);
                adapter.addData(list);
                adapter.setOnClickLisenter(new OnClickLisenter<PayCoinsParams.ListBean>() {
                    @Override
                    public void onClick(int position, List<PayCoinsParams.ListBean> items) {
                        // The tapped plan's price is passed as both money and price, and its
                        // valid_time is passed as the plan length.
                        setParams(items.get(position).getValid_time(),items.get(position).getPrice(),items.get(position).getPrice());
                        Intent intent =new Intent(OpenMemberActivity.this, PaymentActivity.class);
                        Bundle bundle =new Bundle();
                        // The bean travels as a Serializable extra under the key "params", which
                        // PaymentActivity reads back.
                        bundle.putSerializable("params",OpenMemberActivity.this.params);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(int position, List<PayCoinsParams.ListBean> items) {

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
     * Builds a new IntentPayBean on every call, with info holding only valid_time, type fixed at
     * "1" and the token read at call time. Example: valid_time "3" and price "1800" give money
     * "1800", price "1800" and info {valid_time=3}.
     */
    private void setParams(String valid_time,String money,String price) {
        params = new IntentPayBean();
        HashMap<String,String> map =new HashMap<>();
        map.put("valid_time",valid_time);
        params.setInfo(map);
        params.set_t(getToken());
        params.setMoney(money);
        params.setPrice(price);
        params.setType("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister runs after super.onDestroy, so no later UpDataUserNameMsg reaches this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
