/*
 * Describes a request for the parking payment page. Only the relative URL is set, and no request
 * body is built.
 */
package cn.mm.ecommerce.onlineproperty.requestItem;

import cn.mm.external.http.HttpInvokeItem;

public class ParkingPaymentInvokeItem extends HttpInvokeItem {

    public ParkingPaymentInvokeItem() {

        String url = "getStopcarPaymentPage";
        this.setRelativeUrl(url);
    }
}
