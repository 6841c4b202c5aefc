/*
 * Fills TextActivity's six view fields from source and routes taps on tv_btn, toolbar_menu_right
 * and back to its onClick(View). Only tv_btn is both a field and a click source. The other two are
 * kept only in this binding, so unbind can still remove their listeners.
 */
package com.obveren.yunfile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for TextActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class TextActivity_ViewBinding<T extends TextActivity> implements Unbinder {
  protected T target;

  private View viewTvBtn;

  private View viewToolbarMenuRight;

  private View viewBack;

  @UiThread
  public TextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mWebView is looked up as a TextView. If the view at that id is not a TextView, the
    // constructor throws here.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    // One lookup serves both uses: castView checks the type for the tvBtn field, and the same view
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    // The clicked view is passed through so the shared onClick(View) can branch on which of the
    // three views was tapped. The debouncing base class ignores a tap that follows another before
    // the main thread has processed the earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'tvFilename'", TextView.class);
    target.tvFilesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tvFilesize'", TextView.class);
    target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_menu_right, "method 'onClick'");
    viewToolbarMenuRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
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
    // target doubles as the bound flag. It is nulled last, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.llLayout = null;
    target.tvBtn = null;
    target.tvFilename = null;
    target.tvFilesize = null;
    target.llPop = null;

    // Each listener is removed through its retained reference; toolbar_menu_right and back have no
    // activity field to go through.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
    viewToolbarMenuRight.setOnClickListener(null);
    viewToolbarMenuRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
