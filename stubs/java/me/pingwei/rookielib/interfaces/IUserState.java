// Stand-in for me.pingwei.rookielib (interfaces.IUserState), written from the app's callers.
package me.pingwei.rookielib.interfaces;

public interface IUserState {
    boolean isLogined();

    String getToken();

    Object getUserInfo();

    void setUserInfo(Object userInfo);
}
