/*
 * Assigns FileFragment's EasyRecylerView and MaterialRefreshLayout fields by view id from the
 * given root view. unbind sets both fields and the stored target back to null.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and a second unbind
 * throws IllegalStateException.
 */
package com.obveren.yunfile.ui.mefile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;

public class FileFragment_ViewBinding<T extends FileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.EasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.mMaterialRefreshLayout = null;

    this.target = null;
  }
}
