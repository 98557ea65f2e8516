package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.cache.CacheMode;

/**
 * Command request for the user's group, authenticated with the stored mobile number and ticket.
 */
public class GetMyGroup extends HttpInvokeItem {
    public GetMyGroup(int group_id) {
        setCmd("GET_MY_GROUP");
        String userName = Prefs.with(Global.getContext()).read("mobileNum");
        String ticket = Prefs.with(Global.getContext()).read("ticket");
        setUserName(userName);
        setTicket(ticket);
        Payload payload = new Payload();
        payload.setParameter("group_id", group_id);
        setPayload(payload);
        // The cache key includes the user and group_id so each pair has its own cache entry.
        setCacheKey("GET_MY_GROUP_" + userName + "_" + group_id);
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }
}
