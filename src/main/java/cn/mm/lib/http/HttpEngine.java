/*
 * Sends HttpInvokeItem requests through one Volley RequestQueue and answers from that queue's
 * cache first, depending on the invoke type. invokeAsync sets the root URL on the item, which
 * builds its real URL and cache key, and dealWithCache may answer or end the call before a string
 * request is queued. Server bodies are deserialized into the item, reported to the callback and
 * stored under the item's cache key.
 */
package cn.mm.lib.http;

import android.content.Context;
import android.text.TextUtils;

import cn.mm.lib.exception.ApplicationException;
import cn.mm.lib.log.Logger;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

/**
 * HTTP请求引擎
 * 
 */
public final class HttpEngine {

	/**
	 * Static and created by the first initialize call, so every HttpEngine instance shares this
	 * queue and its cache.
	 */
	private static volatile RequestQueue requestQueue;
	private String cacheResponse = "";
	private String _rootUrl;

	/**
	 * 初始化实例
	 * 
	 * @param context 上下文
	 * @param rootUrl Host地址
	 */
	public HttpEngine(Context context, String rootUrl) {
		initialize(context);
		// Urls.local swaps scheme, host and port for the mm.host system property when it is set.
		_rootUrl = Urls.local(rootUrl);
	}

	/**
	 * 初始化请求队列
	 * 
	 * @param context 上下文
	 */
	public void initialize(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
			requestQueue.start();
		}
	}

	/**
	 * 获取Host地址
	 * 
	 * @return Host地址
	 */
	public String getRootUrl() {
		return _rootUrl;
	}

	/**
	 * 异步请求数据
	 * 
	 * @param item     请求参数
	 * @param type     请求类型
	 * @param callback 回调
	 */
	public void invokeAsync(HttpInvokeItem item, int type, HttpEngineCallback callback) {
		if (TextUtils.isEmpty(this._rootUrl))
			throw new ApplicationException("Root url is Null");
		if (requestQueue == null)
			throw new ApplicationException("Request Queue is Null");

		final HttpInvokeItem invokeItem = item;
		final int httpType = type;
		final HttpEngineCallback call = callback;
		// Must come before setRootUrl, which computes the cache key and includes the body only
		// when this flag is true.
		item.setIsCareRequestBody(true);
		item.setRootUrl(_rootUrl);
		if (dealWithCache(item, type, callback))
			return;

		InternalRequest req = new InternalRequest(item.getMethod(), item.getRealUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					invokeItem.deliverResponse(response);
					// For type 4, a server body equal to the cached one was already reported by
					// dealWithCache, so it gets no second callback and is not stored again.
					if (4 != httpType || !response.equals(cacheResponse)) {
						call.handleSuccess(invokeItem, false);
						putCache(invokeItem.getCacheKey(), response);
					}
				} else
					call.handleFailure(invokeItem, false);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				invokeItem.setResultError(error.getMessage());
				call.handleFailure(invokeItem, false);
			}
		});
		// 30-second timeout, no retries; Volley's own caching is off because bodies are stored by
		// hand in putCache.
		req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		req.setRequestBody(item.getRequestBody());
		req.setShouldCache(false);
		requestQueue.add(req);
	}

	/**
	 * 检查是否有可用的缓存
	 * 
	 * @param invokeItem 请求参数
	 * @param type       请求类型
	 * @param call       回调
	 * @return boolean
	 */
	private boolean dealWithCache(HttpInvokeItem invokeItem, int type, HttpEngineCallback call) {
		// True means the server is skipped: CACHE_OR_SERVER with a hit, or CACHE_ONLY either way,
		// with a failure callback on a miss; types 0 and 4 report a hit and still query the
		// server.
		if (HttpInvokeType.SERVER_ONLY != type) {
			cacheResponse = getCache(invokeItem.getCacheKey());
			if (TextUtils.isEmpty(cacheResponse)) {
				if (HttpInvokeType.CACHE_ONLY == type)
					call.handleFailure(invokeItem, true);
			} else {
				invokeItem.deliverResponse(cacheResponse);
				call.handleSuccess(invokeItem, true);
				Logger.info("HttpEngine", "response from chache");

				if (HttpInvokeType.CACHE_OR_SERVER == type)
					return true;
			}

			if (HttpInvokeType.CACHE_ONLY == type)
				return true;
		}

		return false;
	}

	/**
	 * 保存缓存
	 * 
	 * @param key  键
	 * @param data 保存的缓存
	 */
	private void putCache(String key, String data) {
		Cache cache = requestQueue.getCache();
		// The body is kept in the etag field with empty data, and getCache reads it back from
		// there.
		Cache.Entry even = new Cache.Entry();
		even.data = new byte[0];
		even.serverDate = 0;
		even.lastModified = 0;
		even.ttl = 0;
		even.softTtl = 0;
		even.etag = data;
		cache.put(key, even);
	}

	/**
	 * 获取缓存
	 * 
	 * @param key 键
	 * @return 缓存
	 */
	private String getCache(String key) {
		Cache cache = requestQueue.getCache();
		Cache.Entry entry = cache.get(key);
		return entry != null ? entry.etag : "";
	}

}
