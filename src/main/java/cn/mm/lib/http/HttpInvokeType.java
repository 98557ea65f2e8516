package cn.mm.lib.http;

/**
 * Http请求类型
 * 
 */
public interface HttpInvokeType {

	/**
	 * 从缓存和服务器都请求
	 */
	int CACHE_AND_SERVER = 0;

	/**
	 * 有缓存不请求服务器
	 */
	int CACHE_OR_SERVER = 1;

	/**
	 * 只从缓存中读取
	 */
	int CACHE_ONLY = 2;

	/**
	 * 只从服务器请求
	 */
	int SERVER_ONLY = 3;

	/**
	 * 服务器结果与缓存相同时只回调一次
	 */
	int CACHE_SERVER_SAME_RESULT_ONE_CALL = 4;

}
