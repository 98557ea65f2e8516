/*
 * Builds a COLLECT_COMMODITY command request that sends one commodity id, identifying the caller
 * by user name and ticket.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName CollectCommodity
 * @Description 收藏商品接口
 */
public class CollectCommodity  extends HttpInvokeItem {
 /**
  * Here commodity_id comes first, whereas CollectActivities takes the credentials first.
  */
 public CollectCommodity(int  commodity_id,String userName, String ticket) {
  setCmd("COLLECT_COMMODITY");
  setUserName(userName);
  setTicket(ticket);

  Payload mPayload = new Payload();
  mPayload.setParameter("commodity_id", commodity_id);
  setPayload(mPayload);
 }
}
