/*
 * Builds the request for the submitShopComment endpoint, with a JSON body of userCode, shopId and
 * content. userCode is the stored user_code preference, or the device id when that value is empty.
 */
package cn.mm.ecommerce.shop.comment;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class SubmitShopComment  extends HttpInvokeItem {
    public SubmitShopComment(String shopId,String content) {
        String url = "submitShopComment";
        this.setRelativeUrl(url);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        String userCode= Prefs.with(Global.getContext()).read("user_code","");
        if(TextUtils.isEmpty(userCode)){
            jsonWriter.name("userCode").value(DeviceUtils.getDeviceId(Global.getContext()));
        }else {
            jsonWriter.name("userCode").value(userCode);
        }
        jsonWriter.name("shopId").value(shopId);
        jsonWriter.name("content").value(content);
        jsonWriter.endObject();
        this.setRequestBody(jsonWriter.close());
    }
}
