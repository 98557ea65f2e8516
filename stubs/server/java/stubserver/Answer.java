/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * What a handler answers. Boss-style: {"success":…,"reCode":…,"prompt":…,"context":…}, where the
 * context is JSON text inside a string (callers parse it a second time; on failure it is the message
 * the app shows) or, for callers that read it as an object, the object itself. Invoke: the response
 * object {"code":0|1,"error":…,…} that MyJsonCallback reads.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Answer {
    final int status;
    final String contentType;
    final byte[] body;

    private Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Answer json(Object value) {
        return new Answer(200, "application/json; charset=utf-8",
                Json.write(value).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Answer bytes(int status, String contentType, byte[] body) {
        return new Answer(status, contentType, body);
    }

    private static Answer boss(boolean success, String reCode, String prompt, Object context) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("reCode", reCode);
        m.put("prompt", prompt);
        m.put("context", context);
        return json(m);
    }

    /** Success; the context value (a record, a list…) goes as JSON text. */
    public static Answer ok(String reCode, String prompt, Object context) {
        return boss(true, reCode, prompt, context == null ? "" : context instanceof String ? context : Json.write(context));
    }

    /**
     * Success of the "…AsJson" services: the context is the JSON text of the value, itself encoded
     * as JSON text once more (the screens take off its outer quotes and its backslashes).
     */
    public static Answer okJsonText(String reCode, String prompt, Object context) {
        return ok(reCode, prompt, Json.write(Json.write(context)));
    }

    /** Success with the context as a JSON object, for callers that read it with optJSONObject. */
    public static Answer okObject(String reCode, String prompt, Object context) {
        return boss(true, reCode, prompt, context);
    }

    /** Failure: the message is both the prompt and the context (the text the app shows). */
    public static Answer fail(String reCode, String message) {
        return boss(false, reCode, message, message);
    }

    /** Failure whose context is given apart from the prompt (JSON text a screen parses). */
    public static Answer failContext(String reCode, String prompt, Object context) {
        return boss(false, reCode, prompt, context);
    }

    /** An invoke answer with code OK (0) and the given fields. */
    public static Answer invokeOk(Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        if (fields != null) m.putAll(fields);
        return json(m);
    }

    /** An invoke answer with code ERROR (1) and the error text. */
    public static Answer invokeError(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("error", error);
        return json(m);
    }

    /** Text of the answer, for the request log. */
    String summary() {
        String t = new String(body, java.nio.charset.StandardCharsets.UTF_8);
        return t.length() > 160 ? t.substring(0, 160) + "…" : t;
    }
}
