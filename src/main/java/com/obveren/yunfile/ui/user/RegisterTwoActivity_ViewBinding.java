/*
 * Connects RegisterTwoActivity's annotated fields and click handler to its layout. The constructor
 * looks up five required views by id, casts each to the field's type and assigns it into the
 * target. It then attaches click listeners to layout_touxiang and register_PT that forward to
 * target.onClick, which switches on the clicked id. The two clickable views are kept in fields so
 * unbind can detach their listeners. unbind nulls every field, listener and the target, so a
 * second call throws.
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
import com.obveren.yunfile.widght.CircleImageView;

public class RegisterTwoActivity_ViewBinding<T extends RegisterTwoActivity> implements Unbinder {
  protected T target;

  private View viewLayoutTouxiang;

  private View viewRegisterPT;

  @UiThread
  public RegisterTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time when the id is missing or the view has another type; the quoted field
    // name appears in the error message.
    target.ivTouxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'ivTouxiang'", CircleImageView.class);
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    target.llInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_input_verify_code, "field 'llInputVerifyCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_touxiang, "method 'onClick'");
    viewLayoutTouxiang = view;
    // The debouncing listener filters rapid repeat clicks, so one quick double tap triggers a
    // single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    // A null target means unbind already ran, so a repeated call is reported rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTouxiang = null;
    target.inputPhonenumber = null;
    target.llInputPhone = null;
    target.inputVerificationcode = null;
    target.llInputVerifyCode = null;

    viewLayoutTouxiang.setOnClickListener(null);
    viewLayoutTouxiang = null;
    viewRegisterPT.setOnClickListener(null);
    viewRegisterPT = null;

    this.target = null;
  }
}
