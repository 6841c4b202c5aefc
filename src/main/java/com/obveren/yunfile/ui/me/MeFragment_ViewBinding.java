/*
 * Binds four display views of MeFragment's layout into its fields and attaches debounced click
 * listeners to ten views, each of which calls the fragment's onClick(View). tv_open_member is the
 * only view that is both a field and a click source. The constructor resolves each id in turn and
 * throws at the first one that is missing or of the wrong type. unbind reverses everything, then
 * clears target, so it can succeed only once.
 */
package com.obveren.yunfile.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;
import com.obveren.yunfile.widght.CircleImageView;

/**
 * ButterKnife binding for MeFragment: fills its @BindView fields and routes its @OnClick views;
 * unbind clears them.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * The bound fragment. unbind nulls it last, and a null value makes later unbind calls throw.
   */
  protected T target;

  /**
   * Each of these ten fields holds one click source so unbind can remove its listener. Nine of
   * these views have no field on the fragment.
   */
  private View viewTvOpenMember;

  private View viewMePersonalData;

  private View viewMeMember;

  private View viewMeWallet;

  private View viewMeOrder;

  private View viewMeDownload;

  private View viewMeComplaint;

  private View viewMeModifyPassword;

  private View viewMeAboutUs;

  private View viewMeLogoff;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ivPortrait must be the app's CircleImageView in the layout. A plain ImageView at iv_portrait
    // would fail the type check and throw.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // The description covers both uses, so a failure here names the field and the method together.
    view = Utils.findRequiredView(source, R.id.tv_open_member, "field 'tv_open_member' and method 'onClick'");
    target.tv_open_member = Utils.castView(view, R.id.tv_open_member, "field 'tv_open_member'", TextView.class);
    viewTvOpenMember = view;
    // Passing clickedView lets the single onClick(View) decide among the ten sources.
    // DebouncingOnClickListener drops another tap on any debounced view until the main thread has
    // run the post queued by the accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    // From here on only listeners are attached. These views are not stored on the fragment, so the
    // local view variable is reused and each reference is saved in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.me_personal_data, "method 'onClick'");
    viewMePersonalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_Member, "method 'onClick'");
    viewMeMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_wallet, "method 'onClick'");
    viewMeWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_Order, "method 'onClick'");
    viewMeOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_download, "method 'onClick'");
    viewMeDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_complaint, "method 'onClick'");
    viewMeComplaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_Modify_password, "method 'onClick'");
    viewMeModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_About_us, "method 'onClick'");
    viewMeAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_logoff, "method 'onClick'");
    viewMeLogoff = view;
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
    // A null target means unbind already ran, so this second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's four bound fields read null.
    target.ivPortrait = null;
    target.tvUsername = null;
    target.tv_open_member = null;
    target.iv_vip = null;

    // Listeners are removed in the order they were added. Each removal drops an anonymous listener
    // that captures target.
    viewTvOpenMember.setOnClickListener(null);
    viewTvOpenMember = null;
    viewMePersonalData.setOnClickListener(null);
    viewMePersonalData = null;
    viewMeMember.setOnClickListener(null);
    viewMeMember = null;
    viewMeWallet.setOnClickListener(null);
    viewMeWallet = null;
    viewMeOrder.setOnClickListener(null);
    viewMeOrder = null;
    viewMeDownload.setOnClickListener(null);
    viewMeDownload = null;
    viewMeComplaint.setOnClickListener(null);
    viewMeComplaint = null;
    viewMeModifyPassword.setOnClickListener(null);
    viewMeModifyPassword = null;
    viewMeAboutUs.setOnClickListener(null);
    viewMeAboutUs = null;
    viewMeLogoff.setOnClickListener(null);
    viewMeLogoff = null;

    this.target = null;
  }
}
