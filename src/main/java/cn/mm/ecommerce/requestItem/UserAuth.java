/*
 * Builds a USER_AUTH command request whose payload carries the given name and user id as name and
 * user_id.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * 用户认证
 */
public class UserAuth extends HttpInvokeItem{

    public UserAuth(String name,String userId){
        Payload payload = new Payload();
        payload.setParameter("name",name);
        payload.setParameter("user_id",userId);
        setPayload(payload);

        setCmd("USER_AUTH");
    }
}
