// Stand-in for me.pingwei.rookielib.base.BaseActivity, written from the app's callers.
// onCreate: hideNotice, initVariables, setContentView(setLayoutId()), initViews, loadData.
// Keeps the live activities so that screens can finish one another.
package me.pingwei.rookielib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.pingwei.rookielib.interfaces.IToaster;
import me.pingwei.rookielib.interfaces.IUserState;
import me.pingwei.rookielib.utils.Toaster;

public abstract class BaseActivity extends AppCompatActivity implements IToaster, IUserState {
    private static final List<Activity> activities = new ArrayList<>();

    protected abstract int setLayoutId();

    public abstract void initVariables();

    public abstract void initViews();

    public abstract void loadData();

    /** 在设置布局之前调用，可改窗口属性 */
    public void hideNotice() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (activities) {
            activities.add(this);
        }
        hideNotice();
        initVariables();
        setContentView(setLayoutId());
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        synchronized (activities) {
            activities.remove(this);
        }
        super.onDestroy();
    }

    /** 在布局的 toolbar_title 中显示标题 */
    public void setToolbarTitle(String title) {
        int id = getResources().getIdentifier("toolbar_title", "id", getPackageName());
        TextView view = id == 0 ? null : findViewById(id);
        if (view != null) {
            view.setText(title);
        }
    }

    @Override
    public void showToast(String toast) {
        new Toaster(getApplicationContext(), toast).showLoading();
    }

    private static List<Activity> live() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    private static void finishOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /** 关闭该类的所有界面（可在任意线程调用） */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : live()) {
            if (activity.getClass() == cls) {
                finishOnUiThread(activity);
            }
        }
    }

    public void finishCurrentActivity() {
        finishOnUiThread(this);
    }

    public void finishAllActivity() {
        for (Activity activity : live()) {
            finishOnUiThread(activity);
        }
    }
}
