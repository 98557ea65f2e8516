/*
 * Callback for a request: onSuccess receives the returned data as a string, onError a message.
 */
package com.milatro.maps.callback;

public interface BaseRquestCallback {
    public void onSuccess(String data);

    public void onError(String msg);
}
