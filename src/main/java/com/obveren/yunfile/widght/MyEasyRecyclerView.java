/*
 * A RecyclerView with only the layout-inflation constructor, so it can be declared in XML but not
 * built in code from a context alone.
 */
package com.obveren.yunfile.widght;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 页面内使用的列表（RecyclerView）
 */
public class MyEasyRecyclerView extends RecyclerView {
    public MyEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
