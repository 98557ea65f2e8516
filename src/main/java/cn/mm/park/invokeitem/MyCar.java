/*
 * Request item for "car/myCar", posting a JSON object whose only field is userCode.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class MyCar extends HttpInvokeItem {

  public MyCar(String userCode) {
    String url="car/myCar";
    setRelativeUrl(url);
    JsonWriter jw = new JsonWriter();
    jw.beginObject();
    jw.name("userCode").value(userCode);
    jw.endObject();
    setRequestBody(jw.close());
  }
}
