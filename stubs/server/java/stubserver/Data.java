/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The data the stand-in answers from: the tables of data.json (each a list of records), read once at
 * start; writes change them in memory only. Also what a real backend keeps beside its tables:
 * validation codes sent by SMS and login tickets.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Data {
    private final Map<String, Object> root;
    private final Map<String, String> validationCodes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Random random = new Random();
    private long serial = System.currentTimeMillis() % 100000;
    private boolean paymentsSucceed;

    public Data(String json) {
        root = Json.parseObject(json);
    }

    /** The records of one table; an absent table is created empty. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        Object t = root.get(name);
        if (!(t instanceof List)) {
            t = new ArrayList<Map<String, Object>>();
            root.put(name, t);
        }
        return (List<Map<String, Object>>) t;
    }

    /** The first record of a table whose field equals the value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        if (value == null) return null;
        for (Map<String, Object> r : table(table)) {
            if (value.toString().equals(text(r, field))) return r;
        }
        return null;
    }

    /** Every record of a table whose fields equal the given ones; a null or empty value matches all. */
    public synchronized List<Map<String, Object>> select(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            boolean ok = true;
            for (int k = 0; k + 1 < fieldsAndValues.length; k += 2) {
                Object v = fieldsAndValues[k + 1];
                if (v == null || v.toString().isEmpty()) continue;
                if (!v.toString().equals(text(r, (String) fieldsAndValues[k]))) { ok = false; break; }
            }
            if (ok) out.add(r);
        }
        return out;
    }

    public synchronized void insert(String table, Map<String, Object> record) {
        table(table).add(record);
    }

    /** A new id with the given prefix, unlike any before it in this run. */
    public synchronized String newId(String prefix) {
        serial++;
        return prefix + Long.toHexString(System.currentTimeMillis()).toUpperCase() + serial;
    }

    /** Sends (logs, as the SMS gateway's stand-in) and remembers a new 6-digit code for a phone. */
    public synchronized String issueValidationCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        validationCodes.put(phone, code);
        System.err.println("stubserver: SMS to " + phone + ": validation code " + code);
        return code;
    }

    /** The code last sent to a phone, as the user reads it from the SMS; null when none was sent. */
    public synchronized String validationCode(String phone) {
        return validationCodes.get(phone);
    }

    /** True when the code is the one last sent to the phone; a code is good for one use. */
    public synchronized boolean useValidationCode(String phone, String code) {
        String sent = validationCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        validationCodes.remove(phone);
        return true;
    }

    public synchronized String newTicket(String userCode) {
        String ticket = newId("TICKET");
        tickets.put(ticket, userCode);
        return ticket;
    }

    /** The user a ticket was issued to, or null. */
    public synchronized String ticketUser(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** Billing: pays stay unpaid unless a test's own call lets them go through. */
    public synchronized void setPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    public synchronized boolean paymentsSucceed() {
        return paymentsSucceed;
    }

    /** True when some record of the data holds this text as a value (an image an answer names…). */
    public synchronized boolean names(String value) {
        return value != null && !value.isEmpty() && holds(root, value);
    }

    private static boolean holds(Object o, String value) {
        if (o instanceof Map) {
            for (Object v : ((Map<?, ?>) o).values()) if (holds(v, value)) return true;
        } else if (o instanceof List) {
            for (Object v : (List<?>) o) if (holds(v, value)) return true;
        } else if (o != null) {
            return value.equals(o.toString());
        }
        return false;
    }

    /** A copy of a record with only the named fields (those it has). */
    public static Map<String, Object> pick(Map<String, Object> r, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) if (r.containsKey(f)) m.put(f, r.get(f));
        return m;
    }

    /** A copy of a record without the named fields. */
    public static Map<String, Object> omit(Map<String, Object> r, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        for (String f : fields) m.remove(f);
        return m;
    }

    /** A field as text: "" when absent or null. */
    public static String text(Map<String, Object> r, String field) {
        return text(r == null ? null : r.get(field));
    }

    /** A value as text: "" for null, whole numbers without ".0". */
    public static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return Long.toString(((Double) v).longValue());
        return v.toString();
    }

    /** One page of a list: pages count from 1; a page size of 0 or less means the whole list. */
    public static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageSize <= 0) return new ArrayList<>(list);
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
