/*
 * Builds a cache-first JSON request for a user's messages, keyed by user code.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import com.lzy.okgo.cache.CacheMode;

public class GetMessageForUserItem extends HttpInvokeItem {
    public GetMessageForUserItem(String userCode){
        String url = "/msg/getMessageForUser";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);
        writer.endObject();
        String jsonString = writer.close();
        setRequestBody(jsonString);
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        // Using the body as the cache key gives each userCode its own cache entry, and because it
        // reads the body set above, this line must stay after setRequestBody.
        setCacheKey(getRequestBody());
    }
}
