/*
 * Binds PaymentActivity: the text fields tvCZHM and tvCZRQ, and two payment rows whose debounced
 * clicks both call target.onClick(View). unbind clears the fields and listeners, and throws if
 * called twice.
 */
package com.obveren.yunfile.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for PaymentActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  protected T target;

  /**
   * Stored only so unbind can detach the row's listener.
   */
  private View viewLlWexinpay;

  private View viewLlZhifubaopay;

  @UiThread
  public PaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCZHM = Utils.findRequiredViewAsType(source, R.id.tv_CZHM, "field 'tvCZHM'", TextView.class);
    target.tvCZRQ = Utils.findRequiredViewAsType(source, R.id.tv_CZRQ, "field 'tvCZRQ'", TextView.class);
    // The rows have no fields on the target; target.onClick receives the clicked view, which is
    // the only way it can tell the two rows apart.
    view = Utils.findRequiredView(source, R.id.ll_wexinpay, "method 'onClick'");
    viewLlWexinpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhifubaopay, "method 'onClick'");
    viewLlZhifubaopay = view;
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
    // A second unbind is rejected before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCZHM = null;
    target.tvCZRQ = null;

    // Detaching the listeners releases their references to target.
    viewLlWexinpay.setOnClickListener(null);
    viewLlWexinpay = null;
    viewLlZhifubaopay.setOnClickListener(null);
    viewLlZhifubaopay = null;

    this.target = null;
  }
}
