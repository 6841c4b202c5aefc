/*
 * Binds LoginActivity: two EditText fields, two LinearLayout fields, and the login and
 * Forget_password views, whose debounced clicks both call target.onClick(View). unbind nulls the
 * fields, detaches both listeners and may run only once.
 */
package com.obveren.yunfile.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for LoginActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the login view's listener.
   */
  private View viewLogin;

  private View viewForgetPassword;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has another type, so a layout
    // edit that drops one fails at bind time.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", EditText.class);
    target.llInoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_inout_password, "field 'llInoutPassword'", LinearLayout.class);
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    // Both click views share the same handler; the clicked view passed along is what separates
    // login from the forgot-password action.
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The id is referenced exactly as R.id.Forget_password, so the layout's id must keep that
    // spelling.
    view = Utils.findRequiredView(source, R.id.Forget_password, "method 'onClick'");
    viewForgetPassword = view;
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
    // A second call throws instead of dereferencing the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.password = null;
    target.phonenumber = null;
    target.llInoutPassword = null;
    target.llInputPhone = null;

    // Removing the listeners drops their references to target.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;

    this.target = null;
  }
}
