// Stand-in for me.pingwei.asynchttplibs.IHttpDoneListener, written from the app's callers.
// The String argument carries the raw response body.
package me.pingwei.asynchttplibs;

public interface IHttpDoneListener {
    <W> void requestSuccess(W result, String body);

    void requestFailed(int statusCode, String message, String body);
}
