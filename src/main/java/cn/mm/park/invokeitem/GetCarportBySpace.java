/*
 * Request item for "getCarportBySpace/1_0"; the constructor sets the path and a JSON body with the
 * single field geoName.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetCarportBySpace extends HttpInvokeItem {

  public GetCarportBySpace(String geoName) {
    String url="getCarportBySpace/1_0";
    setRelativeUrl(url);
    JsonWriter jw = new JsonWriter();
    jw.beginObject();
    jw.name("geoName").value(geoName);
    jw.endObject();
    setRequestBody(jw.close());
  }
}
