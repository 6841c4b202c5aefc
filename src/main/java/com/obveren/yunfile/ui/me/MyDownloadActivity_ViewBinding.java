/*
 * Stores the tab layout and view pager from source in MyDownloadActivity's fields with no click
 * wiring. unbind nulls both fields and then target.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for MyDownloadActivity: fills its @BindView fields; unbind clears them.
 */
public class MyDownloadActivity_ViewBinding<T extends MyDownloadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDownloadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws IllegalStateException when its id is absent or holds a view of another
    // class.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.mTablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
