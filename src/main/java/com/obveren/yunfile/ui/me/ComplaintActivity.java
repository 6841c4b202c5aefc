/*
 * Collects complaint or suggestion text and sends it with a PUT to "suggestion/create". A
 * TextWatcher keeps the current length in textnum and shows it as "n/300". The submit handler,
 * wired through the generated binding, checks that the text is not empty and that textnum is
 * within the limit before initData sends it. A loading dialog covers the request, and a success
 * closes the screen.
 */
package com.obveren.yunfile.ui.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;
import com.obveren.yunfile.entity.params.JBParams;
import com.obveren.yunfile.utils.RookieHttpUtils;

import me.pingwei.asynchttplibs.IHttpDoneListener;
import me.pingwei.rookielib.manager.DialogManager;

/**
 * 投诉页面
 */

public class ComplaintActivity extends CustomBaseActivity {

    /**
     * Length of the text as of the last change. onClick relies on this value instead of measuring
     * the text again, so it stays 0 until the user types.
     */
    private int textnum=0;
    @BindView(R.id.ed_text)
    EditText edText;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_jb;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("投诉建议");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Going past 300 only warns. The text is kept and the counter goes over the limit;
                // for example, 301 characters show "301/300" and submission is then refused in
                // onClick.
                if (s.length()>300){
                    showToast("评论内容不能大于300字");
                }
                textnum=s.length();
                tvTextCount.setText(textnum+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    private void initData(String content) {
        JBParams params = new JBParams();
        params.set_t(getToken());
        params.setContent(content);
        DialogManager.showLoading(this);
        RookieHttpUtils.executePut(this, "suggestion/create", params, new IHttpDoneListener() {
            @Override
            public <W> void requestSuccess(W w, String body) {
                // The loading dialog is dismissed first in both callbacks, so the toast and the
                // screen close happen with the dialog already gone.
                DialogManager.dimissDialog();
                showToast("提交成功");
                finishCurrentActivity();
            }

            @Override
            public void requestFailed(int statusCode, String failedMessage, String body) {
                DialogManager.dimissDialog();
                showToast(failedMessage+"("+statusCode+")");
            }
        });
    }

    @OnClick(R.id.btn_jb)
    public void onClick() {
        // An empty box is rejected first. Exactly 300 characters still passes the check below, and
        // 301 does not.
        if (edText.getText().toString().equals("")){
            showToast("请输入信息");
        }else {
            if (textnum<=300){
                initData(edText.getText().toString());
            }else {
                showToast("字数不能超过300字");
            }

        }

    }
}
