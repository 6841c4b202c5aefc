/*
 * Looks up the activity's recycler list and refresh layout in a root view, stores them in its
 * fields, and lets unbind clear them again.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;

public class IntegralDetailsActivity_ViewBinding<T extends IntegralDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IntegralDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source holds no view with that id or the view has another type, so the
    // layout must contain both.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.mMaterialRefreshLayout = null;

    this.target = null;
  }
}
