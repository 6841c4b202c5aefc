/*
 * Connects MainActivity's main-screen views to its fields and sends taps on five views to its
 * onClick(View). The constructor stores the target first, then runs the lookups in order; each
 * lookup throws if the layout lacks its id. unbind nulls the seven fields, detaches the five
 * listeners and finally clears target, after which another unbind throws.
 */
package com.obveren.yunfile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.yunfile.R;

/**
 * ButterKnife binding for MainActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity, cleared last by unbind. Its null state is what the double-unbind check
   * tests.
   */
  protected T target;

  /**
   * Listener views kept for unbind. iv_uploadTP, iv_uploadWD and iv_close are not stored on the
   * activity, so only these fields let unbind reach them.
   */
  private View viewIvUpload;

  private View viewIvXuanze;

  private View viewIvUploadTP;

  private View viewIvUploadWD;

  private View viewIvClose;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CommonTabLayout.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    // iv_upload is found once and used twice: castView checks it is an ImageView before storing it
    // in ivUpload, and the same reference receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onClick'");
    target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    viewIvUpload = view;
    // All five listeners call the same onClick(View) and pass the clicked view, so the activity
    // can tell which of the five was tapped. Taps that arrive before the main thread has handled
    // the previous debounced tap are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_xuanze, "field 'ivXuanze' and method 'onClick'");
    target.ivXuanze = Utils.castView(view, R.id.iv_xuanze, "field 'ivXuanze'", ImageView.class);
    viewIvXuanze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlTablayoutLayout = Utils.findRequiredViewAsType(source, R.id.rl_tablayout_layout, "field 'rlTablayoutLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_uploadTP, "method 'onClick'");
    viewIvUploadTP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_uploadWD, "method 'onClick'");
    viewIvUploadWD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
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
    // A null target means unbind already ran, because target is set to null only at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tabs = null;
    target.llLayout = null;
    target.ivUpload = null;
    target.llPop = null;
    target.ivXuanze = null;
    target.rlTablayoutLayout = null;

    // Each listener is detached before its reference is dropped. Without this the views would
    // still hold listeners that capture the activity.
    viewIvUpload.setOnClickListener(null);
    viewIvUpload = null;
    viewIvXuanze.setOnClickListener(null);
    viewIvXuanze = null;
    viewIvUploadTP.setOnClickListener(null);
    viewIvUploadTP = null;
    viewIvUploadWD.setOnClickListener(null);
    viewIvUploadWD = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    this.target = null;
  }
}
