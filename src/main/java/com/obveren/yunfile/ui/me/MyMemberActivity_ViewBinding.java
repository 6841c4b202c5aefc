/*
 * Stores five views from source, including the app's own MyEasyRecyclerView and CircleImageView,
 * in MyMemberActivity's fields. No listeners are set, so unbind only nulls the fields and then
 * target.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;
import com.obveren.yunfile.widght.CircleImageView;
import com.obveren.yunfile.widght.MyEasyRecyclerView;

/**
 * ButterKnife binding for MyMemberActivity: fills its @BindView fields; unbind clears them.
 */
public class MyMemberActivity_ViewBinding<T extends MyMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups run in order, and the first missing id or wrong type throws. Fields set before
    // that point stay set, and the ones after it stay unset.
    target.mMyEasyRecyclerView = Utils.findRequiredViewAsType(source, R.id.mMyEasyRecyclerView, "field 'mMyEasyRecyclerView'", MyEasyRecyclerView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled only at the end of a successful unbind. Finding it null here means this is
    // a repeated call, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyEasyRecyclerView = null;
    target.ivPortrait = null;
    target.tvUsername = null;
    target.ivVip = null;
    target.tvVip = null;

    this.target = null;
  }
}
