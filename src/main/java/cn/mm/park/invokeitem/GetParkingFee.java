/*
 * Request item for "getParkingFee/1_0"; the constructor builds a JSON body with two fields,
 * userCode then carCode.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetParkingFee extends HttpInvokeItem {

  public GetParkingFee(String userCode, String carCode) {
    String url="getParkingFee/1_0";
    setRelativeUrl(url);
    JsonWriter jw = new JsonWriter();
    jw.beginObject();
    jw.name("userCode").value(userCode);
    jw.name("carCode").value(carCode);
    jw.endObject();
    setRequestBody(jw.close());
  }
}
