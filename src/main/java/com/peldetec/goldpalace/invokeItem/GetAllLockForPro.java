/*
 * Builds a request to lock/getAllLockForPro for all locks of one project, with the project id as
 * the only JSON field. It also sets OkGo's IF_NONE_CACHE_REQUEST mode, so a cached response is
 * used when one exists and the network is used only when none does.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import com.lzy.okgo.cache.CacheMode;

/**
 * 获取全部钥匙列表
 */
public class GetAllLockForPro extends HttpInvokeItem {

    public GetAllLockForPro(String projectId) {
        // 接口相对地址
        setRelativeUrl("lock/getAllLockForPro");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("projectId").value(projectId);
        jw.endObject();
        setRequestBody(jw.close());

        /**设置缓存此条数据*/
        setCacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
    }
}
