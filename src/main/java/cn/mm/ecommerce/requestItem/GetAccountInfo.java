/*
 * Builds a GET_ACCOUNT_INFO command request that carries only the caller's user name and ticket,
 * with no payload.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * @ClassName GetAccountInfo
 * @Description 获取账户信息
 */
public class GetAccountInfo  extends HttpInvokeItem {
    public  GetAccountInfo(String userName, String ticket) {
        setCmd("GET_ACCOUNT_INFO");
        setUserName(userName);
        setTicket(ticket);
    }
}
