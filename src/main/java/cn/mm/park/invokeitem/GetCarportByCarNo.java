/*
 * Request item for "getCarportByCarNo/1_0"; the constructor sets the relative path and a JSON body
 * holding only carCode.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetCarportByCarNo extends HttpInvokeItem {

  public GetCarportByCarNo(String carCode) {
    String url="getCarportByCarNo/1_0";
    setRelativeUrl(url);
    JsonWriter jw = new JsonWriter();
    jw.beginObject();
    jw.name("carCode").value(carCode);
    jw.endObject();
    setRequestBody(jw.close());
  }
}
