/*
 * A full-screen translucent overlay with one message line and one button, shared by the player
 * screens' subclasses. showIn records the parent it was added to, so refresh can re-add the
 * overlay there after hide detached it. Pressing the button clears that parent before hiding, so a
 * later refresh keeps it closed, and then resumes the player given through setIjkVideoView.
 */
package com.obveren.yunfile.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 播放器上的浮层（问答、试听、广告、首次播放共用）：一行提示和一个按钮，点按钮关闭浮层并继续播放。
 * hide 后 refresh 会在原来的位置重新显示（横竖屏切换时使用）。
 */
abstract class PolyvOverlayView extends LinearLayout {
    protected IjkVideoView ijkVideoView;
    /**
     * Parent from the last showIn; null once the button was pressed, which tells refresh not to
     * bring the overlay back.
     */
    private ViewGroup container;
    private TextView tvMessage;

    PolyvOverlayView(Context context, String buttonText) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#99000000"));
        // Clickable so taps on the overlay are consumed instead of reaching the player beneath it.
        setClickable(true);
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container = null;
                hide();
                if (ijkVideoView != null) {
                    ijkVideoView.start();
                }
            }
        });
        addView(button);
    }

    public void setIjkVideoView(IjkVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    protected void showIn(ViewGroup parent, String message) {
        tvMessage.setText(message);
        // Detaches first because addView throws when the view already has a parent, so showing
        // twice in a row moves the overlay instead of failing.
        hide();
        container = parent;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setMessage(String message) {
        tvMessage.setText(message);
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void refresh() {
        // Re-adds only when a container is remembered and the view is detached, so a call while
        // shown, or after the button closed it, does nothing.
        if (container != null && getParent() == null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
