// Stand-in for the Polyv SDK's IjkBaseMediaController: the base of a player's control bar. It
// knows the player it drives; setAnchorView puts it over the anchor (added to it when the anchor is
// a ViewGroup, as IjkVideoView is); show and hide switch its visibility.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class IjkBaseMediaController extends FrameLayout {
    protected IjkVideoView ijkVideoView;

    public IjkBaseMediaController(Context context) {
        super(context);
    }

    public void setIjkVideoView(IjkVideoView ijkVideoView) {
        this.ijkVideoView = ijkVideoView;
    }

    public void setAnchorView(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
