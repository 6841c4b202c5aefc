// Stand-in for me.pingwei.rookielib (interfaces.IToaster), written from the app's callers.
package me.pingwei.rookielib.interfaces;

public interface IToaster {
    void showToast(String toast);
}
