/*
 * Stores three views from source in AboutUsActivity's fields and attaches no listeners. unbind
 * sets them back to null and then clears target.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

/**
 * ButterKnife binding for AboutUsActivity: fills its @BindView fields; unbind clears them.
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // back is bound as a plain LinearLayout field, and this binding sets no click listener on it.
    // A missing id or wrong type throws here.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvGYme = Utils.findRequiredViewAsType(source, R.id.tv_GYme, "field 'tvGYme'", TextView.class);
    target.package_name = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'package_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second one throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvGYme = null;
    target.package_name = null;

    this.target = null;
  }
}
