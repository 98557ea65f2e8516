/*
 * Stand-in for OkGo's com.lzy.okgo.cache.CacheMode (the OkGo library is not served by the
 * registry). How a request uses the cache kept under its cacheKey.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; nothing is read from or written to the cache. */
    NO_CACHE,
    /** Network first; when the request fails, the cached answer is delivered. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached answer alone when there is one, else the network. */
    IF_NONE_CACHE_REQUEST,
    /** The cached answer (when there is one), then the network's. */
    FIRST_CACHE_THEN_REQUEST
}
