/*
 * Builds an EDIT_SHOPPING_CART command request from one CartEntity. The credentials come from
 * preferences, read as mobileNum and ticket, and each cart field is copied into the Payload under
 * its snake_case key.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * @ClassName EditShoppingCart
 * @Description 编辑购物车
 */
public class EditShoppingCart  extends HttpInvokeItem {
    public  EditShoppingCart(CartEntity cart) {
        setCmd("EDIT_SHOPPING_CART");
        setUserName(Prefs.with(Global.getContext()).read("mobileNum"));
        setTicket(Prefs.with(Global.getContext()).read("ticket"));

        Payload mPayload = new Payload();
        // cart must be non-null; action, the prices, qty, type and the ids are all sent as the
        // entity holds them, with no check here.
        mPayload.setParameter("action",cart.getAction());
        mPayload.setParameter("commodity_id", cart.getCommodity_id());
        mPayload.setParameter("color", cart.getColor());
        mPayload.setParameter("spec", cart.getSpec());
        mPayload.setParameter("price", cart.getPrice());
        mPayload.setParameter("price_actual", cart.getPrice_actual());
        mPayload.setParameter("qty", cart.getQty());
        mPayload.setParameter("type", cart.getType());
        mPayload.setParameter("relative_id", cart.getRelative_id());
        mPayload.setParameter("shopping_cart_id", cart.getShopping_cart_id());
        setPayload(mPayload);
    }
}
