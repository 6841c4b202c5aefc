/*
 * Assigns the VideoView with id video1 from a root view to LocalVideoActivity's field; unbind
 * nulls that field and the target.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

public class LocalVideoActivity_ViewBinding<T extends LocalVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.video1 = Utils.findRequiredViewAsType(source, R.id.video1, "field 'video1'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind cleared target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video1 = null;

    this.target = null;
  }
}
