/*
 * Hands out process-wide HttpEngine instances. Each is built lazily on first request from the
 * Context stored by config and a fixed root URL, then cached in a static field under a lock on the
 * HttpFactory class. The singleton factory answers OnEngineCreated by mapping a root URL to one of
 * those cached engines, or null when nothing matches. config must run before the first engine
 * getter, because each engine captures sContext only when it is created; a later config call
 * leaves engines already built untouched.
 */
package cn.mm.lib.http.config;

import android.content.Context;

import cn.mm.lib.http.HttpEngine;

public class HttpFactory implements IHttpCreate {

    private static HttpEngine pushedHttpEngine = null;


    private static HttpEngine platformHttpEngine;
    private static HttpEngine mapCheckHttpEngine;
    private static HttpFactory sManager;

    private static Context sContext;

    public static HttpFactory getInstance() {
        if (sManager == null) {
            synchronized (HttpFactory.class) {
                if (sManager == null) {
                    sManager = new HttpFactory();
                }
            }
        }
        return sManager;
    }

    public static void config(Context context) {
        sContext = context;
    }

    @Override
    public HttpEngine OnEngineCreated(String rootUrl) {
        HttpEngine engine = null;

        if (rootUrl.equals("http://203.0.113.9:18088/BOSS/services")) {
            engine = getGlobalHttpEngine();
        } else if (rootUrl.equals("http://203.0.113.9:18088/BOSS/services")) {
            engine = getMapCheckHttpEngine();
        }
        return engine;
    }

    public static HttpEngine getGlobalHttpEngine() {
        if (platformHttpEngine == null) {
            synchronized (HttpFactory.class) {
                if (platformHttpEngine == null) {
                    platformHttpEngine = new HttpEngine(sContext, "http://203.0.113.9:18088/BOSS/services");
                }
            }
        }
        return platformHttpEngine;
    }

    public static HttpEngine getMapCheckHttpEngine() {
        if (mapCheckHttpEngine == null) {
            synchronized (HttpFactory.class) {
                if (mapCheckHttpEngine == null) {
                    mapCheckHttpEngine = new HttpEngine(sContext, "http://203.0.113.9:18088/BOSS/services");
                }
            }
        }
        return mapCheckHttpEngine;
    }

    public static HttpEngine getHKPushHttpEngine() {
        if (pushedHttpEngine == null) {
            synchronized (HttpFactory.class) {
                if (pushedHttpEngine == null) {
                    pushedHttpEngine = new HttpEngine(sContext,
                            "http://203.0.113.9:18088/BOSS/services");
                }
            }
        }

        return pushedHttpEngine;
    }
    /**
     * Passes the URL that matches the first branch of OnEngineCreated, so this returns the same
     * cached engine as getGlobalHttpEngine.
     */
    public static HttpEngine getMapHttpEngine() {

        return HttpFactory.getInstance().OnEngineCreated("http://203.0.113.9:18088/BOSS/services");
    }
}
