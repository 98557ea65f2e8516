/*
 * Builds an EDIT_ORDER_STATUS command request that sets a new numeric status on an order number,
 * taking the credentials from stored preferences instead of from the caller.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * @ClassName EditOrderStatus
 * @Description 修改订单状态
 */
public class EditOrderStatus  extends HttpInvokeItem {
    public  EditOrderStatus(String order_no, int status) {
        setCmd("EDIT_ORDER_STATUS");

        // The stored mobileNum serves as the user name, as in CreateOrder and EditShoppingCart.
        Prefs prefs = Prefs.with(Global.getContext());

        setUserName(prefs.read("mobileNum"));
        setTicket(prefs.read("ticket"));

        Payload mPayload = new Payload();
        mPayload.setParameter("order_no", order_no);
        mPayload.setParameter("status", status);
        setPayload(mPayload);
    }
}
