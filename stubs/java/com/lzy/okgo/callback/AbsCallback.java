/*
 * Stand-in for OkGo's com.lzy.okgo.callback.AbsCallback (the OkGo library is not served by the
 * registry). convertSuccess runs off the main thread; every on* method is called on the main
 * thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onBefore(PostRequest request) {
    }

    /** Turns a successful answer into T (off the main thread); the result may be null. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** The network's answer, converted. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** The cached answer, converted. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** The request failed: no answer (response null), an HTTP error, or convertSuccess threw. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** The cached answer could not be read or converted. */
    public void onCacheError(Call call, Exception e) {
    }

    /** After the last callback of a request: its converted answer, or the error. */
    public void onAfter(T t, Exception e) {
    }
}
