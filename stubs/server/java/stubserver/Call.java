/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * One request as a handler sees it, for both protocols of the app's HttpEngine: a boss-style call
 * (form context=<json>&checkKey=<token> posted to <base>/<RelativeUrl>) or an invoke call
 * (request=<json> holding cmd, userName, ticket and payload).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    /** The relative URL (boss-style) or the cmd (invoke). */
    public final String name;
    /** The platform segment of a boss-style URL (king88, center88, shop, activity, parking), else "". */
    public final String platform;
    /** The request's fields: the context object (boss-style) or the payload (invoke). */
    public final Map<String, Object> body;
    /** The whole request object of an invoke call (cmd, userName, ticket, udid…), else empty. */
    public final Map<String, Object> envelope;
    /** The token sent as checkKey (boss-style), else empty. */
    public final Map<String, Object> checkKey;
    /** Uploaded files of a multipart request: part name to the files' bytes. */
    public final Map<String, List<byte[]>> files;
    public final Data data;

    Call(String name, String platform, Map<String, Object> body, Map<String, Object> envelope,
         Map<String, Object> checkKey, Map<String, List<byte[]>> files, Data data) {
        this.name = name;
        this.platform = platform;
        this.body = body == null ? new LinkedHashMap<String, Object>() : body;
        this.envelope = envelope == null ? new LinkedHashMap<String, Object>() : envelope;
        this.checkKey = checkKey == null ? new LinkedHashMap<String, Object>() : checkKey;
        this.files = files;
        this.data = data;
    }

    /** A field of the request as text ("" when absent); nested objects of the body are searched too. */
    public String str(String field) {
        Object v = find(body, field, 0);
        if (v == null) v = envelope.get(field);
        if (v == null) return "";
        return v instanceof Map || v instanceof List ? Json.write(v) : Data.text(v);
    }

    /** True when the request names the field, even with an empty value. */
    public boolean has(String field) {
        return find(body, field, 0) != null;
    }

    /** A field as a number, or the default when absent or not a number. */
    public int integer(String field, int dflt) {
        String s = str(field);
        try {
            return s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> m, String field, int depth) {
        if (m.get(field) != null) return m.get(field);
        if (depth > 2) return null;
        for (Object v : m.values()) {
            if (v instanceof Map) {
                Object f = find((Map<String, Object>) v, field, depth + 1);
                if (f != null) return f;
            }
        }
        return null;
    }
}
