/*
 * Finds the photo screen's views under source, stores them in LookPhotoActivity's fields and
 * attaches click listeners that forward taps to the activity. The constructor must run after the
 * layout exists under source. Seven fields are set and five views get listeners, with tv_btn and
 * ll_pop being both. unbind reverses every step and clears target, so a second call throws.
 */
package com.obveren.yunfile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for LookPhotoActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class LookPhotoActivity_ViewBinding<T extends LookPhotoActivity> implements Unbinder {
  /**
   * Nulled as the last step of unbind. A null value here marks the bindings as already released.
   */
  protected T target;

  /**
   * Views with listeners are held here so unbind can detach them. tv_download, tv_delete and
   * toolbar_menu_right have no field on the activity, so these references are the only way unbind
   * reaches them.
   */
  private View viewTvBtn;

  private View viewLlPop;

  private View viewTvDownload;

  private View viewTvDelete;

  private View viewToolbarMenuRight;

  @UiThread
  public LookPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent under
    // source or the view has another type. A layout missing one of these ids therefore fails here,
    // not later with a null field.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'tvFilename'", TextView.class);
    target.tvFilesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tvFilesize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    // tv_btn calls the no-argument onClick, while the other four views pass the tapped view, so
    // the activity has both overloads. DebouncingOnClickListener drops a further tap on any
    // debounced view until the main thread has run the post queued by the last accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.myLl = Utils.findRequiredViewAsType(source, R.id.my_ll, "field 'myLl'", LinearLayout.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pop, "field 'llPop' and method 'onClick'");
    target.llPop = Utils.castView(view, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    viewLlPop = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. The check reads this.target, which is nulled only as the
    // final step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvFilename = null;
    target.tvFilesize = null;
    target.tvBtn = null;
    target.myLl = null;
    target.ll_layout = null;
    target.llPop = null;

    // Removing the listeners keeps the views from holding the anonymous listeners, and through
    // them the activity, after unbind.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
    viewLlPop.setOnClickListener(null);
    viewLlPop = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewToolbarMenuRight.setOnClickListener(null);
    viewToolbarMenuRight = null;

    this.target = null;
  }
}
