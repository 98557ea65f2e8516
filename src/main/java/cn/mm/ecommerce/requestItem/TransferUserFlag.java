/*
 * Builds a request to /king88/toMyBonusTicket whose JSON body holds only the user code read from
 * local preferences, with an empty-string fallback.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.LogUtils;
import cn.mm.utils.Prefs;

/**
 * 跳转到我的档期券<br>
 * 参数：userCode 用户编码（从本地读取）
 */
public class TransferUserFlag extends HttpInvokeItem {

    public TransferUserFlag() {
        // Unlike the other relative URLs in this package, this one starts with a slash.
        setRelativeUrl("/king88/toMyBonusTicket");// 请求地址
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        String getUserCode = Prefs.with(Global.getContext()).read("user_code",
                "");
        // The user code is written to the debug log before it is sent.
        LogUtils.d("UserCode", "用户编码===" + getUserCode);
        writer.name("userCode").value(getUserCode);
        writer.endObject();
        String json = writer.close();
        setRequestBody(json);
    }

}
