package cn.mm.external.smartpay;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通联支付开放接口（AOP）请求的签名。
 */
public final class AllInPayUtils {

    private AllInPayUtils() {
    }

    /** 每个值都不为 null 且不为空串时为 true */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 签名：所有参数（值非空者）按名字排序后逐个拼成 名字+值，前后各接上 secret，
     * 取 MD5（signMethod 为 "md5"）的大写十六进制。
     */
    public static String signAopRequest(Map<String, String> textParams, Map<String, String> mustParams,
                                        Map<String, String> optParams, String secret, String signMethod)
            throws Exception {
        if (!"md5".equalsIgnoreCase(signMethod)) {
            throw new IllegalArgumentException("unsupported sign method: " + signMethod);
        }
        TreeMap<String, String> all = new TreeMap<>();
        putAll(all, textParams);
        putAll(all, mustParams);
        putAll(all, optParams);
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : all.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(secret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private static void putAll(Map<String, String> into, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (areNotEmpty(e.getKey(), e.getValue())) {
                into.put(e.getKey(), e.getValue());
            }
        }
    }
}
