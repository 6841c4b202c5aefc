// Stand-in for com.cjj.MaterialRefreshLayout, written from the app's callers.
// Wraps one list (its first child): a pull down while the list is at its top runs onRefresh, a pull
// up while it is at its end runs onRefreshLoadMore (only while setLoadMore(true)). A progress bar
// shows until finishRefresh / finishRefreshLoadMore / finishRefreshing. autoRefresh() and
// autoRefreshLoadMore() start the same work without a gesture.
package com.cjj;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private ProgressBar progress;
    private float downY;
    private final int touchSlop;
    private final int pullDistance;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 放在列表之后，画在列表上面
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setProgressColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            // Only the first color is used, as a fixed tint on a plain ProgressBar, and any
            // further colors are ignored; the library's own progress circle cycles through all of
            // the colors it is given.
            progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /**
     * The argument is ignored here, whereas the library draws an arrow on its progress circle when
     * this is true.
     */
    public void setShowArrow(boolean showArrow) {
        // 没有箭头，只有进度条
    }

    /** 开始下拉刷新（与手势相同） */
    public void autoRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        showProgress(Gravity.TOP);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** 开始上拉加载更多（与手势相同，仅在 setLoadMore(true) 时） */
    public void autoRefreshLoadMore() {
        if (!loadMore || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        showProgress(Gravity.BOTTOM);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        updateProgress();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        updateProgress();
    }

    public void finishRefreshing() {
        refreshing = false;
        loadingMore = false;
        updateProgress();
    }

    private void showProgress(int gravity) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        if (lp != null) {
            lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            progress.setLayoutParams(lp);
        }
        progress.setVisibility(VISIBLE);
    }

    private void updateProgress() {
        if (!refreshing && !loadingMore) {
            progress.setVisibility(GONE);
        }
    }

    private View list() {
        return getChildCount() > 0 && getChildAt(0) != progress ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View list = list();
        if (list == null || refreshing || loadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !list.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && loadMore && !list.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View list = list();
        if (list == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                list.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                list.setTranslationY(0);
                if (dy > pullDistance && !list.canScrollVertically(-1)) {
                    autoRefresh();
                } else if (dy < -pullDistance && !list.canScrollVertically(1)) {
                    autoRefreshLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                list.setTranslationY(0);
                return true;
        }
        return false;
    }
}
