/*
 * Builds the GET_COUPON_LIST command request with no payload or user fields.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

public class GetCouponList extends HttpInvokeItem {
    public GetCouponList() {
        setCmd("GET_COUPON_LIST");
    }
}
