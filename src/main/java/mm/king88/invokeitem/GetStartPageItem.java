/*
 * Builds the GetStartPage request with the project id as appId. The reply is cached under
 * "GetStartPage", so a cached copy is served first and then refreshed by a network call.
 */
package mm.king88.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

import com.lzy.okgo.cache.CacheMode;

/**
 * 获取启动信息
 */
public class GetStartPageItem extends HttpInvokeItem {

    public GetStartPageItem() {
        super();

        this.setRelativeUrl("GetStartPage");

        JsonWriter w = new JsonWriter();
        w.beginObject();
        //项目Id
        w.name("appId").value(Project.getInstance().getProjectId(1));
        w.endObject();

        this.setRequestBody(w.close());

        setCacheKey("GetStartPage");
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }
}
