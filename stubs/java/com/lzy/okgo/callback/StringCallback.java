/*
 * Stand-in for OkGo's com.lzy.okgo.callback.StringCallback (the OkGo library is not served by the
 * registry): the answer's body as a string.
 */
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
