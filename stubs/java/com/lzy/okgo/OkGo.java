/*
 * Stand-in for OkGo's com.lzy.okgo.OkGo (the OkGo library, com.lzy.net:okgo, is not served by the
 * registry). Holds the okhttp3 client that does the HTTP, the cache that CacheMode uses, the
 * background threads requests run on and the main-thread delivery of their callbacks.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.IdentityHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CacheStore cache;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkGo");
            t.setDaemon(true);
            return t;
        }
    });
    private final Map<Call, Object> calls = new IdentityHashMap<>();
    private String debugTag;
    private boolean printException;

    private OkGo() {
    }

    /** Remembers the app: the cache is kept in files under its cache dir. */
    public static void init(Application app) {
        context = app;
        if (instance != null) {
            synchronized (instance) {
                instance.cache = null;
            }
        }
    }

    public static Application getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request's outcome under tag; with isPrintException, failures' stack traces too. */
    public OkGo debug(String tag, boolean isPrintException) {
        debugTag = tag;
        printException = isPrintException;
        return this;
    }

    /** Trusts the server's certificate, self-signed ones included (no certificate file given). */
    public OkGo setCertificates() {
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            getOkHttpClientBuilder().sslSocketFactory(ssl.getSocketFactory(), trustAll);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The builder of the client; changes to it apply to the requests made after. */
    public synchronized OkHttpClient.Builder getOkHttpClientBuilder() {
        client = null;
        return builder;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** Cancels the requests sent with this tag; their callbacks are not called any more. */
    public void cancelTag(Object tag) {
        List<Call> toCancel = new ArrayList<>();
        synchronized (calls) {
            for (Map.Entry<Call, Object> e : calls.entrySet()) {
                if (tag != null && tag.equals(e.getValue())) {
                    toCancel.add(e.getKey());
                }
            }
        }
        for (Call call : toCancel) {
            call.cancel();
        }
    }

    public synchronized CacheStore getCache() {
        if (cache == null) {
            cache = new CacheStore(context == null ? null : new File(context.getCacheDir(), "okgo"));
        }
        return cache;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void track(Object tag, Call call) {
        synchronized (calls) {
            calls.put(call, tag);
        }
    }

    public void untrack(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /** Runs r on the main thread unless the call has been cancelled by then. */
    public void deliver(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    r.run();
                }
            }
        });
    }

    public void log(String message, Exception e) {
        if (debugTag == null) {
            return;
        }
        if (e == null) {
            Log.d(debugTag, message);
        } else {
            Log.w(debugTag, message + ": " + e, printException ? e : null);
        }
    }
}
