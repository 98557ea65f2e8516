/*
 * Describes one request: a subclass sets relative URL, method and body, then setRootUrl builds the
 * absolute URL and cache key, and deliverResponse keeps the raw body and the subclass's
 * deserialized result. The relative URL, method and body must be set before setRootUrl, because
 * the real URL and cache key are computed only there. getRequestBody wraps the body as form fields
 * together with a check key stamped with the current time.
 */
package cn.mm.lib.http;

import android.text.TextUtils;

import cn.mm.lib.DateTimeUtility;
import cn.mm.lib.Global;
import cn.mm.lib.MD5;
import cn.mm.lib.MD5Util;
import cn.mm.lib.SPConstant;
import cn.mm.lib.SpUtils;
import cn.mm.json.JsonWriter;
import cn.mm.lib.log.Logger;

import com.android.volley.Request;

import java.util.Date;

/**
 * HTTP请求
 * 
 * @param <T> T
 */
public abstract class HttpInvokeItem<T> {

	public static final String SKEY = "YOUR_SKEY";

	private String _relativeUrl = "", _requestBody = "";
	private String _responseBody = "", _cacheKey;
	private String _rootUrl, _realUrl;
	private boolean _isHttps = false;
	private int _timeout = 30000;
	private int mMethod;
	/**
	 * When true, the body is part of the cache key for methods other than 0.
	 */
	private boolean isCareRequestBody = true;
	private T result;
	private String resultError = "";
	private static final String DEFAULT_USER_CODE = "USERCODE0001";

	public final String getRelativeUrl() {
		return _relativeUrl;
	}

	public final void setRelativeUrl(String relativeUrl) {
		this._relativeUrl = relativeUrl;
	}

	public String getRootUrl() {
		return _rootUrl;
	}

	public String getCacheKey() {
		return _cacheKey;
	}

	public void setCacheKey(String _cacheKey) {
		this._cacheKey = _cacheKey;
	}

	public void setRootUrl(String _rootUrl) {
		this._rootUrl = _rootUrl;
		// Throws VerifyError when the root or relative URL is empty.
		this._realUrl = generateRealUrl(_rootUrl);
		Logger.info("HttpEngine", "Url : " + _realUrl);
		_cacheKey = generateCacheKey(_realUrl);
	}

	public String getRealUrl() {
		return _realUrl;
	}

	/**
	 * 获取请求方法
	 * 
	 * @return int
	 */
	public int getMethod() {
		return this.mMethod;
	}

	/**
	 * 设置请求方法
	 * 
	 * @param method 请求方法
	 */
	public void setMethod(int method) {
		this.mMethod = method;
	}

	public String getResultError() {
		return resultError;
	}

	public void setResultError(String resultError) {
		this.resultError = resultError;
	}

	public boolean isCareRequestBody() {
		return isCareRequestBody;
	}

	public void setIsCareRequestBody(boolean isCareRequestBody) {
		this.isCareRequestBody = isCareRequestBody;
	}

	public final String getRequestBody() {
		String ret = "";
		if (!TextUtils.isEmpty(_requestBody)) {
			// An empty body yields an empty string and no check key; otherwise e.g.
			// context=abc&checkKey={...}, with the body appended as given.
			ret = "context=" + this._requestBody + "&checkKey=" + generateCheckKey();
		}
		return ret;
	}

	public final void setRequestBody(String _params) {
		this._requestBody = _params;
	}

	public final int getTimeout() {
		return _timeout;
	}

	public final void setTimeout(int _timeout) {
		this._timeout = _timeout;
	}

	public final void setResponseBody(String _responsebody) {
		this._responseBody = _responsebody;
	}

	public final String getResponseBody() {
		return _responseBody;
	}

	public boolean isHttps() {
		return _isHttps;
	}

	public void setHttps(boolean isHttps) {
		this._isHttps = isHttps;
	}

	/**
	 * HttpEngine calls this for both cached and server bodies, so each call replaces the previous
	 * result.
	 */
	protected void deliverResponse(final String response) {
		this.setResponseBody(response);
		result = deserializeResult(response);
	}

	public T getResultObject() {
		return result;
	}

	protected abstract T deserializeResult(String response);

	private String generateRealUrl(String rootUrl) {
		if (TextUtils.isEmpty(rootUrl))
			throw new VerifyError("Root url is Null");
		if (TextUtils.isEmpty(_relativeUrl))
			throw new VerifyError("Relative url is Null");

		String temp = UrlUtility.combine(rootUrl, _relativeUrl);
		if (TextUtils.isEmpty(temp))
			throw new VerifyError("Url is Null");
		boolean hasHttps = temp.startsWith("https://");
		if (hasHttps || isHttps()) {
			hasHttps = true;
		}
		if (!temp.contains("://"))
			temp = (hasHttps ? "https://" : "http://") + temp;

		return temp;
	}

	/**
	 * 生成校验码
	 * 
	 * @return
	 */
	private String generateCheckKey() {
		// The user code comes from shared preferences, falling back to DEFAULT_USER_CODE; the
		// checksum is the MD5 of user code + time string + SKEY, sent with both inputs as JSON.
		String clientId = SpUtils.get(Global.getContext(), SPConstant.USER_CODE, DEFAULT_USER_CODE).toString();
		String checkTime = DateTimeUtility.getDateTimeString(new Date());
		String checkKey = clientId + checkTime + SKEY;
		String checkSum = MD5Util.getEncryptedStr(checkKey);
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("clientID").value(clientId);
		writer.name("checkTime").value(checkTime);
		writer.name("checkSum").value(checkSum);
		writer.endObject();
		return writer.close();
	}

	/**
	 * 生成缓存key
	 * 
	 * @param url url
	 * @return String
	 */
	private String generateCacheKey(String url) {
		int method = this.getMethod();
		if (method == 0) {
			return method + "_" + url;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(method);
		sb.append("_");
		sb.append(url);
		if (isCareRequestBody && !TextUtils.isEmpty(this._requestBody)) {
			sb.append("_");
			sb.append(this._requestBody);
		}
		return MD5.calculateMD5(sb.toString());
	}

	/**
	 * 请求方法
	 */
	public interface Method {

		/**
		 * 已弃用
		 */
		int DEPRECATED_GET_OR_POST = -1;

		/**
		 * GET请求
		 */
		int GET = Request.Method.GET;

		/**
		 * POST请求
		 */
		int POST = Request.Method.POST;

		/**
		 * PUT请求
		 */
		int PUT = Request.Method.PUT;

		/**
		 * DELETE请求
		 */
		int DELETE = Request.Method.DELETE;

		/**
		 * HEAD请求
		 */
		int HEAD = Request.Method.HEAD;

		/**
		 * OPTIONS请求
		 */
		int OPTIONS = Request.Method.OPTIONS;

		/**
		 * TRACE请求
		 */
		int TRACE = Request.Method.TRACE;

		/**
		 * PATCH请求
		 */
		int PATCH = Request.Method.PATCH;

	}

}
