package cn.mm.framework.network;

/**
 * 分页请求的返回
 */
public class KingPageResponse<T> extends KingResponse<Page<T>> {
}
