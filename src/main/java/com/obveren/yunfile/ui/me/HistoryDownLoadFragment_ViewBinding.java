/*
 * Assigns HistoryDownLoadFragment's list and refresh-layout fields from a source view, with Utils
 * failing when either id is missing, and sets them back to null in unbind. No listeners are
 * installed, so unbind only clears those fields and target.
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

public class HistoryDownLoadFragment_ViewBinding<T extends HistoryDownLoadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryDownLoadFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.EasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.mMaterialRefreshLayout = null;

    this.target = null;
  }
}
