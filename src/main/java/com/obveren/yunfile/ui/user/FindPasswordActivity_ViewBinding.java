/*
 * Connects FindPasswordActivity's annotated fields and click method to the inflated layout. The
 * constructor finds each view by id in source and assigns it to the target. Clicks on the
 * send-code and reset-password views are routed to target.onClick, which switches on the view id.
 * unbind clears the same fields and listeners and may run only once.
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

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  protected T target;

  private View viewSendVerificationcode;

  private View viewResetPassword;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type; the quoted text
    // names the field for that error.
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    target.inputNewspassword = Utils.findRequiredViewAsType(source, R.id.input_newspassword, "field 'inputNewspassword'", EditText.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.send_Verificationcode, "field 'sendVerificationcode' and method 'onClick'");
    target.sendVerificationcode = Utils.castView(view, R.id.send_Verificationcode, "field 'sendVerificationcode'", TextView.class);
    viewSendVerificationcode = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.llInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_input_verify_code, "field 'llInputVerifyCode'", LinearLayout.class);
    target.llInoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_inout_password, "field 'llInoutPassword'", LinearLayout.class);
    // Reset_password has no field, only the click handler, so only the view reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.Reset_password, "method 'onClick'");
    viewResetPassword = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhonenumber = null;
    target.inputVerificationcode = null;
    target.inputNewspassword = null;
    target.sendVerificationcode = null;
    target.llInputPhone = null;
    target.llInputVerifyCode = null;
    target.llInoutPassword = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    viewSendVerificationcode.setOnClickListener(null);
    viewSendVerificationcode = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;

    this.target = null;
  }
}
