// Stand-in for com.flyco.tablayout.listener.CustomTabEntity, written from the app's callers.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
