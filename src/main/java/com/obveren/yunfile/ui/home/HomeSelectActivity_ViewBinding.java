/*
 * Wires HomeSelectActivity to its layout: the constructor looks up the list and the three buttons
 * in source, stores the list and the select-all label into the activity, and sends clicks from all
 * three buttons to the activity's single onClick. unbind reverses this and may be called only
 * once, after the constructor.
 */
package com.obveren.yunfile.ui.home;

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
 * ButterKnife binding for HomeSelectActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class HomeSelectActivity_ViewBinding<T extends HomeSelectActivity> implements Unbinder {
  protected T target;

  private View viewTvAllQX;

  private View viewTvDownload;

  private View viewTvCancel;

  @UiThread
  public HomeSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or has another type, so the layout must hold all four ids.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    view = Utils.findRequiredView(source, R.id.tv_allQX, "field 'tv_allQX' and method 'onClick'");
    target.tv_allQX = Utils.castView(view, R.id.tv_allQX, "field 'tv_allQX'", TextView.class);
    viewTvAllQX = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts has run, so a
    // quick double tap across these buttons runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_download and tv_cancel are kept only so unbind can detach their listeners; onClick has to
    // tell the three buttons apart by the clicked view.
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
    // A second unbind finds target null and throws here, before it touches anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.tv_allQX = null;

    viewTvAllQX.setOnClickListener(null);
    viewTvAllQX = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
