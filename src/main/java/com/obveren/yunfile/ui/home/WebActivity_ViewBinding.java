/*
 * Binds eight views, including an AdvancedWebView and a PDFView, into WebActivity's fields, then
 * attaches click listeners to five views that all forward to onClick(View). All fields are bound
 * first and the click wiring comes afterwards, so tv_btn is looked up twice. Both lookups use the
 * same id under the same source and so reach the same view. unbind undoes both groups and then
 * clears target, so a second call throws.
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

import com.joanzapata.pdfview.PDFView;
import com.obveren.yunfile.R;
import im.delight.android.webview.AdvancedWebView;

/**
 * ButterKnife binding for WebActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  /**
   * The bound activity, nulled as the last step of unbind. The guard at the top of unbind tests
   * it.
   */
  protected T target;

  /**
   * Listener views retained for unbind. Only viewTvBtn also has a matching activity field, tvBtn.
   */
  private View viewTvBtn;

  private View viewTvDownload;

  private View viewTvDelete;

  private View viewToolbarMenuRight;

  private View viewBack;

  @UiThread
  public WebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or mismatched type throws IllegalStateException naming the field. For instance,
    // a pdf id holding anything other than a PDFView fails on that line.
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", AdvancedWebView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'tvFilename'", TextView.class);
    target.tvFilesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tvFilesize'", TextView.class);
    target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    target.pdf = Utils.findRequiredViewAsType(source, R.id.pdf, "field 'pdf'", PDFView.class);
    target.myLl = Utils.findRequiredViewAsType(source, R.id.my_ll, "field 'myLl'", LinearLayout.class);
    // Second lookup of tv_btn, this time only for the click binding. Its description names the
    // method, so an error here points at the onClick binding rather than the field.
    view = Utils.findRequiredView(source, R.id.tv_btn, "method 'onClick'");
    viewTvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    // Repeated unbind is rejected, because target is cleared only after everything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLayout = null;
    target.mWebView = null;
    target.tvBtn = null;
    target.tvFilename = null;
    target.tvFilesize = null;
    target.llPop = null;
    target.pdf = null;
    target.myLl = null;

    // Listener removal uses the retained references, because the download, delete, menu and back
    // views have no field on the activity.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewToolbarMenuRight.setOnClickListener(null);
    viewToolbarMenuRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
