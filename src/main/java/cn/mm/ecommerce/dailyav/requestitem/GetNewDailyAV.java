/*
 * Sets only the relative URL getNewDailyAV; no request body is set here.
 */
package cn.mm.ecommerce.dailyav.requestitem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * 获取排期内的最新的一篇每日一文
 *
 *
 */
public class GetNewDailyAV extends HttpInvokeItem {


    public GetNewDailyAV() {
        super();
        String url = "getNewDailyAV";
        setRelativeUrl(url);

    }
}
