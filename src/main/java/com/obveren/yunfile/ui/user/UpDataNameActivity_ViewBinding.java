/*
 * Binds UpDataNameActivity: the edUsername field, plus the save view, whose debounced click calls
 * the target's no-argument onClick(). unbind clears both and throws if it is repeated.
 */
package com.obveren.yunfile.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for UpDataNameActivity: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class UpDataNameActivity_ViewBinding<T extends UpDataNameActivity> implements Unbinder {
  protected T target;

  private View viewSave;

  @UiThread
  public UpDataNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if ed_username is missing from the layout or is not an EditText.
    target.edUsername = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // No view is passed along, because save is the only click source in this binding.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected before viewSave, already null, is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edUsername = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
