/*
 * Binds SelectFlieActivity's views: tv_allQX and tv_delete are both fields and click sources,
 * sline and mEasyRecylerView are fields only, and tv_download and tv_cancel only route clicks. All
 * four clicks go, debounced, to target.onClick(View), which gets the clicked view to tell them
 * apart. unbind clears the fields and detaches the listeners, and may run once.
 */
package com.obveren.yunfile.ui.mefile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.yunfile.R;

/**
 * ButterKnife binding for SelectFlieActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class SelectFlieActivity_ViewBinding<T extends SelectFlieActivity> implements Unbinder {
  protected T target;

  private View viewTvAllQX;

  private View viewTvDelete;

  private View viewTvDownload;

  private View viewTvCancel;

  @UiThread
  public SelectFlieActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same instance serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.tv_allQX, "field 'tv_allQX' and method 'onClick'");
    target.tv_allQX = Utils.castView(view, R.id.tv_allQX, "field 'tv_allQX'", TextView.class);
    viewTvAllQX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // sline is bound as a plain View, so any widget type under that id is accepted.
    target.sline = Utils.findRequiredViewAsType(source, R.id.sline, "field 'sline'", View.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    // tv_download has no field on the target; it is only a click source.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_allQX = null;
    target.tv_delete = null;
    target.sline = null;
    target.mEasyRecylerView = null;

    // Removing the listeners breaks the link from these views back to target.
    viewTvAllQX.setOnClickListener(null);
    viewTvAllQX = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
