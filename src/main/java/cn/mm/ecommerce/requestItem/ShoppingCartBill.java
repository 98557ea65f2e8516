/*
 * Builds a SHOPPING_CART_BILL command request with the user name and ticket set on the request
 * itself and the cart ids joined into one comma-separated payload parameter.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import java.util.List;

/**
 * 从购物车结算
 */
public class ShoppingCartBill extends HttpInvokeItem{

    public ShoppingCartBill(String userName, String ticket, List<Integer> cartIds){
        setCmd("SHOPPING_CART_BILL");

        setUserName(userName);
        setTicket(ticket);
        Payload payload = new Payload();
        StringBuilder buffer = new StringBuilder();

        int count = cartIds.size();
        // Commas go only between ids, so [3, 8, 12] gives 3,8,12; an empty list sends an empty
        // string, and a null list throws at size().
        for(int i = 0; i < count; i++){
            buffer.append(cartIds.get(i));
            if(i < count -1){buffer.append(",");}
        }
        payload.setParameter("shopping_cart_ids",buffer.toString());
        setPayload(payload);
    }
}
