// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener, written from the app's callers.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
