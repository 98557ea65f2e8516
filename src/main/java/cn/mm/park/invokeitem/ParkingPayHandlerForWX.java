/*
 * Request item for "parkingPayHandlerForWX/1_0"; the constructor sets only the path and no request
 * body.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;

public class ParkingPayHandlerForWX extends HttpInvokeItem {
  public ParkingPayHandlerForWX() {
    String url="parkingPayHandlerForWX/1_0";
    setRelativeUrl(url);
  }
}
