/*
 * Fills the activity's three bound view fields by id when ButterKnife.bind(this) runs, throwing if
 * a view is missing or of another type, and holds the activity until unbind. unbind sets the three
 * fields and its own target to null; a second unbind finds no target and throws
 * IllegalStateException.
 */
package com.obveren.yunfile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;

public class FindFileListActivity_ViewBinding<T extends FindFileListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindFileListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the given source view; the quoted field name goes into the exception
    // message when the view is missing.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
    target.ivXuanze = Utils.findRequiredViewAsType(source, R.id.iv_xuanze, "field 'ivXuanze'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.mMaterialRefreshLayout = null;
    target.ivXuanze = null;

    this.target = null;
  }
}
