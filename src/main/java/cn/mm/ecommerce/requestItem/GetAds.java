/*
 * Builds a GET_AD_LIST command request that carries no credentials and no payload.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

import com.lzy.okgo.cache.CacheMode;

/**
 * @ClassName GetAds
 * @Description 获取广告列表
 */
public class GetAds  extends HttpInvokeItem {
    public  GetAds() {
        setCmd("GET_AD_LIST");
        // OkGo's FIRST_CACHE_THEN_REQUEST mode serves any cached response first and then requests
        // fresh data.
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }

}
