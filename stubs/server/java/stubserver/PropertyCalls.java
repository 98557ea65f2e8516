/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The online property services of center88 (cn.mm.ecommerce.onlineproperty.requestItem): repair,
 * water delivery, gardening rental, complaints and parking applications are kept as service orders
 * (table serviceOrders) and answered CENTEREE200 with the new order's id; the parking fee page
 * (getStopcarPaymentPage, data parkingPaymentPage) is answered CENTEREE400.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class PropertyCalls {
    private PropertyCalls() {
    }

    static void register(StubServer s) {
        s.boss("submitMaintenance", c -> order(c, "maintenance"));
        s.boss("submitWaterDelivery", c -> order(c, "water"));
        s.boss("submitGardeningRental", c -> order(c, "gardening"));
        s.boss("submitComplaints", c -> order(c, "complaints"));
        s.boss("submitParkingApplication", c -> order(c, "parking"));
        s.boss("getStopcarPaymentPage", PropertyCalls::parkingPaymentPage);
    }

    /** A service order of the kind: a service type and a contact with a phone are needed. */
    private static Answer order(Call c, String kind) {
        if (c.integer("serviceType", 0) <= 0) return Answer.fail("CENTEREE201", "请选择服务类型");
        if (c.str("contact").isEmpty() || c.str("contactTel").isEmpty()) {
            return Answer.fail("CENTEREE202", "请填写联系人和联系电话");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.data.newId("SO"));
        o.put("kind", kind);
        for (String f : new String[]{"projectId", "serviceType", "ownerName", "ownerAddr", "contact", "contactTel",
                "carNo", "content", "createUser"}) {
            if (c.has(f)) o.put(f, c.body.get(f) != null ? c.body.get(f) : c.str(f));
        }
        o.put("createDate", String.valueOf(System.currentTimeMillis()));
        c.data.insert("serviceOrders", o);
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", o.get("id"));
        shown.put("serviceType", o.get("serviceType"));
        return Answer.okObject("CENTEREE200", "提交成功", shown);
    }

    /** The parking fee offer; its periods go as JSON text, as the screen reads them. */
    private static Answer parkingPaymentPage(Call c) {
        Map<String, Object> page = c.data.find("parkingPaymentPage", "id", "1");
        if (page == null) return Answer.fail("CENTEREE401", "暂无缴费信息");
        Map<String, Object> shown = new LinkedHashMap<>(page);
        shown.put("period", Json.write(page.get("period")));
        return Answer.okObject("CENTEREE400", "", shown);
    }
}
