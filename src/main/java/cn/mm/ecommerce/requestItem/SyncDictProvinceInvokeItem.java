/*
 * Builds a SYNC_DICT_PROVINCE command request that sends the given version name as ver.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

/**
 * 同步省份列表
 */
public class SyncDictProvinceInvokeItem extends HttpInvokeItem{

    public SyncDictProvinceInvokeItem(String versionName){
        setCmd("SYNC_DICT_PROVINCE");
        // NO_CACHE tells OkGo not to use its cache, so each sync goes to the network.
        setCacheMode(CacheMode.NO_CACHE);
        Payload payload = new Payload();
        payload.setParameter("ver",versionName);
        setPayload(payload);
    }
}
