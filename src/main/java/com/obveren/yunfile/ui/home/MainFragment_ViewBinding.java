/*
 * Looks up four views of the fragment's layout in source and stores them in MainFragment's fields.
 * No click handling is attached, so unbind has only fields to clear. A missing id or a view of
 * another type makes the constructor throw IllegalStateException.
 */
package com.obveren.yunfile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;
import com.youth.banner.Banner;

/**
 * ButterKnife binding for MainFragment: fills its @BindView fields; unbind clears them.
 */
public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainFragment_ViewBinding(T target, View source) {
    // The target is kept so unbind can later reach the same four fields.
    this.target = target;

    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.mRollPagerView, "field 'mRollPagerView'", Banner.class);
    target.ll_search_layout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'll_search_layout'", LinearLayout.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", SwipeRefreshLayout.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target. After unbind the fragment's
    // four fields read null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRollPagerView = null;
    target.ll_search_layout = null;
    target.mMaterialRefreshLayout = null;
    target.mEasyRecylerView = null;

    this.target = null;
  }
}
