/*
 * Connects ModifyPasswordActivity's six view fields to views in its layout, routes Reset_password
 * clicks to its onClick, and undoes all of it in unbind. Each lookup passes ButterKnife's Utils
 * helpers a description naming the field or method it serves, for use in error reports. The
 * Reset_password view is kept so that unbind can remove its listener.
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
 * Each instance serves one target: the constructor binds it and unbind clears it once.
 */
public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  private View viewResetPassword;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.inputNewspassword = Utils.findRequiredViewAsType(source, R.id.input_newspassword, "field 'inputNewspassword'", EditText.class);
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.llInoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_inout_password, "field 'llInoutPassword'", LinearLayout.class);
    target.inputPhonenumberY = Utils.findRequiredViewAsType(source, R.id.input_phonenumber_y, "field 'inputPhonenumberY'", EditText.class);
    target.llInputPhoneY = Utils.findRequiredViewAsType(source, R.id.ll_input_phone_y, "field 'llInputPhoneY'", LinearLayout.class);
    // Reset_password is only a click source, not a field, so it is found with findRequiredView and
    // kept in viewResetPassword for unbind.
    view = Utils.findRequiredView(source, R.id.Reset_password, "method 'onClick'");
    viewResetPassword = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick forwards the
    // click to the no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhonenumber = null;
    target.inputNewspassword = null;
    target.llInputPhone = null;
    target.llInoutPassword = null;
    target.inputPhonenumberY = null;
    target.llInputPhoneY = null;

    // The listener is removed before the reference is dropped, so the button can no longer call
    // back into a target whose fields are already null.
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;

    this.target = null;
  }
}
