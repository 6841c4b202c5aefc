/*
 * Shows the wallet: the coin balance and points from passport/center, and the coin packages from
 * pay/coins as a list whose buttons start a purchase. initViews binds the views, registers with
 * EventBus and fires both requests. A MyWalletMsg event fetches the balance again, and onDestroy
 * unregisters. The balance response is also cached as JSON under "userinfo", which MyOrderActivity
 * reads for the vip value. Tapping a package fills the params field through setParams and hands it
 * to PaymentActivity.
 */
package com.obveren.yunfile.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.IntentPayBean;
import com.obveren.yunfile.entity.eventbus.MyWalletMsg;
import com.obveren.yunfile.entity.params.MeParams;
import com.obveren.yunfile.entity.params.PayCoinsParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.ui.pay.PaymentActivity;
import com.obveren.yunfile.utils.RookieHttpUtils;
import com.obveren.yunfile.utils.MoneyUtils;
import com.obveren.yunfile.widght.MyEasyRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import me.pingwei.asynchttplibs.IHttpDoneListener;

public class MyWalletActivity extends CustomBaseActivity {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_JF)
    TextView tvJF;
    @BindView(R.id.ll_guize)
    LinearLayout ll_guize;
    @BindView(R.id.ll_jifen_detiles)
    LinearLayout ll_jifen_detiles;
    @BindView(R.id.ll_money_detiles)
    LinearLayout ll_money_detiles;
    @BindView(R.id.mMyEasyRecyclerView)
    MyEasyRecyclerView mMyEasyRecyclerView;

    /**
     * Purchase request built by setParams just before each PaymentActivity launch; each tap
     * replaces it.
     */
    private IntentPayBean params;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_mywallet;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("我的钱包");
        // Paired with the unregister in onDestroy, so MyWalletMsg events stop reaching the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The balance and package requests run independently, so their responses may arrive in
        // either order.
        initData();
        initDatas();
        ll_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("金币仅限于app内购买文件。不能退款，不可提现。1元=10金币");
            }
        });
        ll_jifen_detiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWalletActivity.this, IntegralDetailsActivity.class));
            }
        });
        ll_money_detiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWalletActivity.this,MoneyDetailsActivity.class));
            }
        });
    }

    @Override
    public void loadData() {

    }

    private void initDatas() {
        PayCoinsParams params = new PayCoinsParams();
        params.set_t(getToken());
        // Type "2" is the same value setParams puts into the payment request.
        params.setType("2");
        RookieHttpUtils.executePut(this, "pay/coins", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                PayCoinsParams result = (PayCoinsParams) w;
                List<PayCoinsParams.ListBean> data = result.getList();
                // A new adapter and layout manager are attached on each success, so a repeated
                // call replaces the list instead of appending to it.
                MyWalletAdapter adapter = new MyWalletAdapter(MyWalletActivity.this);
                mMyEasyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mMyEasyRecyclerView.setAdapter(adapter);
                adapter.addData(data);
                adapter.setOnClickLisenter(new OnClickLisenter() {
                    @Override
                    public void onLongClick(int position, List s) {

                    }

                    @Override
                    public void onClick(int position, List s) {
                        List<PayCoinsParams.ListBean> data =s;
                        // getPrice is passed as both money and price. getCoin_num goes into the
                        // valid_time parameter and ends up under the key coin.
                        setParams(data.get(position).getCoin_num(),data.get(position).getPrice(),data.get(position).getPrice());
                        Intent intent = new Intent(MyWalletActivity.this, PaymentActivity.class);
                        Bundle bundle = new Bundle();
                        // The bean must be Serializable to go into the Bundle under "params".
                        bundle.putSerializable("params", MyWalletActivity.this.params);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {

            }
        });
    }

    private void initData() {
        MeParams params = new MeParams();
        params.set_t(getToken());
        RookieHttpUtils.executePut(this
                , "passport/center", params, new IHttpDoneListener() {
                    @Override
                    public <W> void requestSuccess(W w, String body) {
                        MeParams result = (MeParams) w;
                        Gson gson = new GsonBuilder()
                                .serializeNulls()
                                .create();
                        String resultJson = gson.toJson(result);
                        // serializeNulls keeps null fields as explicit nulls in the cached JSON
                        // that MyOrderActivity parses back into MeParams.
                        Remember.putString("userinfo", resultJson);
                        // The coin value is in hundredths and shown with its fraction, so "1550"
                        // shows as 15.5. Points are shown as received. Either field being
                        // non-numeric throws NumberFormatException.
                        tvMoney.setText("" + MoneyUtils.format(Integer.parseInt(result.getPass().getCoin())));
                        tvJF.setText("" + Integer.parseInt(result.getPass().getIntegral()));
                    }

                    @Override
                    public void requestFailed(int statusCode, String failedMessage, String body) {

                    }
                });
    }

    @Subscribe
    public void onEvent(MyWalletMsg msg){
        // Only the balance is fetched again; the package list stays as it is.
        initData();
    }

    /**
     * Builds a fresh IntentPayBean on every call. Its info map holds a single entry, coin mapped
     * to valid_time, alongside the token, money, price and type "2".
     */
    private void setParams(String valid_time, String money, String price) {
        params = new IntentPayBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("coin", valid_time);
        params.setInfo(map);
        params.set_t(getToken());
        params.setMoney(money);
        params.setPrice(price);
        params.setType("2");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
