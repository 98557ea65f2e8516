/*
 * Stand-in for OkGo's com.lzy.okgo.request.PostRequest (the OkGo library is not served by the
 * registry). A POST of form params or of a given body, sent by okhttp3 off the main thread, with
 * its answer (and the cached one, as its CacheMode says) handed to an AbsCallback on the main
 * thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PostRequest {

    private final String url;
    private Object tag;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private RequestBody requestBody;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A form param; replaces the values already under key unless isReplace is false. */
    public PostRequest params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    public PostRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return this;
    }

    /** The body to post instead of the form params. */
    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** The given cache key, else the URL with the form params. */
    public String getCacheKey() {
        if (cacheKey != null) {
            return cacheKey;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) {
                b.addQueryParameter(e.getKey(), v);
            }
        }
        return b.build().toString();
    }

    private Request buildRequest() {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) {
                    form.add(e.getKey(), v == null ? "" : v);
                }
            }
            body = form.build();
        }
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    /** Sends the request off the main thread; the callback's on* methods run on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Call call = okGo.getOkHttpClient().newCall(buildRequest());
        okGo.track(tag, call);
        okGo.deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onBefore(PostRequest.this);
            }
        });
        okGo.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send(okGo, call, callback);
                } finally {
                    okGo.untrack(call);
                }
            }
        });
    }

    private <T> void send(OkGo okGo, Call call, AbsCallback<T> callback) {
        String key = cacheMode == CacheMode.NO_CACHE ? null : getCacheKey();
        CacheStore.Entry cached = null;
        if (key != null) {
            try {
                cached = okGo.getCache().get(key);
            } catch (IOException e) {
                okGo.log("cache read failed: " + key, e);
                deliverCacheError(okGo, call, callback, e);
            }
        }

        if (cached != null && (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST
                || cacheMode == CacheMode.IF_NONE_CACHE_REQUEST)) {
            boolean ok = deliverCache(okGo, call, callback, cached);
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && ok) {
                final AbsCallback<T> cb = callback;
                okGo.deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        cb.onAfter(null, null);
                    }
                });
                return;
            }
        }

        Response response = null;
        byte[] bytes;
        try {
            response = call.execute();
            okGo.log(url + " -> HTTP " + response.code(), null);
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            bytes = response.body().bytes();
        } catch (Exception e) {
            okGo.log(url + " failed", e);
            deliverError(okGo, call, callback, response, e);
            if (cached != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                deliverCache(okGo, call, callback, cached);
            }
            return;
        }

        MediaType type = response.body().contentType();
        final Response network = response.newBuilder()
                .body(ResponseBody.create(type, bytes)).build();
        final T t;
        try {
            t = callback.convertSuccess(network);
        } catch (Exception e) {
            okGo.log(url + ": answer not converted", e);
            deliverError(okGo, call, callback, network, e);
            return;
        }
        if (key != null) {
            try {
                okGo.getCache().put(key, new CacheStore.Entry(type == null ? null : type.toString(), bytes));
            } catch (IOException e) {
                okGo.log("cache write failed: " + key, e);
            }
        }
        final Call c = call;
        final AbsCallback<T> cb = callback;
        okGo.deliver(call, new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(t, c, network);
                cb.onAfter(t, null);
            }
        });
    }

    /** Converts the cached answer and hands it on; false when that failed. */
    private <T> boolean deliverCache(OkGo okGo, final Call call, final AbsCallback<T> callback,
                                     CacheStore.Entry cached) {
        Response response = new Response.Builder()
                .request(call.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK (cache)")
                .body(ResponseBody.create(cached.contentType == null ? null
                        : MediaType.parse(cached.contentType), cached.body))
                .build();
        final T t;
        try {
            t = callback.convertSuccess(response);
        } catch (Exception e) {
            okGo.log("cached answer not converted", e);
            deliverCacheError(okGo, call, callback, e);
            return false;
        }
        okGo.deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onCacheSuccess(t, call);
            }
        });
        return true;
    }

    private static <T> void deliverCacheError(OkGo okGo, final Call call, final AbsCallback<T> callback,
                                              final Exception e) {
        okGo.deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onCacheError(call, e);
            }
        });
    }

    private static <T> void deliverError(OkGo okGo, final Call call, final AbsCallback<T> callback,
                                         final Response response, final Exception e) {
        okGo.deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
