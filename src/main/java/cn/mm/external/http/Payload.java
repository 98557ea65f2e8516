package cn.mm.external.http;

import java.util.LinkedHashMap;

/**
 * 请求的参数（MyRequest 的 payload）：转为 JSON 时是一个以参数名为键的对象。
 */
public class Payload extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public void setParameter(String name, Object value) {
        put(name, value);
    }
}
