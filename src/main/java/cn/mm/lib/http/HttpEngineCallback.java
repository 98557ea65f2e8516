package cn.mm.lib.http;

/**
 * 请求结果回调接口
 * 
 * @param <T>
 */
public interface HttpEngineCallback<T extends HttpInvokeItem> {

	/**
	 * 请求失败回调
	 * 
	 * @param item         请求参数
	 * @param isFromCache 是否从缓存中回调
	 */
	void handleFailure(T item, boolean isFromCache);

	/**
	 * 请求成功回调
	 * 
	 * @param item         请求参数
	 * @param isFromCache boolean
	 */
	void handleSuccess(T item, boolean isFromCache);

}
