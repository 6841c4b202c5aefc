/*
 * Connects a VideoActivity to the views of its layout. The constructor looks up each view by
 * resource id, stores it in the matching activity field and routes clicks on tv_btn to
 * target.onClick(). unbind() then undoes all of this. The constructor must run with the inflated
 * root as source before any bound field is read. unbind() may run only once after that, and a
 * second call throws.
 */
package com.obveren.yunfile.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.obveren.yunfile.R;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.tv_btn so that unbind() can still reach the same view to detach its
   * click listener.
   */
  private View viewTvBtn;

  @UiThread
  public VideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", IjkVideoView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingprogress, "field 'progressBar'", ProgressBar.class);
    target.srt = Utils.findRequiredViewAsType(source, R.id.srt, "field 'srt'", TextView.class);
    target.ivPauseBtn = Utils.findRequiredViewAsType(source, R.id.iv_pause_btn, "field 'ivPauseBtn'", ImageView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.dialogSeekbar = Utils.findRequiredViewAsType(source, R.id.dialog_seekbar, "field 'dialogSeekbar'", SeekBar.class);
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'layoutSwipe'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivVideoLightVolume = Utils.findRequiredViewAsType(source, R.id.iv_video_light_volume, "field 'ivVideoLightVolume'", ImageView.class);
    target.checkboxLocked = Utils.findRequiredViewAsType(source, R.id.checkbox_locked, "field 'checkboxLocked'", CheckBox.class);
    target.ll_iv_layouot = Utils.findRequiredViewAsType(source, R.id.ll_iv_layouot, "field 'll_iv_layouot'", LinearLayout.class);
    target.llPlayTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_play_teacher_info, "field 'llPlayTeacherInfo'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    View view;
    // tv_btn is first found without a type because the same view also needs the click listener;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onClick'");
    target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    viewTvBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
    // target.onClick() only once.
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
    // Reading into a local and checking for null makes a second unbind() fail loudly instead of
    // writing into a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the activity outlive its views without keeping them reachable.
    target.videoView = null;
    target.logo = null;
    target.countDown = null;
    target.progressBar = null;
    target.srt = null;
    target.ivPauseBtn = null;
    target.tvPlayTime = null;
    target.tvTotalTime = null;
    target.dialogSeekbar = null;
    target.layoutSwipe = null;
    target.rl = null;
    target.ivVideoLightVolume = null;
    target.checkboxLocked = null;
    target.ll_iv_layouot = null;
    target.llPlayTeacherInfo = null;
    target.container = null;
    target.tv_btn = null;

    // The listener captures target, so it is removed from the view as well as dropping the view
    // reference.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;

    // Cleared last so that the null check above fires on any later call.
    this.target = null;
  }
}
