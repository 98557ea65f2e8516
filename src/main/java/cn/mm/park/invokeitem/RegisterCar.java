/*
 * Request item for "registerCar/1_0" that links a car and image to a user; the JSON fields are
 * written as imageId, userCode, carCode.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class RegisterCar extends HttpInvokeItem {

  public RegisterCar(String userCode,String carCode,String imageId) {
    String url="registerCar/1_0";
    setRelativeUrl(url);
    JsonWriter jw = new JsonWriter();
    jw.beginObject();
    jw.name("imageId").value(imageId);
    jw.name("userCode").value(userCode);
    jw.name("carCode").value(carCode);
    jw.endObject();
    setRequestBody(jw.close());
  }
}
