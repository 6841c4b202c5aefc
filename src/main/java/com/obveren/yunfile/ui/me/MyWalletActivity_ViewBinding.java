/*
 * Connects MyWalletActivity's bound fields to the views in its layout and later releases them. The
 * constructor looks up each id in source, requires it to exist with the expected type, and stores
 * it in the target's field. unbind nulls those fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;
import com.obveren.yunfile.widght.MyEasyRecyclerView;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MyWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes findRequiredViewAsType throw with the
    // field's name in the message.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvJF = Utils.findRequiredViewAsType(source, R.id.tv_JF, "field 'tvJF'", TextView.class);
    target.ll_guize = Utils.findRequiredViewAsType(source, R.id.ll_guize, "field 'll_guize'", LinearLayout.class);
    target.ll_jifen_detiles = Utils.findRequiredViewAsType(source, R.id.ll_jifen_detiles, "field 'll_jifen_detiles'", LinearLayout.class);
    target.ll_money_detiles = Utils.findRequiredViewAsType(source, R.id.ll_money_detiles, "field 'll_money_detiles'", LinearLayout.class);
    target.mMyEasyRecyclerView = Utils.findRequiredViewAsType(source, R.id.mMyEasyRecyclerView, "field 'mMyEasyRecyclerView'", MyEasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoney = null;
    target.tvJF = null;
    target.ll_guize = null;
    target.ll_jifen_detiles = null;
    target.ll_money_detiles = null;
    target.mMyEasyRecyclerView = null;

    this.target = null;
  }
}
