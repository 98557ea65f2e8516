/*
 * Builds a request to GetCityInfo that sets only the path and has no request body.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * 获取城市信息
 */
public class GetCityInfo extends HttpInvokeItem {

    public GetCityInfo() {

        // 接口相对地址
        setRelativeUrl("GetCityInfo");
    }
}
