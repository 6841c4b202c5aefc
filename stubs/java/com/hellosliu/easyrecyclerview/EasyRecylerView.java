// Stand-in for com.hellosliu.easyrecyclerview.EasyRecylerView, written from the app's callers:
// a RecyclerView in a frame; showEmptyView puts a view in the list's place until the next setAdapter.
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyRecylerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private View emptyView;

    public EasyRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 显示列表（去掉空白页） */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setAdapter(adapter);
    }

    /** 用 view 代替列表显示，直到下一次 setAdapter */
    public void showEmptyView(View view) {
        if (emptyView != view) {
            if (emptyView != null) {
                removeView(emptyView);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyView = view;
        }
        recyclerView.setVisibility(GONE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return emptyView == null && recyclerView.canScrollVertically(direction);
    }
}
