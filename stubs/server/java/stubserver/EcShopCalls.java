/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the shopping screens (cn.mm.ecommerce.activity): the user's coupons (tickets), the
 * user's messages and their read state, and the user's delivery addresses. Data: the ecTickets,
 * ecMessages and ecAddresses tables of data.json. Invoke calls need the ticket of a logged-in user
 * (USER_AUTH); addresses belong to the user name (mobile number) the call names.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EcShopCalls {
    private static final String[] ADDRESS_FIELDS = {"province_id", "province", "province_name", "provinceName",
            "city_id", "city", "city_name", "cityName", "region_id", "region", "region_name", "regionName",
            "street", "street", "name", "name", "mobile", "mobile"};

    private EcShopCalls() {
    }

    static void register(StubServer s) {
        s.boss("king88/getmyTicketsAsJson", EcShopCalls::myTickets);
        s.boss("msg/getMessageForUser", EcShopCalls::messages);
        s.boss("msg/updateMsgReadStatus/1_0", EcShopCalls::readMessages);
        s.invoke("GET_ADDRESS_LIST", EcShopCalls::addressList);
        s.invoke("ADD_ADDRESS", EcShopCalls::addAddress);
        s.invoke("EDIT_ADDRESS", EcShopCalls::editAddress);
    }

    /** The tickets of a phone with the status asked for; the context goes as JSON text in a string. */
    private static Answer myTickets(Call c) {
        List<Map<String, Object>> tickets = new ArrayList<>();
        if (!c.str("phoneNumber").isEmpty()) for (Map<String, Object> t : c.data.select("ecTickets", "phoneNumber", c.str("phoneNumber"))) {
            if (Data.text(t, "status").equals(c.str("status"))) tickets.add(Data.omit(t, "phoneNumber", "status"));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", 1);
        result.put("message", "");
        result.put("tickets", tickets);
        return Answer.ok("", "", result);
    }

    private static Answer messages(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : c.data.select("ecMessages", "userCode", c.str("userCode"))) {
            list.add(Data.pick(m, "title", "context", "sendDate"));
        }
        return Answer.ok("", "", list);
    }

    private static Answer readMessages(Call c) {
        synchronized (c.data) {
            for (Map<String, Object> m : c.data.select("ecMessages", "userCode", c.str("userCode"))) {
                m.put("read", true);
            }
        }
        return Answer.ok("", "", "");
    }

    /** The user name of an invoke call whose ticket was issued at login, else null. */
    private static String loggedIn(Call c) {
        return c.data.ticketUser(c.str("ticket")) == null ? null : c.str("userName");
    }

    private static Answer addressList(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : c.data.select("ecAddresses", "userName", user)) list.add(Data.omit(a, "userName"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("address", list);
        return Answer.invokeOk(fields);
    }

    private static void fill(Map<String, Object> a, Call c) {
        for (int i = 0; i < ADDRESS_FIELDS.length; i += 2) {
            if (c.has(ADDRESS_FIELDS[i])) a.put(ADDRESS_FIELDS[i + 1], c.str(ADDRESS_FIELDS[i]));
        }
        if (c.has("is_default")) a.put("isDefault", c.integer("is_default", 0));
    }

    /** A default address makes the user's other addresses not default. */
    private static void keepOneDefault(Call c, String user, Map<String, Object> a) {
        if (((Number) a.getOrDefault("isDefault", 0)).intValue() != 1) return;
        for (Map<String, Object> o : c.data.select("ecAddresses", "userName", user)) {
            if (o != a) o.put("isDefault", 0);
        }
    }

    private static Answer addAddress(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            int id = 1;
            for (Map<String, Object> a : c.data.table("ecAddresses")) id = Math.max(id, Integer.parseInt(Data.text(a, "id")) + 1);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("userName", user);
            fill(a, c);
            c.data.insert("ecAddresses", a);
            keepOneDefault(c, user, a);
        }
        return Answer.invokeOk(null);
    }

    /** action "modify" changes the named address, "del" removes it; only the user's own. */
    private static Answer editAddress(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            Map<String, Object> a = null;
            for (Map<String, Object> o : c.data.select("ecAddresses", "userName", user)) {
                if (Data.text(o, "id").equals(c.str("address_id"))) a = o;
            }
            if (a == null) return Answer.invokeError("no such address");
            if ("del".equals(c.str("action"))) {
                c.data.table("ecAddresses").remove(a);
            } else if ("modify".equals(c.str("action"))) {
                fill(a, c);
                keepOneDefault(c, user, a);
            } else {
                return Answer.invokeError("unknown action");
            }
        }
        return Answer.invokeOk(null);
    }
}
