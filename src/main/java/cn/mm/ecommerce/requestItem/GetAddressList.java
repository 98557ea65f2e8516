/*
 * Builds a GET_ADDRESS_LIST command request that carries only the caller's user name and ticket,
 * with no payload.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * @ClassName GetAddressList
 * @Description 获取收货地址列表
 */
public class GetAddressList  extends HttpInvokeItem {
    public  GetAddressList(String userName, String ticket) {
        setCmd("GET_ADDRESS_LIST");
        setUserName(userName);
        setTicket(ticket);
    }
}
