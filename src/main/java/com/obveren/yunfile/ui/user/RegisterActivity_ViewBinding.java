/*
 * Attaches RegisterActivity's five view fields to its layout, sends clicks on
 * send_Verificationcode and register_PT to its onClick(View), and reverses this in unbind. The
 * send button is both a field and a click source, so it is found once with findRequiredView and
 * then cast with castView. Both clickable views are kept in their own fields so that unbind can
 * remove their listeners.
 */
package com.obveren.yunfile.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View viewRegisterPT;

  private View viewSendVerificationcode;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_Verificationcode, "field 'sendVerificationcode' and method 'onClick'");
    // castView checks that the view found above is a TextView. The description string names the
    // field in any error.
    target.sendVerificationcode = Utils.castView(view, R.id.send_Verificationcode, "field 'sendVerificationcode'", TextView.class);
    viewSendVerificationcode = view;
    // The clicked view is passed on, so the switch on getId in onClick picks sendCode here and
    // registOne for register_PT.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_input_verify_code, "field 'llInputVerifyCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_PT, "method 'onClick'");
    viewRegisterPT = view;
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
    // Calling unbind a second time throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhonenumber = null;
    target.llInputPhone = null;
    target.inputVerificationcode = null;
    target.sendVerificationcode = null;
    target.llInputVerifyCode = null;

    // Each listener is removed before its reference is dropped, so neither button calls onClick on
    // a target whose fields are already null.
    viewSendVerificationcode.setOnClickListener(null);
    viewSendVerificationcode = null;
    viewRegisterPT.setOnClickListener(null);
    viewRegisterPT = null;

    this.target = null;
  }
}
