/*
 * Declares click and long-click callbacks that receive the item position and its list.
 */
package com.obveren.yunfile.oninterface;

import java.util.List;

/**
 * 描述：适配器上的事件
 */
public interface OnClickLisenter<T>
{
    void onClick(int position, List<T> list);

    void onLongClick(int position, List<T> list);

}
