/*
 * Builds the cache-first GET_SHOPPING_CART command request for the user name and ticket the caller
 * passes.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

import com.lzy.okgo.cache.CacheMode;

public class GetShoppingCart extends HttpInvokeItem {
    public GetShoppingCart(String username ,String ticket) {
        setCmd("GET_SHOPPING_CART");
        setUserName(username);
        setTicket(ticket);
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }
}
