/*
 * Fills the fragment's recycler and refresh-layout fields from views found under the given root,
 * and nulls them again on unbind.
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

public class PhotoListFragment_ViewBinding<T extends PhotoListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.EasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mMaterialRefreshLayout, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.mMaterialRefreshLayout = null;

    this.target = null;
  }
}
