/*
 * Shows an about screen with the app's stored version and an about text fetched from the server.
 * initViews binds the views first, because the back listener, the version label and the request
 * callback all use the bound fields, and it starts the PUT request to "index/about" last.
 */
package com.obveren.yunfile.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tumblr.remember.Remember;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.AboutUsParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import me.pingwei.asynchttplibs.IHttpDoneListener;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends CustomBaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_GYme)
    TextView tvGYme;
    @BindView(R.id.package_name)
    TextView package_name;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_aboutus;
    }



    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("关于我们");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        // Nothing stored under "package_name" gives the empty default, and the label then keeps
        // its layout text; a stored "1.2" is shown as "V1.2".
        String name = Remember.getString("package_name", "");
        if (!name.equals("")){
            package_name.setText("V"+name);
        }
        initData();
    }

    private void initData() {
        AboutUsParams params = new AboutUsParams();
        params.set_t(getToken());
        params.set_v("and");
        RookieHttpUtils.executePut(this, "index/about", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                AboutUsParams result = (AboutUsParams) w;
                // The response object is cast to AboutUsParams, the same type as the request, and
                // its info text is shown after two leading spaces.
                tvGYme.setText("  "+result.getInfo());
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                showToast(failedMessage+"("+statusCode+")");

            }
        });
    }

    @Override
    public void loadData() {

    }

}
