/*
 * Describes an account-information request by a command name, the user name and a ticket, rather
 * than by a relative URL and a body.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * 获取账户信息
 */
public class GetAccountInfo extends HttpInvokeItem {

    public GetAccountInfo(String userName, String ticket) {
        setCmd("GET_ACCOUNT_INFO");
        setUserName(userName);
        setTicket(ticket);
    }
}
